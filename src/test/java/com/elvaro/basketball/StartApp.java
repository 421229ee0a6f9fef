/*
 * Launches Home from the launcher Intent under Robolectric, waits for the first match list to
 * load, and prints the action bar, bottom tabs, league tabs and each match row to standard output.
 * It makes no assertions of its own.
 */
package com.elvaro.basketball;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvaro.basketball.ui.HomeActivity;
import com.elvaro.basketball.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: plays the Android host (Robolectric) for the launcher activity against the API
 * stand-in, and prints what the first screen shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		// Prints the basketball.host system property; println shows "null" when it is not set.
		System.out.println("API stand-in: " + System.getProperty("basketball.host"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elvaro.basketball.ui");
		final HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		final View pager = home.findViewById(R.id.pager);
		// The list is searched inside the pager and polled until it exists and has an adapter,
		// since it is created only after the first league page loads.
		waitFor(() -> pager.findViewById(R.id.pinnedListView) != null
				&& ((ListView) pager.findViewById(R.id.pinnedListView)).getAdapter() != null);
		System.out.println("Title:        " + texts(home.getActionBar().getCustomView()));
		System.out.println("Tabs:         " + texts(home.findViewById(R.id.rg_tabs)));
		System.out.println("League tabs:  " + texts(home.findViewById(R.id.tabs)));
		System.out.println("Matches:");
		for (String row : rows((ListView) pager.findViewById(R.id.pinnedListView))) {
			System.out.println("  " + row);
		}
	}
}
