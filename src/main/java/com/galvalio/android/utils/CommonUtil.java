/*
 * Static helpers shared by the app. They check for empty strings, build random lowercase
 * alphanumeric strings of 8 or 16 characters, hash text to a lowercase hexadecimal MD5, do decimal
 * arithmetic on doubles through BigDecimal, and copy files with null-tolerant stream closing. The
 * random generator is one shared instance, and building a string locks it.
 */
package com.galvalio.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.Random;

/**
 * 通用工具：字符串判断、随机串、MD5、金额计算、文件复制
 */
public class CommonUtil {

	private static final String TAG = "CommonUtil";

	/**
	 * 36 characters, so every position of a random string is one of 26 letters or 10 digits.
	 */
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

	private static final Random random = new Random();

	/**
	 * null 或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 8位随机串，用作界面TAG后缀和请求的任务id
	 */
	public static String getRandomStr() {
		return getRandomStr(8);
	}

	/**
	 * 16位随机串
	 */
	public static String getRandomStr2() {
		return getRandomStr(16);
	}

	private static String getRandomStr(int length) {
		StringBuilder sb = new StringBuilder(length);
		// The lock makes concurrent callers take turns on the one Random instance.
		synchronized (random) {
			for (int i = 0; i < length; i++) {
				sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
			}
		}
		return sb.toString();
	}

	/**
	 * 32位小写十六进制的MD5，str 为 null 时返回 null
	 */
	public static String getMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking the shifted value keeps sign extension out: the byte 0xff is -1,
				// shifting gives -1, and & 0xf turns it into 15, which prints as "f".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.e(TAG, "md5 fail", e);
			return null;
		}
	}

	/**
	 * 减法 a - b，没有浮点误差，如 500 - 300 得 "200"
	 */
	public static String jianFa(double a, double b) {
		// valueOf goes through the double's shortest decimal form, so 0.3 - 0.1 gives "0.2".
		// Stripping zeros alone would turn 500 - 300 into 2E+2; toPlainString prints "200".
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b))
				.stripTrailingZeros().toPlainString();
	}

	/**
	 * 乘法 a * b，保留两位小数（四舍五入）
	 */
	public static double chengFa2(double a, double b) {
		// Because the rounding is done in decimal, 1.005 × 1 gives 1.01. Plain double arithmetic
		// would give 1.00, since 1.005 is held slightly below its decimal value.
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b))
				.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 复制文件，源文件不存在时什么都不做
	 * 
	 * @return 是否复制成功
	 */
	public static boolean copyFile(File src, File dst) {
		if (src == null || dst == null || !src.exists()) {
			return false;
		}
		File parent = dst.getParentFile();
		// Missing parent folders are created so that opening dst does not fail for that reason.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtil.e(TAG, "复制文件失败", e);
			return false;
		} finally {
			// Both streams are closed however the copy ends. The helpers skip a stream that was
			// never opened.
			closeInputStream(in);
			closeOutputStream(out);
		}
	}

	public static void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
