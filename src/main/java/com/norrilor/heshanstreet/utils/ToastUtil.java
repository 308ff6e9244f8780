/*
 * Shows a message as a short or long toast; each call builds and shows a new Toast.
 */
package com.norrilor.heshanstreet.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 * */
public class ToastUtil {

	/** 短时间提示 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 长时间提示 */
	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
