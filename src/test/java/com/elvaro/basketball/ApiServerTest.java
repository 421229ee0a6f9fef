package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elvaro.basketball.bean.LeagueData;
import com.elvaro.basketball.bean.LiveLeague;
import com.elvaro.basketball.bean.Match;
import com.elvaro.basketball.bean.OodsMatchInfo;
import com.elvaro.basketball.bean.RankingInfo;
import com.elvaro.basketball.bean.Ranks;
import com.elvaro.basketball.common.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The API stand-in's replies, read through the app's URLs and beans. */
public class ApiServerTest extends AppTestBase {

	private static <T> T get(String url, Class<T> type) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
		}
	}

	private static String ids(List<?> items) {
		List<String> ids = new ArrayList<String>();
		for (Object o : items) {
			ids.add(o instanceof Match ? ((Match) o).getMatchid()
					: ((Ranks) o).getTeamid() + "#" + ((Ranks) o).getRanknum());
		}
		return ids.toString();
	}

	@Test
	public void hostSettingReachesTheUrls() throws Exception {
		String host = System.getProperty("basketball.host");
		assertTrue(Constant.LIVE_LEAGUE_URL, Constant.LIVE_LEAGUE_URL.startsWith(host + "/basketball/index.php/api/"));
		assertTrue(Constant.MATCH_LIVE_WEB_URL.startsWith(host));
		LiveLeague live = get(Constant.LIVE_LEAGUE_URL, LiveLeague.class);
		assertEquals(200, live.getCode());
		// 只列出今天有比赛的联赛
		assertEquals(2, live.getList().size());
	}

	@Test
	public void leagueMatchesByDate() throws Exception {
		LocalDate today = LocalDate.now();
		OodsMatchInfo day = get(Constant.OODES_MATCH_URL + "132&date=" + today.plusDays(1), OodsMatchInfo.class);
		assertEquals(1, day.getList().size());
		assertEquals(today.plusDays(1).toString(), day.getList().get(0).getDate());
		assertEquals("[1006]", ids(day.getList().get(0).getMatch()));
		Match m = day.getList().get(0).getMatch().get(0);
		assertEquals("尼克斯", m.getHometeamname());
		// 空日期为今天, 按开赛时间排序
		OodsMatchInfo now = get(Constant.OODES_MATCH_URL + "132&date=", OodsMatchInfo.class);
		assertEquals(today.toString(), now.getList().get(0).getDate());
		assertEquals("[1005, 1002, 1003, 1004]", ids(now.getList().get(0).getMatch()));
		// 直播列表: 今天起按日期分组
		List<String> dates = new ArrayList<String>();
		for (LeagueData d : get(Constant.LIVE_MATCH_URL + "151", OodsMatchInfo.class).getList()) {
			dates.add(d.getDate() + "=" + ids(d.getMatch()));
		}
		assertEquals("[" + today + "=[2001, 2002], " + today.plusDays(1) + "=[2003]]", dates.toString());
	}

	@Test
	public void standingsRankEachConferenceByWinPercentage() throws Exception {
		RankingInfo rank = get(Constant.RANK_LEAGUE_URL, RankingInfo.class);
		assertEquals(200, rank.getCode());
		assertEquals("[101#1, 102#2, 103#3, 104#4]", ids(rank.getList().getEast()));
		// 106 (41-27) 在 107 (41-29) 之前: 按胜率, 不按胜场
		assertEquals("[105#1, 106#2, 107#3, 108#4]", ids(rank.getList().getWest()));
	}

	@Test
	public void unknownIdsAnswerNon200WithMsg() throws Exception {
		for (String url : new String[] { Constant.LIVE_MATCH_URL + "999", Constant.OODES_MATCH_URL + "999&date=",
				Constant.SCORE_MATCH_URL + "999", Constant.TEAM_PLAYERS_URL + "999",
				Constant.MATCH_LIVE_OODS_URL + "999", Constant.MATCH_LIVE_TEXT_URL + "999" }) {
			JsonObject reply = get(url, JsonObject.class);
			assertNotEquals(url, 200, reply.get("code").getAsInt());
			assertFalse(url, reply.get("msg").getAsString().isEmpty());
		}
	}
}
