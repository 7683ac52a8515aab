package com.cn.elrefen.chinaconstruction;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.elrefen.chinaconstruction.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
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
			try {
				server.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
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
		return openMainScreen(null);
	}

	/** The same, with the stand-in serving the given data file; waits for the profile too. */
	public static BaseActivity openMainScreen(String dataFile) throws Exception {
		start(dataFile);
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		waitFor(() -> rowCount(activity, R.id.pro_list) > 0
				&& ((Gallery) activity.findViewById(R.id.infoshow_gallery)).getAdapter() != null);
		return activity;
	}

	/** A copy of the stand-in's data set whose profile has the given fields changed. */
	public static String profileWith(String... fieldsAndValues) throws Exception {
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"));
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			data.getJSONObject("user").put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		Path file = Files.createTempFile(Paths.get("target"), "data", ".json");
		Files.write(file, data.toJSONString().getBytes("UTF-8"));
		return file.toString();
	}

	public static int rowCount(android.app.Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Drags a finger over the pull-to-refresh view, down or up, and lets its delayed work run. */
	public static void drag(View pull, boolean down) {
		int top = 10, bottom = pull.getHeight() - 10;
		int from = down ? top : bottom, to = down ? bottom : top;
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 5; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Scrolls the list to its end or its top, then drags up or down there. */
	public static void pull(ListView list, boolean down) {
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag((View) list.getParent(), down);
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
