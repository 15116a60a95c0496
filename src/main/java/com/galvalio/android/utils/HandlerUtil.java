/*
 * Case numbers shared by the request callback and the result handler.
 */
package com.galvalio.android.utils;

public class HandlerUtil {
	public static final int case0 = 0;
	public static final int case1 = 1;
	public static final int case2 = 2;
	public static final int case3 = 3;
	public static final int case4 = 4;
	public static final int case5 = 5;
	public static final int case6 = 6;
	public static final int case7 = 7;
	public static final int case8 = 8;
	public static final int case9 = 9;
	/**
	 * The values skip ahead from here: case10 is 16, not 10, and case10–case14 equal 16–20.
	 */
	public static final int case10 = 16;
	public static final int case11 = 17;
	public static final int case12 = 18;
	public static final int case13 = 19;
	public static final int case14 = 20;
}
