/*
 * Reports whether an entire string matches a regular expression; null input never matches.
 */
package com.galvalio.android.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegExpUtil {

	/**
	 * 整个字符串是否匹配正则，null 不匹配
	 */
	public static boolean matches(String input, String regExp) {
		if (input == null) {
			return false;
		}
		return Pattern.compile(regExp).matcher(input).matches();
	}
}
