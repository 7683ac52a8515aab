package com.cn.elrefen.chinaconstruction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elrefen.chinaconstruction.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Starts the backend stand-in (stubs/server.py on 127.0.0.1:80, reached through stubs/hosts)
 * and waits for the app's background work.
 */
public final class Backend {
	private static Process server;
	private static String data;

	static {
		Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
	}

	/** Starts the stand-in with the given data file, or with its own data set when null. */
	public static synchronized void start(String dataFile) throws Exception {
		if (server != null && server.isAlive() && Objects.equals(data, dataFile)) {
			return;
		}
		stop();
		List<String> command = new ArrayList<>(List.of("python3", "stubs/server.py"));
		if (dataFile != null) {
			command.addAll(List.of("--data", dataFile));
		}
		for (int attempt = 0; attempt < 40; attempt++) {
			server = new ProcessBuilder(command).redirectErrorStream(true).start();
			if ("ready".equals(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine())) {
				data = dataFile;
				return;
			}
			Thread.sleep(250);
		}
		throw new IllegalStateException("the backend stand-in did not start");
	}

	public static synchronized void stop() {
		if (server != null) {
			server.destroy();
			server = null;
		}
	}

	/** Runs the main looper until the condition holds, while requests finish in the background. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the main screen against the stand-in and waits until the home list is shown. */
	public static BaseActivity openMainScreen() throws Exception {
		start(null);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		waitFor(() -> rowCount(activity, R.id.pro_list) > 0);
		return activity;
	}

	public static int rowCount(android.app.Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The titles of the list's rows, as its adapter's views show them. */
	public static List<String> titles(ListView list, int titleId) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(titleId)).getText().toString());
		}
		return titles;
	}
}
