/*
 * Pins down the behaviour of the shared UI library that the app's screens rest on. It covers
 * EmptyLayout's states and taps, and how SectionedBaseAdapter flattens sections into positions
 * while PinnedHeaderListView maps clicks back to them. It also covers the core font reaching
 * nested TextViews, the tab strip driving the ViewPager, and HomeActivity's message routing onto
 * the main thread. Each test builds its own screens, and home starts HomeActivity from the
 * package's launch intent.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrano.server.common.Constant;
import com.cyrano.server.common.FontUtils;
import com.cyrano.server.ui.EmptyLayout;
import com.cyrano.server.widget.PinnedHeaderListView;
import com.cyrano.server.widget.SectionedBaseAdapter;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the library (com.cyrano.server) rests on. */
public class LibraryTest extends AppTestBase {

	private static HomeActivity home() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	@Test
	public void emptyLayoutStatesAndRetryTaps() {
		// A bare Activity hosts the layout, so no app screen logic interferes.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		EmptyLayout layout = new EmptyLayout(activity);
		TextView tv = (TextView) layout.findViewById(R.id.tv_error_layout);
		View progress = layout.findViewById(R.id.animProgress);
		final int[] taps = { 0 };
		// The counter is kept in an array so the lambda can change it.
		layout.setOnLayoutClickListener(v -> taps[0]++);
		// 状态: 文字 (null 为隐藏), 是否显示进度, 点击是否回调
		Object[][] states = { { 1, R.string.error_view_load_error_click_to_refresh, false, 1 },
				{ 2, R.string.error_view_loading, true, 0 }, { 3, R.string.error_view_no_data, false, 0 },
				{ 4, null, false, 0 }, { 5, R.string.error_view_click_to_refresh, false, 1 } };
		// Table above: only state 4 hides the layout, only state 2 shows the progress view, and
		// only states 1 and 5 pass a tap to the listener.
		for (Object[] s : states) {
			taps[0] = 0;
			layout.setErrorType((Integer) s[0]);
			assertEquals("state " + s[0], s[1] == null ? View.GONE : View.VISIBLE, layout.getVisibility());
			if (s[1] != null) {
				assertEquals(activity.getString((Integer) s[1]), tv.getText().toString());
				assertEquals((Boolean) s[2] ? View.VISIBLE : View.GONE, progress.getVisibility());
			}
			layout.performClick();
			assertEquals("state " + s[0], s[3], taps[0]);
		}
		// With no active network, state 1 switches to the network-error text.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		layout.setErrorType(1);
		assertEquals(activity.getString(R.string.error_view_network_error_click_to_refresh), tv.getText().toString());
	}

	@Test
	public void sectionedPositionsAndPinnedListClicks() {
		// 组大小 2, 0, 1 -> 列表: H0 (0,0) (0,1) H1 H2 (2,0)
		final int[] sizes = { 2, 0, 1 };
		SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
			public Object getItem(int section, int position) {
				return section + "," + position;
			}

			public long getItemId(int section, int position) {
				return section * 10 + position;
			}

			public int getSectionCount() {
				return sizes.length;
			}

			public int getCountForSection(int section) {
				return sizes[section];
			}

			public View getItemView(int section, int position, View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}

			public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}
		};
		// The count is headers plus items, 3 + (2 + 0 + 1) = 6; an empty section still gets its
		// header.
		assertEquals(6, adapter.getCount());
		String got = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			got += (adapter.isSectionHeader(i) ? "H" + adapter.getSectionForPosition(i) : adapter.getItem(i)) + " ";
		}
		assertEquals("H0 0,0 0,1 H1 H2 2,0 ", got);

		PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
		// The list header view shifts raw positions by one. Raw 0 gives no callback, and raw 1 to
		// 6 map to the adapter's six rows.
		list.addHeaderView(new View(list.getContext()));
		list.setAdapter(adapter);
		final List<String> clicks = new ArrayList<String>();
		list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
				clicks.add(section + "," + position);
			}

			public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
				clicks.add("H" + section);
			}
		});
		for (int raw = 0; raw <= 6; raw++) {
			list.performItemClick(null, raw, 0);
		}
		assertEquals("[H0, 0,0, 0,1, H1, H2, 2,0]", clicks.toString());
	}

	@Test
	public void coreFontReachesNestedTextViews() {
		HomeActivity home = home();
		// Applied from the content root, the font must reach rb_1 nested inside it.
		FontUtils.changeFonts((ViewGroup) home.findViewById(android.R.id.content));
		assertNotNull(Constant.TF_CORESANS_FONT);
		assertSame(Constant.TF_CORESANS_FONT, ((TextView) home.findViewById(R.id.rb_1)).getTypeface());
	}

	@Test
	public void tabTapSelectsItsPage() {
		HomeActivity home = home();
		final ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
		// Waits, idling the looper, until the strip holds both tabs.
		waitFor(() -> strip.getChildCount() == 2);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The tab shows its page title in upper case.
		assertEquals(pager.getAdapter().getPageTitle(1).toString().toUpperCase(),
				((TextView) strip.getChildAt(1)).getText().toString());
		strip.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		strip.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void messageReachesNewestWindowOnMainThread() throws Exception {
		final HomeActivity home = home();
		// With Robolectric's default network, the broadcast toasts the mobile-network text.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		home.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.NETWORK_MOBILENETWORK), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Calling haveMessage off the main thread shows nothing until the main looper runs, so
		// delivery is posted there. A what of 3 leads to the wifi text.
		Thread t = new Thread(() -> {
			Message msg = new Message();
			msg.what = 3;
			home.haveMessage(msg);
		});
		t.start();
		t.join();
		assertNull(ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.NETWORK_WIFINETWORK), ShadowToast.getTextOfLatestToast());

		// 新开的窗口收到消息, Home 不再提示; 关闭后 Home 又是最新窗口
		ShadowToast.reset();
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		home.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		// Taking settings through pause, stop and destroy removes it, so home again gets the
		// notice.
		settings.pause().stop().destroy();
		home.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.NETWORK_MOBILENETWORK), ShadowToast.getTextOfLatestToast());
	}
}
