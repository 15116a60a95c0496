/*
 * Converts between unsigned integers and big-endian byte arrays, most significant byte first, in
 * 4-byte and 2-byte forms.
 */
package com.galvalio.android.utils;

public class ProtocolUtil {

	/**
	 * 将byte数组转为unsignedInt
	 * 
	 * @param byteArray
	 * @param pos
	 */
	public static long byteArrayToUInt(byte[] byteArray, int pos) {
		long value = 0;
		for (int i = 0; i < 4; i++) {
			// Masking with 0xFF drops sign extension, so bytes 00 00 01 02 at pos give 258. Reads
			// pos through pos+3, all of which must exist in the array.
			value += ((long) (byteArray[i + pos] & 0xFF)) << ((3 - i) * 8);
		}

		return value;
	}

	/**
	 * 将byte数组转为unsignedShort
	 * 
	 * @param byteArray
	 * @param pos
	 */
	public static int byteArrayToUShort(byte[] byteArray, int pos) {
		int value = 0;
		for (int i = 0; i < 2; i++) {
			value += (byteArray[i + pos] & 0xFF) << ((1 - i) * 8);
		}

		return value;
	}

	/**
	 * 将unsignedInt转为byte数组
	 * 
	 * @param data
	 */
	public static byte[] uIntToByteArray(long data) {

		byte[] b = new byte[4];
		// Keeps only the low 32 bits of data; 258 gives 00 00 01 02.
		b[0] = (byte) ((data >> 24) & 0xFF);
		b[1] = (byte) ((data >> 16) & 0xFF);
		b[2] = (byte) ((data >> 8) & 0xFF);
		b[3] = (byte) ((data >> 0) & 0xFF);
		return b;
	}

	/**
	 * 将unsignedShort转为byte数组
	 * 
	 * @param data
	 */
	public static byte[] uShortToByteArray(int data) {

		byte[] b = new byte[2];
		b[0] = (byte) ((data >> 8) & 0xFF);
		b[1] = (byte) ((data >> 0) & 0xFF);
		return b;
	}


}
