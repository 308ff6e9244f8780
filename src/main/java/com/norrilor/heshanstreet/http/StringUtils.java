/*
 * Small static helpers for null-aware string comparison, null-or-empty checks and undoing a few
 * HTML entity escapes.
 */
package com.norrilor.heshanstreet.http;

/**
 * 字符串工具类
 * */
public class StringUtils {

	/**
	 * 比较两个字符串，两者都为null时相等
	 * */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * 判断字符串是否为null或空串
	 * */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 还原服务器转义过的HTML字符，&amp;最后处理
	 * */
	public static String replaceEscapeCharactar(String str) {
		// Doing &amp; last turns "&amp;lt;" into the literal text "&lt;" rather than "<". str must
		// not be null.
		return str.replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&nbsp;", " ")
				.replace("&amp;", "&");
	}
}
