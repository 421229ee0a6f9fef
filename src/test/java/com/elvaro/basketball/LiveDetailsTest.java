/*
 * Drives LiveDetailsActivity under Robolectric and checks which tabs its pager gets, what each tab
 * page shows, and which refresh period the text-live page schedules. Each test builds the activity
 * from an Intent carrying league, match and team extras, or from the Intent Home records for a row
 * tap. It then waits until the pager adapter holds the expected number of pages. Pages are reached
 * through the fragment tag that FragmentPagerAdapter gives them. rows and texts flatten list rows
 * and view text into " | "-joined strings for the assertions; they, waitFor, override and restore
 * are inherited from AppTestBase.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvaro.basketball.common.Constant;
import com.elvaro.basketball.fragment.MatchTextLiveFragment;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.LiveDetailsActivity;
import com.elvaro.basketball.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveDetailsTest extends AppTestBase {

	@Test
	public void tapOnMatchShowsPlayerAndTabs() {
		// The package manager's launch Intent makes Home start as it would from the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.pinnedListView);
		waitFor(() -> list.getCount() > 0);
		// The row index is found from the flattened row texts, so the click lands on the match
		// with that score whatever its position; a null view is fine because only the position is
		// used.
		list.performItemClick(null, rows(list).indexOf("勇士 | 08:00 | 56 - 50 | 直播中 | 湖人"), 0);
		// Robolectric only records the Intent Home starts, so it is taken from Home's shadow and
		// the details activity is built from it by hand.
		LiveDetailsActivity details = Robolectric
				.buildActivity(LiveDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// Waiting for exactly four pages also guarantees the adapter exists before the tab strip
		// text is read.
		final ViewPager pager = tabs(details, 4);
		assertEquals("直播 | 比分 | 最佳球员 | 赔率", texts(details.findViewById(R.id.lives_tabs)));
		final WebView web = (WebView) details.findViewById(R.id.wv_web);
		// The web view loads only after the activity has its data, so the URL is polled until set;
		// the match id 1002 of the tapped row ends up in the query.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(Constant.HOST + "/basketball/play?matchid=1002", shadowOf(web).getLastLoadedUrl());
		// Page 0 is the text-live fragment, whose list fills after its own request, hence the
		// wait.
		final ListView text = (ListView) page(details, 0).findViewById(R.id.lv_details_txt);
		waitFor(() -> text.getCount() > 0);
		assertEquals(Arrays.asList("00:00 | 半场结束，勇士 56-50 湖人", "01:12 | 勇士 霍洛威 三分命中", "03:40 | 湖人 威尔克斯 上篮得分"),
				rows(text));
	}

	@Test
	public void tabsFollowTheLeagueAndTheAnswers() {
		// league 151 has no text live tab although its match has one; 2001 has no leaders
		LiveDetailsActivity details = open("151", "2001", "广东", "辽宁");
		// tabs() only passes when the count is exactly 2, so an extra tab for the text live or the
		// leaders would keep the wait from succeeding.
		tabs(details, 2);
		assertEquals("比分 | 赔率", texts(details.findViewById(R.id.lives_tabs)));
		// no request gives a tab: no data
		final LiveDetailsActivity none = open("151", "2002", "北京", "上海");
		final View error = none.findViewById(R.id.error_layout);
		waitFor(() -> texts(error).equals(none.getString(R.string.error_view_no_data)));
		// With no tab at all the pager is left without any adapter, which is why null is expected
		// rather than an empty one.
		assertNull(((ViewPager) none.findViewById(R.id.lives_pager)).getAdapter());
	}

	@Test
	public void tabsShowPeriodScoresLeadersAndOdds() {
		LiveDetailsActivity details = open("132", "1002", "勇士", "湖人");
		// Moving to the last tab makes the pager instantiate pages 2 and 3, whose fragments page()
		// looks up below.
		tabs(details, 4).setCurrentItem(3);
		final ListView scores = (ListView) page(details, 1).findViewById(R.id.lv_details_score);
		waitFor(() -> scores.getAdapter() != null);
		// "home:away" per quarter; a quarter not played ("0:0") shows its name only
		assertEquals(Arrays.asList("勇士 | VS | 湖人", "28 | 第一节 | 24", "28 | 第二节 | 26", "第三节", "第四节"), rows(scores));
		final View best = page(details, 2);
		// The leaders page fills after its request; each block reads home player, category label,
		// away player, with number, position and name on separate lines.
		waitFor(() -> texts(best.findViewById(R.id.best_qyzf)).length() > 0);
		assertEquals("6号\n控球后卫\nNate Holloway | 最高得分球员 | 8号\n小前锋\nAndre Wilkes", texts(best.findViewById(R.id.best_qyzf)));
		assertEquals("6号\n控球后卫\nNate Holloway | 最高助攻球员 | 4号\n控球后卫\nCorey Bellamy", texts(best.findViewById(R.id.best_qyzg)));
		final ListView odds = (ListView) page(details, 3).findViewById(R.id.lv_details_score);
		waitFor(() -> odds.getCount() > 0);
		List<String> rows = rows(odds);
		assertEquals(3, rows.size());
		// Only the last two columns of the first odds row are pinned; its first column is left
		// unchecked.
		assertTrue(rows.toString(), rows.get(0).endsWith(" | 1.70 | 2.10"));
	}

	@Test
	public void aFailedLastRequestStillHidesTheLoadingState() {
		// The odds request is made to fail with status 500 and body "{}"; restore in finally
		// undoes this even when the wait fails, so later tests get the normal answer.
		override("getMatchOddsData", 500, "{}");
		try {
			LiveDetailsActivity details = open("132", "1002", "勇士", "湖人");
			// Three pages are expected because the failed odds request gives no tab; the error
			// view is taken as the last child of the pager's parent.
			ViewGroup root = (ViewGroup) tabs(details, 3).getParent();
			final View error = root.getChildAt(root.getChildCount() - 1);
			// Passing means the loading state is hidden even though the last request to finish was
			// the failed one.
			waitFor(() -> error.getVisibility() == View.GONE);
		} finally {
			restore("getMatchOddsData");
		}
	}

	@Test
	public void textLiveRefreshesAtTheMobileSetting() throws Exception {
		// The mobile refresh setting is stored under the keys the app reads, and the active
		// network is set to a connected mobile LTE connection, so the mobile setting rather than
		// the Wi-Fi one applies.
		RuntimeEnvironment.getApplication().getSharedPreferences("leida", 0).edit().putString("setting_mobile", "60s").commit();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true));
		ActivityController<LiveDetailsActivity> controller = Robolectric.buildActivity(LiveDetailsActivity.class,
				intent("132", "1002", "勇士", "湖人")).setup();
		tabs(controller.get(), 4);
		// A one-element array lets the anonymous Timer write the recorded period back to the test.
		final long[] period = { 0 };
		// Reflection swaps the fragment's private timer for a Timer whose schedule only records
		// the period and runs nothing.
		Field timer = MatchTextLiveFragment.class.getDeclaredField("timer");
		timer.setAccessible(true);
		// "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives the page at
		// position 0.
		timer.set(controller.get().getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.lives_pager + ":0"), new Timer() {
			@Override
			public void schedule(TimerTask task, long delay, long p) {
				period[0] = p;
			}
		});
		// Pausing and resuming makes the fragment schedule again on the swapped timer; the "60s"
		// setting becomes 60000 ms.
		controller.pause().resume();
		assertEquals(60000, period[0]);
	}

	/** The Intent GameFragment builds for a match row. */
	private static Intent intent(String league, String match, String host, String away) {
		// The Bundle keys are the Constant names LiveDetailsActivity reads its league, match and
		// team names from.
		Bundle b = new Bundle();
		b.putString(Constant.LEAGUE_ID, league);
		b.putString(Constant.MATCH_ID, match);
		b.putString(Constant.MATCH_HOST, host);
		b.putString(Constant.MATCH_AWAY, away);
		return new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtras(b);
	}

	private static LiveDetailsActivity open(String league, String match, String host, String away) {
		return Robolectric.buildActivity(LiveDetailsActivity.class, intent(league, match, host, away)).setup().get();
	}

	/**
	 * Blocks until the adapter exists and holds exactly count pages, then returns the pager.
	 */
	private static ViewPager tabs(LiveDetailsActivity details, final int count) {
		final ViewPager pager = (ViewPager) details.findViewById(R.id.lives_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
		return pager;
	}

	/** The view of the tab at position (FragmentPagerAdapter's tag). */
	private static View page(LiveDetailsActivity details, int position) {
		// Throws NullPointerException when no fragment has that tag yet, so callers only use it
		// after tabs() has passed.
		return details.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.lives_pager + ":" + position).getView();
	}
}
