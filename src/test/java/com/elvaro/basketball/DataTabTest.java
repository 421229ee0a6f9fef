/*
 * Drives the app's data screens end to end under Robolectric against the local API server:
 * standings, team lists, player lists and player details, plus the error pages and retries.
 * Screens are chained by next, which takes the Intent the previous activity started, round-trips
 * it through a Parcel so extras such as PlayerInfo are really parceled and rebuilt, and builds the
 * target activity from it. Screens are compared as text: each expected string is one row's visible
 * TextViews joined by " | ", as texts and rows produce it.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.elvaro.basketball.adapter.RanksAdapter;
import com.elvaro.basketball.adapter.TeamsAdapter;
import com.elvaro.basketball.bean.RankType;
import com.elvaro.basketball.common.Util;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.PlayerListActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.ui.TeamDataActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

public class DataTabTest extends AppTestBase {

	/** Starts the activity that {@code from} asked for, its Intent sent through a Parcel as between processes. */
	private static Activity next(Activity from) {
		// getNextStartedActivity takes the Intent off the shadow's queue, so each started activity
		// is followed once. A null here means the click started nothing.
		Intent i = shadowOf(from).getNextStartedActivity();
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// Rewinds to the start before reading; otherwise createFromParcel would read from the end
		// of the written data.
		p.setDataPosition(0);
		try {
			// The class is looked up from the Intent's component, so callers need not know which
			// screen comes next. setup drives the activity to a resumed, visible state.
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class),
					Intent.CREATOR.createFromParcel(p)).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static Activity dataTab(int entry) {
		// Opens the rb_4 tab and idles the looper so its fragment is shown, checks that both entry
		// images are visible, then taps the requested entry.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rb_4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.iv_ranking).isShown() && home.findViewById(R.id.iv_team).isShown());
		home.findViewById(entry).performClick();
		return next(home);
	}

	private static ListView loaded(Activity a, int id) {
		final ListView list = (ListView) a.findViewById(id);
		// A non-null adapter is the sign that the screen's data arrived; waitFor keeps idling the
		// main looper until then.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static Activity tap(Activity a, ListView list, int position) {
		// Builds a fresh row view from the adapter, clicks it at that position, then follows the
		// activity the click started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return next(a);
	}

	private static String title(Activity a) {
		return texts(a.getActionBar().getCustomView().findViewById(R.id.tv_title));
	}

	@Test
	public void standingsListEastAndWestWithTheTopThreeMarked() {
		Activity rank = dataTab(R.id.iv_ranking);
		ListView list = loaded(rank, R.id.ranking_pinnedListView);
		assertEquals("联盟排名", title(rank));
		// Rows read rank, team, wins, losses and win share. The share drops the fraction: 48 wins
		// and 20 losses is 48/68, about 70.6%, and shows as 70%.
		assertEquals(Arrays.asList("东部", "1 | 凯尔特人 | 48 | 20 | 70%", "2 | 热火 | 40 | 28 | 58%",
				"3 | 尼克斯 | 35 | 33 | 51%", "4 | 公牛 | 30 | 38 | 44%", "西部", "1 | 勇士 | 52 | 16 | 76%",
				"2 | 湖人 | 41 | 27 | 60%", "3 | 火箭 | 41 | 29 | 58%", "4 | 掘金 | 25 | 43 | 36%"), rows(list));
		StringBuilder marked = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows without tv_rank_pm are skipped by the null check.
			TextView pm = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_rank_pm);
			if (pm != null && shadowOf(pm.getBackground()).getCreatedFromResId() == R.drawable.rank_num_bg) {
				marked.append(pm.getText());
			}
		}
		// Only ranks 1 to 3 carry the rank_num_bg background, and that holds in each conference,
		// so "123" appears twice.
		assertEquals("123123", marked.toString());
	}

	@Test
	public void teamsOpenPlayersAndAPlayersDetails() {
		Activity teams = dataTab(R.id.iv_team);
		ListView list = loaded(teams, R.id.ranking_pinnedListView);
		// Positions 0 and 5 are the conference headers, so the east teams sit at 1 to 4 and the
		// west teams at 6 to 9.
		assertEquals(Arrays.asList("东部", "凯尔特人", "热火", "尼克斯", "公牛", "西部", "勇士", "湖人", "火箭", "掘金"), rows(list));

		Activity players = tap(teams, list, 1);
		ListView lv = loaded(players, R.id.lv_player_info);
		assertEquals("凯尔特人", title(players));
		assertEquals(Arrays.asList("Ray Dunmore | 9号 | 小前锋 | 3年", "Eli Whitcomb | 12号 | 控球后卫 | 6年"), rows(lv));

		Activity details = tap(players, lv, 0);
		// The expected age is computed on the day the test runs, so the assertion holds on any
		// date.
		int age = Period.between(LocalDate.of(1991, 5, 3), LocalDate.now()).getYears();
		assertEquals("Ray Dunmore", title(details));
		assertEquals("9 | 99kg | 200cm | 1991-05-03 | " + age + "岁 | 3年 | 小前锋 | 出生地 | Atlanta, GA | 选秀 | 2012年1轮第5顺位"
				+ " | 位置 | 小前锋 | 球龄 | 3年", texts(details.findViewById(android.R.id.content)));

		// Position 4 is the last east team. Its player load ends on the no-data text, and its list
		// never gets an adapter.
		final Activity bulls = tap(teams, list, 4);
		waitFor(() -> texts(bulls.findViewById(R.id.error_layout)).equals("暂无数据"));
		assertNull(((ListView) bulls.findViewById(R.id.lv_player_info)).getAdapter());
	}

	@Test
	public void teamDataListsConferencesAndOpensATeamsPlayers() {
		Activity data = Robolectric.buildActivity(TeamDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TeamDataActivity.class)).setup().get();
		ListView list = loaded(data, R.id.lv_team_data);
		assertEquals("球队资料", title(data));
		// At first only the east teams and the west header are shown.
		assertEquals(Arrays.asList("东部", "凯尔特人", "热火", "尼克斯", "公牛", "西部"), rows(list));
		// Clicking header position 5 opens the west, after which rows 6 to 9 hold its teams.
		list.performItemClick(null, 5, 5);
		assertEquals(Arrays.asList("勇士", "湖人", "火箭", "掘金"), rows(list).subList(6, 10));

		Activity players = tap(data, list, 6);
		ListView lv = loaded(players, R.id.lv_player_info);
		assertEquals("勇士", title(players));
		assertEquals(Arrays.asList("Nate Holloway | 6号 | 控球后卫 | 4年", "Gus Pemberton | 33号 | 大前锋 | 3年"), rows(lv));
	}

	@Test
	public void anErrorPageShowsNoDataAndAFailedLoadRetriesOnTap() {
		Intent teamData = new Intent(RuntimeEnvironment.getApplication(), TeamDataActivity.class);
		Intent players = new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
				.putExtra("teamId", "101").putExtra("teamName", "凯尔特人");
		// A 200 status with an HTML body cannot be parsed, and all three screens land on the
		// no-data text, not the retry text.
		override("getNBARank", 200, "<html>502 Bad Gateway</html>");
		override("getTeamPlayers", 200, "<html>502 Bad Gateway</html>");
		try {
			for (Activity a : new Activity[] { dataTab(R.id.iv_ranking), Robolectric.buildActivity(TeamDataActivity.class,
					teamData).setup().get(), Robolectric.buildActivity(PlayerListActivity.class, players).setup().get() }) {
				waitFor(() -> texts(a.findViewById(R.id.error_layout)).equals("暂无数据"));
			}
		} finally {
			// Restoring in finally gives later tests the normal replies even if a wait times out.
			restore("getNBARank", "getTeamPlayers");
		}
		// A 500 status makes the two screens show the tap-to-retry text instead.
		override("getNBARank", 500, "{}");
		override("getTeamPlayers", 500, "{}");
		Activity[] failed;
		try {
			failed = new Activity[] { Robolectric.buildActivity(TeamDataActivity.class, teamData).setup().get(),
					Robolectric.buildActivity(PlayerListActivity.class, players).setup().get() };
			for (Activity a : failed) {
				waitFor(() -> texts(a.findViewById(R.id.error_layout)).equals("加载失败，点击重试"));
			}
		} finally {
			restore("getNBARank", "getTeamPlayers");
		}
		// The overrides are gone by now, so the retry tap reloads from the normal handlers and the
		// list fills.
		failed[0].findViewById(R.id.error_layout).performClick();
		assertEquals(Arrays.asList("东部", "凯尔特人", "热火", "尼克斯", "公牛", "西部"), rows(loaded(failed[0], R.id.lv_team_data)));
		failed[1].findViewById(R.id.error_layout).performClick();
		assertEquals(2, loaded(failed[1], R.id.lv_player_info).getCount());
	}

	@Test
	public void standingsWithTheWestAloneListTheWest() {
		// east is null here. Both adapters still emit both headers, with nothing under the east.
		RankType west = new Gson().fromJson("{\"east\":null,\"west\":[{\"ranknum\":\"1\",\"teamname_zh\":\"勇士\",\"win\":3,\"loss\":1}]}",
				RankType.class);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new RanksAdapter(RuntimeEnvironment.getApplication(), west, 0));
		// 3 wins and 1 loss give 3/4, shown as 75%.
		assertEquals(Arrays.asList("东部", "西部", "1 | 勇士 | 3 | 1 | 75%"), rows(list));
		list.setAdapter(new TeamsAdapter(RuntimeEnvironment.getApplication(), west));
		assertEquals(Arrays.asList("东部", "西部", "勇士"), rows(list));
	}

	@Test
	public void ageTurnsOnTheBirthdayAndEveryPositionHasAName() {
		LocalDate today = LocalDate.now();
		// The age turns over exactly on the birthday: thirty years ago today gives 30, and one day
		// or one month later still gives 29.
		assertEquals(30, Util.getAgeByBirthday(date(today.minusYears(30))));
		assertEquals(29, Util.getAgeByBirthday(date(today.minusYears(30).plusDays(1))));
		assertEquals(29, Util.getAgeByBirthday(date(today.minusYears(30).plusMonths(1))));
		// Each of the five position codes maps to its own name.
		assertEquals("控球后卫 得分后卫 小前锋 大前锋 中锋", Util.getLocation("PG") + " " + Util.getLocation("SG") + " "
				+ Util.getLocation("SF") + " " + Util.getLocation("PF") + " " + Util.getLocation("C"));
	}

	private static Date date(LocalDate d) {
		// Midnight in the default zone, the same zone LocalDate.now() uses to pick today.
		return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
