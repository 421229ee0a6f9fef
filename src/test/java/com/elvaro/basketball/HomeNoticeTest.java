/*
 * Checks how the home screen reacts to connectivity broadcasts and to being left. Each network
 * kind must toast its own string, a double back press must exit, and the application's
 * finishAllWindow must close open screens. The broadcast helper clears the toast record, sends
 * CONNECTIVITY_ACTION and idles the main looper so the receiver has run before the newest toast is
 * read. Once home has finished, it must stop reacting to network changes.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyrano.server.application.MainApplication;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class HomeNoticeTest extends AppTestBase {

	private static HomeActivity home() {
		// The package's launch intent starts home as the launcher would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	/** Sends the system's connectivity broadcast and returns the toast it led to (null for none). */
	private static String broadcast(Context context) {
		ShadowToast.reset();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static NetworkInfo net(int type, boolean connected) {
		// Builds a NetworkInfo of the given type, connected or disconnected, with subtype 0 and
		// marked available.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void connectivityChangeToastsOnHome() {
		HomeActivity home = home();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
		int[] types = { ConnectivityManager.TYPE_ETHERNET, ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		// 连着的网络 (-1 无) -> 提示
		int[][] cases = { { -1, R.string.NETWORK_NONETWORK }, { types[0], R.string.NETWORK_ETHNETWORK },
				{ types[1], R.string.NETWORK_WIFINETWORK }, { types[2], R.string.NETWORK_MOBILENETWORK } };
		for (int[] c : cases) {
			for (int t : types) {
				// Each case marks only its own type as connected and makes it the active network,
				// or leaves no active network for -1. The broadcast must then toast that case's
				// string.
				cm.setNetworkInfo(t, net(t, t == c[0]));
			}
			cm.setActiveNetworkInfo(c[0] < 0 ? null : net(c[0], true));
			assertEquals(home.getString(c[1]), broadcast(home));
		}
	}

	@Test
	public void backTwiceLeavesHome() {
		HomeActivity home = home();
		// The first back press only toasts and keeps the screen open; the second one finishes it.
		home.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		// 已从窗口列表移除: 网络变化不再提示
		assertNull(broadcast(home));
	}

	@Test
	public void finishAllWindowFinishesOpenScreens() {
		HomeActivity home = home();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((MainApplication) home.getApplication()).finishAllWindow();
		assertTrue(home.isFinishing());
		assertTrue(settings.isFinishing());
		assertNull(broadcast(home));
	}
}
