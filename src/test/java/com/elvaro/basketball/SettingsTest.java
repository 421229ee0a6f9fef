/*
 * Tests the settings flow under Robolectric. Home's action bar button opens SettingsActivity for a
 * result, and each row opens SettingDeatilsActivity, whose radio choice is saved and shown back.
 * Both Settings and Home restart themselves when a result comes back. The update check is covered
 * too: Home's delayed check shows a dialog only for a newer version, while the Settings row toasts
 * both "up to date" and a failed request. tapForResult and choose replay the recorded Intents by
 * hand, since Robolectric does not launch the activities a test's code starts.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.elvaro.basketball.application.MyVolley;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;
import com.elvaro.basketball.ui.SettingDeatilsActivity;
import com.elvaro.basketball.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

public class SettingsTest extends AppTestBase {

	private static HomeActivity home() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		return (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
	}

	/** Opens the screen a tap started for a result, from its Intent, and returns both. */
	private static Object[] tapForResult(Activity from, int id) throws Exception {
		// ib_right lives in the action bar's custom view, not in the content, so it needs its own
		// lookup.
		if (id == R.id.ib_right) {
			from.getActionBar().getCustomView().findViewById(id).performClick();
		} else {
			from.findViewById(id).performClick();
		}
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// Every screen opened this way must use request code 100.
		assertEquals(100, started.requestCode);
		// The target class comes from the Intent's component, so one helper opens any screen.
		Class<? extends Activity> c = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The array carries the started Intent at index 0 and the built activity at index 1.
		return new Object[] { started.intent, Robolectric.buildActivity(c, started.intent).setup().get() };
	}

	/** Picks a choice on the row's details screen; Settings reopens itself and the new one is returned. */
	private static SettingsActivity choose(SettingsActivity settings, int row, int choice) throws Exception {
		Object[] details = tapForResult(settings, row);
		SettingDeatilsActivity d = (SettingDeatilsActivity) details[1];
		((RadioButton) d.findViewById(choice)).performClick();
		assertTrue(d.isFinishing());
		// Settings is handed the result by hand, RESULT_CANCELED with no data; it finishes and
		// starts a new copy of itself, which is built and returned.
		shadowOf(settings).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
		Intent again = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(SettingsActivity.class, again).setup().get();
	}

	@Test
	public void choiceIsSavedAndShownBack() throws Exception {
		HomeActivity home = home();
		Object[] opened = tapForResult(home, R.id.ib_right);
		SettingsActivity settings = (SettingsActivity) opened[1];
		assertEquals("语言 | 自动 | WiFi刷新频率 | 15s | 移动网络刷新频率 | 30s | 版本更新 | 1.0",
				texts(settings.findViewById(android.R.id.content)));

		Object[] wifi = tapForResult(settings, R.id.rl_wifi);
		assertEquals("15s | 30s | 60s | 手动", texts(((Activity) wifi[1]).findViewById(R.id.rg_settings)));
		// rb_setting_4 is the fourth choice: manual refresh in the Wi-Fi list, English in the
		// language list.
		settings = choose(settings, R.id.rl_wifi, R.id.rb_setting_4);
		settings = choose(settings, R.id.rl_language, R.id.rb_setting_4);
		// Choosing a language changes the application's configuration locale, checked here before
		// the reopened screen's texts.
		assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
		assertEquals("语言 | English | WiFi刷新频率 | 手动 | 移动网络刷新频率 | 30s | 版本更新 | 1.0",
				texts(settings.findViewById(android.R.id.content)));

		// 返回: 设置关闭, Home 收到结果后重新打开自己
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		shadowOf(home).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateCheckBothWays() throws Exception {
		// 1.0 < 1.1: Home 打开 2 秒后提示新版本, 确认打开下载地址
		HomeActivity home = home();
		// Home's update check runs after a delay, so 2 s of main-looper time pass before waiting
		// for the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.version_updata_msg), shadowOf(dialog).getMessage().toString());
		// The positive button opens the download URL with ACTION_VIEW, read back from Home's
		// shadow.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("/basketball/download/basketball-1.1.apk"));

		// 已安装 1.1: 设置里提示已是最新; Home 的静默检查什么也不显示
		ShadowAlertDialog.reset();
		// The installed versionName becomes 1.1, equal to the version the check reports as newest.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.elvaro.basketball.ui").versionName = "1.1";
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.rl_version_updata).performClick();
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		final boolean[] done = { false };
		// The listener flags when any request whose URL contains "updateSoft" finishes; |= keeps
		// the flag true once set.
		MyVolley.getRequestQueue().addRequestFinishedListener(r -> done[0] |= r.getUrl().contains("updateSoft"));
		home();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> done[0]);
		// Idling after the request lets its response callback run before asserting that nothing
		// was shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getTextOfLatestToast());

		// 请求失败: 只有设置里提示检查网络
		serve(false);
		try {
			done[0] = false;
			home();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			waitFor(() -> done[0]);
			shadowOf(Looper.getMainLooper()).idle();
			// Home's failed check stays silent; only the Settings row shows the check_network
			// toast.
			assertFalse(ShadowToast.showedToast(settings.getString(R.string.check_network)));
			settings.findViewById(R.id.rl_version_updata).performClick();
			waitFor(() -> settings.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			serve(true);
		}
	}
}
