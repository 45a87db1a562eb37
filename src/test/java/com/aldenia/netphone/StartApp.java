/*
 * Runs the app from SplashActivity the way the system would and reports where it settles. Each of
 * ten rounds advances the main looper by one simulated second. It then creates and starts every
 * service the app asked for, as a PhoneService, and launches the latest activity asked for, which
 * becomes the current screen. Afterwards the visible texts are collected recursively and the
 * screen is drawn into target/screen.png.
 */
package com.aldenia.netphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the phone around the app (mvn -q test -Dtest=StartApp). The account server's
 * replacement runs in-process, the network is connected, SplashActivity is launched as the
 * launcher would, and each service and activity the app asks for is started, until the app rests.
 * Prints the screen it reached with its visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Activity screen = start(SplashActivity.class);
		for (int round = 0; round < 10; round++) {
			// idleFor advances Robolectric's clock, so delayed posts such as splash timers fire
			// without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				// Every queued service intent is built as PhoneService, whatever component it
				// names.
				Robolectric.buildService(PhoneService.class, service).create().startCommand(0, 1);
			}
			// Only one activity intent is taken per round; any others stay queued for later
			// rounds.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
		}
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);
		// Uses the laid-out size of the decor view; native graphics mode lets draw produce real
		// pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	private static void collect(View v, StringBuilder texts) {
		// An invisible or gone view skips its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty EditText reports its hint, so input boxes show what they ask for.
			CharSequence s = t.getText().length() == 0 && t instanceof EditText ? t.getHint() : t.getText();
			if (s != null && s.length() > 0) texts.append("\n  ").append(s);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
