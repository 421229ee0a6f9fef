/*
 * Checks that starting the app from its launcher intent opens HomeActivity under MyApplication,
 * with the app name as the action bar's custom title, the first radio tab checked and a
 * LiveFragment in the details container.
 */
package com.elvaro.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvaro.basketball.application.MyApplication;
import com.elvaro.basketball.fragment.LiveFragment;
import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensHomeOnTheLiveTab() {
		// The activity is built from the package's launch intent rather than a bare intent.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		// setup() takes the activity through creation to resume, so the action bar and fragment
		// exist before the checks.
		HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		assertTrue(home.getApplication() instanceof MyApplication);
		TextView title = (TextView) home.getActionBar().getCustomView().findViewById(R.id.tv_title);
		assertEquals(home.getString(R.string.app_name), title.getText().toString());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_1)).isChecked());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.details) instanceof LiveFragment);
	}
}
