/*
 * Tests Home's second tab, a pager of leagues that each list per-match odds rows by bookmaker. It
 * also checks the tab titles under the language setting, the error and reload states, and
 * ScoresAdapter on a match without odds. scoreboard opens Home from the launcher and taps the tab.
 * page and odds look up the first league's fragment by its FragmentPagerAdapter tag and return
 * null until its list has an adapter, so they double as waitFor conditions.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.elvaro.basketball.adapter.ScoresAdapter;
import com.elvaro.basketball.bean.Score;
import com.elvaro.basketball.fragment.ScoreFragment;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;

import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

public class ScoreboardTest extends AppTestBase {

	/** Opens Home from the launcher and taps its second tab. */
	private static HomeActivity scoreboard() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		home.findViewById(R.id.rb_2).performClick();
		return home;
	}

	/** The view of the league tab at position (the pager's fragments live in Home's manager). */
	private static View page(HomeActivity home, int position) {
		// The league pages are found in Home's fragment manager by the pager's
		// FragmentPagerAdapter tag.
		Fragment f = home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.scorebord_pager + ":" + position);
		return f == null ? null : f.getView();
	}

	private static ListView odds(HomeActivity home) {
		View page = page(home, 0);
		ListView list = page == null ? null : (ListView) page.findViewById(R.id.score_listView);
		return list != null && list.getAdapter() != null ? list : null;
	}

	@Test
	public void secondTabListsEachLeaguesOddsPerBookmaker() {
		final HomeActivity home = scoreboard();
		waitFor(() -> odds(home) != null);
		assertEquals("美国职业篮球联赛 | 中国男子篮球职业联赛 | 欧洲篮球联赛", texts(home.findViewById(R.id.scoreboard_tabs)));
		String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
		// Each match header "date time | home VS away" is followed by one row per bookmaker with
		// its two odds, so a match with one bookmaker gets a single row.
		assertEquals(Arrays.asList(today + " 08:00 | 勇士 VS 湖人", "Bet365 | 1.70 | 2.10", "威廉希尔 | 1.75 | 2.05",
				"立博 | 1.72 | 2.08", today + " 09:30 | 热火 VS 公牛", "威廉希尔 | 1.45 | 2.70",
				today + " 10:30 | 火箭 VS 掘金", "Bet365 | 1.30 | 3.40", "立博 | 1.33 | 3.25",
				tomorrow + " 08:00 | 尼克斯 VS 勇士", "Bet365 | 2.60 | 1.50"), rows(odds(home)));
	}

	@Test
	public void tabTitlesFollowTheLanguageSetting() {
		// With the language setting at English the tab titles switch to the short league names.
		RuntimeEnvironment.getApplication().getSharedPreferences("leida", 0).edit()
				.putString("setting_language", "English").commit();
		final HomeActivity home = scoreboard();
		waitFor(() -> odds(home) != null);
		assertEquals("NBA | CBA | EUROLEAGUE", texts(home.findViewById(R.id.scoreboard_tabs)));
	}

	@Test
	public void standInStoppedShowsNetworkErrorAndTapOrPullReloads() throws Exception {
		serve(false);
		final HomeActivity home;
		final View board;
		try {
			home = scoreboard();
			// While the pager has no pages, the error shows on the fragment in R.id.details; after
			// the retry, the first league page has its own error layout.
			board = home.getSupportFragmentManager().findFragmentById(R.id.details).getView();
			waitFor(() -> texts(board.findViewById(R.id.error_layout)).equals("加载失败，点击重试"));
		} finally {
			serve(true);
		}
		board.findViewById(R.id.error_layout).performClick();
		waitFor(() -> odds(home) != null);
		final View error = page(home, 0).findViewById(R.id.error_layout);
		assertEquals(View.GONE, error.getVisibility());
		serve(false);
		try {
			((PtrFrameLayout) page(home, 0).findViewById(R.id.score_pull_to_refresh)).autoRefresh();
			// 600 ms of main-looper time lets the pull's queued work run before waiting for the
			// error text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			waitFor(() -> texts(error).equals("加载失败，点击重试"));
		} finally {
			serve(true);
		}
	}

	@Test
	public void aMatchWithoutABetListHasNoRows() {
		// The match has no bet list in its JSON; the adapter still makes one row for it, with no
		// text, so rows gives [""].
		Score[] matches = new Gson().fromJson("[{\"matchdate\":\"2026-12-16 08:00\",\"hometeamname\":\"勇士\","
				+ "\"awayteamname\":\"湖人\"}]", Score[].class);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		list.setAdapter(new ScoresAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Score>(Arrays.asList(matches))));
		assertEquals(Arrays.asList(""), rows(list));
	}

	@Test
	public void leagueWithoutOddsShowsNoData() {
		final HomeActivity home = scoreboard();
		// The tag "nbl" lets the wait find the fragment; the texts of its whole view must equal
		// the no-data string.
		home.getSupportFragmentManager().beginTransaction()
				.add(R.id.details, ScoreFragment.newInstance(170, 1), "nbl").commit();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("nbl") != null
				&& texts(home.getSupportFragmentManager().findFragmentByTag("nbl").getView()).equals("暂无数据"));
	}
}
