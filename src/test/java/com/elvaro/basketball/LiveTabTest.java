/*
 * Checks Home's first tab under Robolectric: the league tab titles, the per-day match list with
 * date header rows, the status badge on each row, and the error layout's retry and no-data states.
 * launch builds Home from the launcher Intent, and matches waits until the pinned list has rows.
 * Tests then compare rows flattened by the inherited rows helper. Failure cases call serve(false)
 * only inside a try and serve(true) in its finally, so later tests run with serving restored.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elvaro.basketball.fragment.GameFragment;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

public class LiveTabTest extends AppTestBase {

	private static HomeActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	/** The first league tab's match list, once loaded. */
	private static ListView matches(final HomeActivity home) {
		// The list is looked up again on each poll because it does not exist until the league
		// tab's fragment has created its view.
		waitFor(() -> home.findViewById(R.id.pinnedListView) != null
				&& ((ListView) home.findViewById(R.id.pinnedListView)).getCount() > 0);
		return (ListView) home.findViewById(R.id.pinnedListView);
	}

	@Test
	public void launcherListsLeaguesAndPullRefreshReloads() throws Exception {
		HomeActivity home = launch();
		final ListView list = matches(home);
		assertEquals("NBA | CBA", texts(home.findViewById(R.id.tabs)));
		List<String> rows = rows(list);
		// Row 0 is today's date header and row 5 the next day's, so today holds the four match
		// rows at indexes 1 to 4.
		assertEquals(LocalDate.now().toString(), rows.get(0));
		assertTrue(rows.toString(), rows.contains("勇士 | 08:00 | 56 - 50 | 直播中 | 湖人"));
		assertTrue(rows.contains("凯尔特人 | 已结束 | 110 - 104 | 热火"));
		assertEquals(LocalDate.now().plusDays(1).toString(), rows.get(5));

		// pull to refresh with the stand-in stopped: the reload fails into the error layout; a tap retries
		final View error = ((View) list.getParent().getParent()).findViewById(R.id.error_layout);
		serve(false);
		try {
			((PtrFrameLayout) list.getParent()).autoRefresh();
			// Advancing the main looper by a quarter of GameFragment.REFRESH_DELAY lets the queued
			// refresh work run before waiting for the error text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameFragment.REFRESH_DELAY / 4));
			waitFor(() -> texts(error).contains(home.getString(R.string.error_view_load_error_click_to_refresh)));
		} finally {
			serve(true);
		}
		// The tap comes after serve(true), so the retried load succeeds and the rows must equal
		// those seen before the failure.
		error.performClick();
		waitFor(() -> error.getVisibility() == View.GONE);
		assertEquals(rows, rows(list));
	}

	@Test
	public void statusBadges() {
		HomeActivity home = launch();
		ListView list = matches(home);
		List<String> rows = rows(list);
		// Calling getView with a null convertView builds a fresh row for each status.
		View live = list.getAdapter().getView(rows.indexOf("勇士 | 08:00 | 56 - 50 | 直播中 | 湖人"), null, list);
		View notStarted = list.getAdapter().getView(rows.indexOf("火箭 | 10:30 | 0 - 0 | 未开始 | 掘金"), null, list);
		assertEquals(R.drawable.tv_live, badge(live));
		assertEquals(R.drawable.tv_over, badge(notStarted));
		// an ended match recycling a live row shows no badge
		View ended = list.getAdapter().getView(rows.indexOf("凯尔特人 | 已结束 | 110 - 104 | 热火"), live, list);
		assertEquals(View.GONE, ended.findViewById(R.id.tv_live_state).getVisibility());
	}

	private static int badge(View row) {
		// getCreatedFromResId reports the drawable resource the badge background was inflated
		// from.
		return shadowOf(row.findViewById(R.id.tv_live_state).getBackground()).getCreatedFromResId();
	}

	@Test
	public void standInDownShowsNetworkErrorAndTapRetries() throws Exception {
		serve(false);
		final HomeActivity home;
		final View error;
		try {
			home = launch();
			error = home.findViewById(R.id.error_layout);
			waitFor(() -> texts(error).contains(home.getString(R.string.error_view_load_error_click_to_refresh)));
		} finally {
			serve(true);
		}
		error.performClick();
		assertTrue(rows(matches(home)).contains("勇士 | 08:00 | 56 - 50 | 直播中 | 湖人"));
		assertEquals("NBA | CBA", texts(home.findViewById(R.id.tabs)));
	}

	@Test
	public void leagueWithoutMatchesShowsNoData() {
		HomeActivity home = launch();
		GameFragment game = GameFragment.newInstance(170, 0);
		// The fragment for 170 is added over the details container; executePendingTransactions
		// runs the commit now so getView is not null on the next line.
		home.getSupportFragmentManager().beginTransaction().add(R.id.details, game).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		final View error = game.getView().findViewById(R.id.error_layout);
		waitFor(() -> texts(error).equals(home.getString(R.string.error_view_no_data)));
		assertEquals(0, ((ListView) game.getView().findViewById(R.id.pinnedListView)).getCount());
	}
}
