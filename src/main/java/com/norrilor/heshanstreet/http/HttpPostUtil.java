/*
 * Sends POST requests with either a URL-encoded form or a multipart body of strings and files.
 * Every request goes through execute, which builds a fresh HttpClient with 10-second connect and
 * read timeouts and shuts it down afterwards. The result is a single String: the body on status
 * 200, the marker "404" for any other status, "503" on a timeout, and null on any other exception.
 * Callers must test for these markers before treating the value as a body.
 */
package com.norrilor.heshanstreet.http;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * POST请求类：表单和文件上传
 * */
public class HttpPostUtil {

	private static final String TAG = "HttpPostUtil";
	/** 服务器异常（非200），HttpRequest据此提示 */
	private static final String SERVICE_ERROR = "404";
	/** 连接超时 */
	private static final String TIME_OUT = "503";
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 表单POST（UTF-8）
	 * @return 响应内容，失败时为null
	 * */
	public static String post(String url, List<NameValuePair> params) {
		try {
			// An encoding failure or any IOException other than a timeout ends in null here.
			return execute(url, new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	/**
	 * 上传参数和两个文件，为null的文件不上传
	 * */
	public static String post(String url, HashMap<String, String> values,
			File file, String fileKey, File file2, String fileKey2) {
		// The first file enters the map only when present; the second is passed on separately, and
		// both become parts under their own keys.
		HashMap<String, File> files = new HashMap<String, File>();
		if (file != null) {
			files.put(fileKey, file);
		}
		return post(url, values, files, file2, fileKey2);
	}

	/**
	 * 上传参数和文件集合，为null的文件不上传
	 * */
	public static String post(String url, HashMap<String, String> values,
			HashMap<String, File> files, File file2, String key2) {
		try {
			MultipartEntity entity = new MultipartEntity();
			for (Map.Entry<String, String> e : values.entrySet()) {
				// Each value becomes a UTF-8 string part, so non-ASCII text keeps its characters.
				entity.addPart(e.getKey(), new StringBody(e.getValue(), UTF_8));
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				// Null files in the map are skipped rather than failing the whole upload.
				if (e.getValue() != null) {
					entity.addPart(e.getKey(), new FileBody(e.getValue()));
				}
			}
			if (file2 != null) {
				entity.addPart(key2, new FileBody(file2));
			}
			return execute(url, entity);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	/**
	 * 发送请求：非200返回"404"，超时返回"503"
	 * */
	private static String execute(String url, HttpEntity entity) throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);// 设置连接超时和Socket超时
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpClient client = new DefaultHttpClient(params);
		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			// Any IOException besides a timeout propagates to the post methods, which log it and
			// return null.
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				return SERVICE_ERROR;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (InterruptedIOException e) {
			// 连接超时和读取超时
			Log.e(TAG, e.toString());
			return TIME_OUT;
		} finally {
			// Runs on every path, early returns included, so each request's connections are
			// released.
			client.getConnectionManager().shutdown();
		}
	}
}
