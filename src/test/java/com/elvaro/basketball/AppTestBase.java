package com.elvaro.basketball;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiServer;

/** Starts the API stand-in once on a free local port and points the app's host setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = ApiServer.start(0);
			System.setProperty("basketball.host", "http://127.0.0.1:" + server.getAddress().getPort());
		}
	}

	/** Stops the stand-in, or starts it again on the same port. */
	protected static void serve(boolean on) throws Exception {
		int port = server.getAddress().getPort();
		if (on) {
			server = ApiServer.start(port);
		} else {
			server.stop(0);
		}
	}

	/** Has the stand-in answer one API call with this status and body, until {@link #restore}. */
	protected static void override(String api, final int status, final String body) {
		server.createContext("/basketball/index.php/api/" + api, ex -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
	}

	protected static void restore(String... apis) {
		for (String api : apis) {
			server.removeContext("/basketball/index.php/api/" + api);
		}
	}

	/** Runs the main looper until the condition holds (Volley and loopj answer on it). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The visible texts of a view tree, joined by " | ". */
	protected static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				if (!t.isEmpty()) {
					sb.append(sb.length() > 0 ? " | " : "").append(t);
				}
			}
		}
		return sb.toString();
	}

	/** Each row of a list as its adapter builds it. */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}
}
