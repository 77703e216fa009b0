/*
 * Robolectric tests that start the launcher activity through GameHost.launch and read everything
 * printed to System.out. Each test's output goes to one buffer between capture and release, and
 * calls the game receives show up as lines starting with cocos2dcpp:. Output from the GL thread is
 * read only after printed(game) has drained that thread.
 */
package com.lanvinex.bang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BombTest {
	/**
	 * Kept so release can put the real stream back; otherwise later output would go into this
	 * buffer.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void capture() {
		// Autoflush and UTF-8 make sure the Chinese billing text is all in the buffer, in the
		// right encoding, when it is decoded.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	@After
	public void release() {
		System.setOut(console);
	}

	/**
	 * Queues a countdown behind the work already on the GL thread. Cocos2dxActivity here runs that
	 * thread as a single-thread executor, so when the latch opens all earlier GL work has printed.
	 * After five seconds the test fails instead of hanging.
	 */
	private String printed(Bomb game) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		game.runOnGLThread(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return printed.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void launcherStartsTheGameAndBillingInitShows() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Purchase.init calls onInitFinish at once with INIT_DONE, so after setup the latest toast
		// is the init prefix plus that code's reason.
		assertEquals("初始化：初始化结果：" + Purchase.getReason(Purchase.INIT_DONE), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void windowFocusReachesTheGame() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		game.onWindowFocusChanged(true);
		game.onWindowFocusChanged(false);
		assertEquals("cocos2dcpp: handleOnWindowFocusChanged(true)\ncocos2dcpp: handleOnWindowFocusChanged(false)\n", printed(game));
	}

	@Test
	public void analyticsCallsLog() {
		// No activity is needed: these static calls print straight away. A pair array prints the
		// name, then each key and value two spaces apart ("item  bomb"). One element prints alone,
		// and null prints only the name.
		Bomb.callumeng("buy", new String[] {"item", "bomb", "level", "3"});
		Bomb.callumeng("open", new String[] {"menu"});
		Bomb.callumeng("quit", null);
		Bomb.callumeng("share");
		Bomb.umengstartLevel("1");
		Bomb.umengfinishLevel("2");
		Bomb.umengfailLevel("3");
		Bomb.umengBuy("bomb", 2, 600);
		assertEquals("buy\nitem  bomb\nlevel  3\nopen\nmenu\nquit\ncallumeng =share\n"
				+ "callumeng startLevel =1\ncallumeng finishLevel =2\ncallumeng failLevel =3\n"
				+ "callumeng_buy bomb num 2 price600\n", printed.toString(StandardCharsets.UTF_8));
	}

	@Test
	public void unpaidPurchaseTellsTheGameGetpay0() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		// Idling the main looper runs the order, which the billing class here prints as x1 and
		// answers with NOT_PAID, so the game gets getpay(0).
		Bomb.paymsg("30000001", "6", "");
		ShadowLooper.idleMainLooper();
		String out = printed(game);
		assertTrue(out, out.contains("name =30000001\norder 30000001 x1"));
		assertTrue(out, out.contains("订购结果：" + Purchase.getReason(Purchase.NOT_PAID)));
		assertTrue(out, out.contains("cocos2dcpp: getpay(0)"));
		assertFalse(out, out.contains("getpay(1)"));
	}

	@Test
	public void paidPurchaseTellsTheGameGetpay1() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", "30000001");
		result.put("TradeID", "T42");
		// Calls the listener directly with code 102, because the billing class here only answers
		// NOT_PAID. Paycode and TradeID end up in the message.
		game.mPurchase.mListener.onBillingFinish(102, result);
		String out = printed(game);
		assertTrue(out, out.contains("订购结果：订购成功,Paycode:30000001,tradeid:T42"));
		assertTrue(out, out.contains("cocos2dcpp: getpay(1)"));
	}

	@Test
	public void shareShowsTheChooserAndTellsTheGameItIsOver() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		// The third argument, 7, comes back to the game as OnSharedOver(7).
		Bomb.doShare(1, 2, 7);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(game.getString(com.talvirio.miaomiao.R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("cocos2dcpp: OnSharedOver(7)\n", printed(game));
	}

	@Test
	public void payAndShareBeforeTheGameExistsDoNothing() throws Exception {
		Bomb game = (Bomb) GameHost.launch().get();
		// With the static instance cleared, paymsg and doShare must neither start an activity nor
		// print anything, even after both threads have run.
		Bomb.instance = null;
		Bomb.paymsg("30000001", "6", "");
		Bomb.doShare(1, 2, 7);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("", printed(game));
	}
}
