/*
 * Parses the raw payment string once in the constructor into two strings, which the getters then
 * return unchanged.
 */
package com.galvalio.android.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果。PayTask.pay 返回的字符串形如 resultStatus={9000};memo={...};result={...}，
 * 按 key={value} 取 resultStatus 和 result；缺少的段为空串。
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Splits on ';' alone, so a value that itself contains ';' is cut. For example
		// result={a;b} yields the part result={a, which has no '}' and so gives an empty result.
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested first, because it also starts with result and would
			// otherwise fall into the result branch.
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** 取 "key={" 与最后一个 "}" 之间的文字。 */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		int end = part.lastIndexOf("}");
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
