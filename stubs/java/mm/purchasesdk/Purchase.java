/*
 * Stand-in for the billing SDK, which is not to be had here. There is no billing
 * service behind it: init answers that it is ready, and every order answers not paid.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int INIT_DONE = 100;
	public static final int NOT_PAID = 401;

	private static Purchase instance;

	private String appId;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_DONE:
			return "billing stand-in ready, no billing service here";
		case NOT_PAID:
			return "not paid: no billing service here";
		default:
			return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void order(Context context, String paycode, int count, boolean showDialog, OnPurchaseListener listener) {
		System.out.println("order " + paycode + " x" + count + " for app " + appId + ": " + getReason(NOT_PAID));
		listener.onBillingFinish(NOT_PAID, null);
	}
}
