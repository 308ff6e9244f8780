/*
 * Downloads a URL with HttpURLConnection into a named file, creating the folder first, and returns
 * the file or null. On an IOException the partial file is deleted. Both streams are closed in
 * every case, and close errors are only logged.
 */
package com.norrilor.heshanstreet.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具类
 * */
public class FileUtil {

	private static final String TAG = "FileUtil";
	/** 下载文件的保存目录，以分隔符结尾 */
	public static String savePath = Environment.getExternalStorageDirectory()
			+ File.separator + "HSSDownload" + File.separator;

	/**
	 * 下载url到dir/name
	 * @return 下载的文件，失败时为null
	 * */
	public static File getFile(String url, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// If the folder cannot be created, opening the output stream below throws and the
			// method returns null.
			folder.mkdirs();
		}
		File file = new File(folder, name);
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds; a longer stall throws and lands in the catch.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			// 不留下不完整的文件
			file.delete();
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}
}
