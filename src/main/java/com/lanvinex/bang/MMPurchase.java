/*
 * Wraps the MM purchase SDK for the `Bomb` activity. The constructor stores the activity in a
 * static field, then `init` configures the singleton `Purchase` with app info and attaches an
 * `IAPListener`. `pay` orders one unit of the given item. The listener sends the init result to
 * `IAPHandler` as a toast, and reports billing results to native code by calling `Bomb.getpay` on
 * the GL thread. SDK exceptions are printed and not rethrown, so a failed call is only visible in
 * the log.
 */
package com.lanvinex.bang;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMPurchase {
	private String payName;
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	/**
	 * Static and filled by `init`; `pay` dereferences it, so the constructor must have run first.
	 */
	private static Purchase purchase = null;
	IAPHandler iapHandler;
	IAPListener mListener;
	ProgressDialog p_dialog;
	/**
	 * Overwritten by each constructor call; the handler and listener receive this value when
	 * `init` creates them.
	 */
	static Bomb instance = null;

	public MMPurchase(Bomb context) {
		instance = context;
		init();
	}

	public void init() {
		purchase = Purchase.getInstance();
		iapHandler = new IAPHandler(instance);
		mListener = new IAPListener(instance, iapHandler);
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Kept in its own try block so that `init` is still attempted if `setAppInfo` throws.
		try {
			purchase.init(instance, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(String name) {
		Log.w("购买消息", "购买物品:" + name);
		payName = name;
		try {
			// If `order` throws, the exception is only printed and `getpay` is never called, so
			// native code gets no result for that attempt.
			purchase.order(instance, name, 1, true, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	class IAPHandler extends Handler {
		public static final int INIT_FINISH = 10000;
		public static final int BILL_FINISH = 10001;
		public static final int QUERY_FINISH = 10002;
		public static final int UNSUB_FINISH = 10003;

		private Bomb context;

		public IAPHandler(Bomb context) {
			super();
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only `INIT_FINISH` produces any output; every other `what` value falls to `default`
			// and is dropped.
			switch (msg.what) {
			case INIT_FINISH: {
				// `obj` is the result string that `onInitFinish` attaches to the message.
				initShow((String) msg.obj);
				break;
			}
			default:
				break;
			}
		}

		private void initShow(String msg) {
			Toast.makeText(context, "初始化：" + msg, Toast.LENGTH_LONG).show();
		}

		public void showDialog(String title, String msg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			// A null message is shown as "Undefined error" rather than an empty dialog body.
			builder.setMessage((msg == null) ? "Undefined error" : msg);
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	class IAPListener implements OnPurchaseListener {
		private final String TAG = "IAPListener";

		private IAPHandler iapHandler;
		private Bomb context;

		public IAPListener(Bomb context, IAPHandler iapHandler) {
			this.context = context;
			this.iapHandler = iapHandler;
		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			Log.d(TAG, "billing finish, status code = " + code);
			String result = "订购结果：订购成功";
			Message msg = iapHandler
					.obtainMessage(IAPHandler.BILL_FINISH);

			if (code == 102) { // 支付信息返回成功
				// When the code is 102 but the map is null, neither branch calls `getpay`, so
				// native code receives no result.
				if (arg1 != null) {
					String paycode = (String) arg1.get("Paycode"); //付费代码
					if (paycode != null && paycode.trim().length() != 0) {
						result += ",Paycode:" + paycode;
					}
					
				    String tradeID = (String) arg1.get("TradeID"); //交易流水号
				    if (tradeID != null && tradeID.trim().length() != 0) {
						 result += ",tradeid:" + tradeID;
					}
				    // Uses the static `Bomb.instance` rather than this listener's `context` field.
				    final Bomb m = Bomb.instance;
					// `getpay` is native, so it is queued on the GL thread rather than called from
					// this SDK callback.
					m.runOnGLThread(new Runnable() {		
						@Override
						public void run() {
							Bomb.getpay(1);
						}
					});
				}
			} else { //如果支付失败，会把失败原因返回
				// Replaces the default success text with the SDK's reason for this code.
				result = "订购结果：" + Purchase.getReason(code);
				final Bomb m = Bomb.instance;
				m.runOnGLThread(new Runnable() {		
					@Override
					public void run() {
						Bomb.getpay(0);
					}
				});
			}
			System.out.println(result);
		}

		@Override
		public void onInitFinish(int code) {
			Log.d(TAG, "Init finish, status code = " + code);
			Message message = iapHandler
					.obtainMessage(IAPHandler.INIT_FINISH);
			String result = "初始化结果：" + Purchase.getReason(code);
			message.obj = result;
			// Delivers the message to `iapHandler`, whose `INIT_FINISH` case shows it as a long
			// toast.
			message.sendToTarget();
		}

		@Override
		public void onQueryFinish(int arg0, HashMap arg1) {

		}

		@Override
		public void onUnsubscribeFinish(int arg0) {

		}
	}

}
