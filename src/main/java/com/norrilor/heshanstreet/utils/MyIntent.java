/*
 * Builds an ACTION_VIEW Intent for a local file, choosing the MIME type from its extension, so the
 * system offers a suitable viewer.
 */
package com.norrilor.heshanstreet.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开文档的Intent
 * */
public class MyIntent {

	/**
	 * 按扩展名选择MIME类型查看文件
	 * @param path 文件完整路径
	 * */
	public static Intent getWordFileIntent(String path) {
		String end = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		String type;
		if (end.equals("doc") || end.equals("docx")) {
			type = "application/msword";
		} else if (end.equals("pdf")) {
			type = "application/pdf";
		} else if (end.equals("xls") || end.equals("xlsx")) {
			type = "application/vnd.ms-excel";
		} else if (end.equals("ppt") || end.equals("pptx")) {
			type = "application/vnd.ms-powerpoint";
		} else if (end.equals("txt")) {
			type = "text/plain";
		} else {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
