/*
 * Runs GET requests through one lazily created, shared Apache HttpClient and returns the response
 * body as a string. getHttpClient builds the client on first use under a class-wide lock, so all
 * callers reuse the same thread-safe pooled connection manager. getHttp turns any failure into a
 * null return.
 */
package com.norrilor.heshanstreet.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 链接网络类
 * */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	private static HttpClient mHttpClient = null;
	
	private synchronized static HttpClient getHttpClient() {
		// Sets a 10 s limit to connect and 10 s between reads. At most 20 pooled connections are
		// allowed overall, which is reached before the per-route limit of 30, and a caller waits
		// up to 1 s for a free pooled connection. Redirects are not followed, so a 3xx body is
		// returned as is.
		if (mHttpClient == null) {
			// HTTP参数设置
			HttpParams mHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(mHttpParams, 10 * 1000);// 设置连接超时和Socket超时
			HttpConnectionParams.setSoTimeout(mHttpParams, 10 * 1000);
			HttpConnectionParams.setTcpNoDelay(mHttpParams, true);
			HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);
			ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams,
					new ConnPerRouteBean(30));// 每个路由的最大连接个数
			ConnManagerParams.setMaxTotalConnections(mHttpParams, 20);
			ConnManagerParams.setTimeout(mHttpParams, 1000L);
			HttpClientParams.setRedirecting(mHttpParams, false);
			HttpProtocolParams.setContentCharset(mHttpParams, "UTF-8");// 设置汉字编码
			String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
			HttpProtocolParams.setUserAgent(mHttpParams, userAgent);

			SchemeRegistry mRegistry = new SchemeRegistry();
			// Only http on port 80 and https on port 443 are registered; any other scheme fails in
			// execute, and getHttp then returns null.
			mRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			mRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					mHttpParams, mRegistry);
			mHttpClient = new DefaultHttpClient(manager, mHttpParams);
		}

		return mHttpClient;
	}
	/**
	 * 执行GET请求
	 * @param url 请求地址
	 * @return 响应内容，失败时为null
	 * */
	public static String getHttp(String url){
		String res=null;
		
		// When StringUtils.isEmpty reports the URL empty, the method returns null without sending
		// a request.
		if(StringUtils.isEmpty(url)) {
			return null;
		}
		
		BufferedReader in = null;
		try {
			HttpGet request = new HttpGet(url);
			HttpClient mHttpClient = getHttpClient();
			HttpResponse response=mHttpClient.execute(request);
			in = new BufferedReader(
					new InputStreamReader(response.getEntity().getContent(),"UTF-8"));
			StringBuffer sb= new StringBuffer();
			String line="";
			// readLine drops line breaks, so a multi-line body comes back joined into one line.
			// The status code is never checked, so an error page's body is returned like a
			// success.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			in.close();
			res=sb.toString();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		} finally{
			// Closes the reader when an exception skipped the close above; a second close on the
			// same BufferedReader does nothing.
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString());
				}
			}
		}

		return res;
	}
}
