// Stand-in for the Alipay SDK: a payment answers "not paid" (resultStatus 6001, cancelled) unless
// a test's own call of setResultStatusForTest sets another status. Called off the main thread,
// as the app does.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String NOT_PAID = "6001";

	private static String resultStatus = NOT_PAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status the next payments answer with (9000 paid, 8000 pending, ...). */
	public static void setResultStatusForTest(String status) {
		resultStatus = status;
	}

	/** For tests only: payments answer "not paid" again. */
	public static void resetResultStatusForTest() {
		resultStatus = NOT_PAID;
	}

	/** The answer has the form resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo) {
		// Unlike the Alipay SDK, nothing is paid here: the answer is built from the status a test
		// set, which is 6001 unless changed.
		String status = resultStatus;
		boolean paid = "9000".equals(status);
		String memo = paid ? "" : NOT_PAID.equals(status) ? "用户中途取消" : "";
		String result = paid && orderInfo != null ? orderInfo : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}

	/** No Alipay account is known on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}
}
