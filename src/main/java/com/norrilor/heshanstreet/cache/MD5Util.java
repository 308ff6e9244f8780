/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.norrilor.heshanstreet.cache;

import java.security.MessageDigest;

/**
 * MD5工具类
 * */
public class MD5Util {

	/**
	 * 字符串的MD5值（小写十六进制）
	 * */
	public static String getMD5String(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff" and
				// padded to two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5和UTF-8在所有平台上都可用
			throw new RuntimeException(e);
		}
	}
}
