package com.braroro.andy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import server.AppServer;

/**
 * Starts the app under Robolectric as a rider would, with the replacement server (stubs/server)
 * listening at the app's server address setting: the launcher SplashScreen, a tap to skip it,
 * then the MainActivity it opens; prints what each screen shows. Run it with
 * {@code mvn -q test -Dtest=StartApp} (plain {@code mvn test} skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppServer server = startServer();
		try {
			MainActivity main = launch();
			System.out.println("== " + main.getClass().getSimpleName());
			System.out.println(describe(main.getWindow().getDecorView()));
		} finally {
			server.stop();
		}
	}

	/** Starts the replacement server on this machine at the port of the app's server address. */
	static AppServer startServer() throws IOException {
		Uri address = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
		File media = Files.createTempDirectory("server-media").toFile();
		return AppServer.start(address.getPort(), media);
	}

	/** Shows the splash, taps it, and returns the MainActivity that the splash started. */
	static MainActivity launch() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		System.out.println("== SplashScreen");
		System.out.println(describe(splash.getWindow().getDecorView()));
		long now = SystemClock.uptimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new IllegalStateException("the splash screen started nothing");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The text of every shown TextView and list row, one line each, indented by depth. */
	static String describe(View root) {
		StringBuilder out = new StringBuilder();
		describe(root, "", out);
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			out.append(indent).append('[').append(view.getClass().getSimpleName()).append(", ")
					.append(list.getAdapter().getCount()).append(" rows]\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), indent + "  ", out);
			}
		}
	}
}
