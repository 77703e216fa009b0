/*
 * Stand-in for the Java side of the cocos2d-x engine, which is not to be had here.
 * It is not the engine: it only shows the game's GL view and runs work on a GL thread
 * of its own, so that the game's activity can run on its host.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "GLThread");
		thread.setDaemon(true);
		return thread;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs on its own thread, whereas cocos2d-x queues work on the GL view's renderer thread.
		glThread.execute(runnable);
	}
}
