/*
 * Finds the launcher activity the way the Android launcher does, by asking the package manager for
 * the package's launch intent and loading the named class. It then drives that class through
 * Robolectric's lifecycle. start() prints the resulting class and the toast.
 */
package com.lanvinex.bang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game on its host, Robolectric, as Android's launcher does:
 * {@code mvn -q test -Dtest=GameHost}. What the game receives is printed by the
 * stand-in native library; this prints the toast that billing's init shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no launcher activity, and then the next line
		// throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so onCreate and billing init
		// have run when it returns.
		return Robolectric.buildActivity(activity, launch).setup();
	}

	@Test
	public void start() throws ClassNotFoundException {
		ActivityController<? extends Activity> game = launch();
		System.out.println("started " + game.get().getClass().getName());
		// Gives the window focus, which the game should receive as
		// handleOnWindowFocusChanged(true).
		game.windowFocusChanged(true);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
