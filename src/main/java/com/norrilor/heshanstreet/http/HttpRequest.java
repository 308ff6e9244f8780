/*
 * Builds and immediately runs one HTTP call on a LoadDataAsync background task, then turns the
 * response into either a toast message or a string for the caller. Builder collects the URL, form
 * values or ordered pairs, and files. builder() calls the private constructor, which copies these
 * settings and starts the task at once. getReturnValue picks how to send the request,
 * doInBackground sorts the response into error or result, and postExecute hands the kept string to
 * the GetDataListener registered through addDataListener.
 */
package com.norrilor.heshanstreet.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	/** 链接超时 */
	private final String TIME_OUT = "503";
	/** 无网络提示 */
	private final String ERROR_MESSAGE = "亲，网络不给力，请查看网络";
	/** 404错误 */
	private final String SERVICE_ERROR = "404";
	private final String RESULT = "请求结果";
	/** 异步任务 */
	private LoadDataAsync mLoadDataAsync;
	/** 链接 */
	private String mUrl;
	/** 上下文 */
	private Activity mActivity;
	/** POST参数*/
	private HashMap<String, String> mPostValues;
	/** POST参数对 */
	private LinkedHashMap<String, String> mPostPairs;
	/** 上传图片 */
	private File fileName;
	/** 上传图片的键 */
	private String fileKey;
	/** 上传的文件 */
	private File vedioFile;
	/** 上传的文件的键 */
	private String vedioFileKey;
	/** 上传的文件集合 */
	private HashMap<String, File> mFiles;
	/** 是否展示动画 */
	private boolean isShowAnimation = true;
	/** 获取数据接口 */
	private GetDataListener mDataListener;
	
	/**
	 * 初始化数据
	 * */
	private HttpRequest(Builder builder) {
		mActivity = builder.activity;
		mUrl = builder.url;
		isShowAnimation = builder.isShowAnimation;
		mPostValues = builder.postValue;
		mPostPairs = builder.postPairs;
		fileName = builder.fileName;
		fileKey = builder.fileKey;
		vedioFile = builder.vedioFile;
		vedioFileKey = builder.vedioFileKey;
		mFiles = builder.files;
		// The task starts here, so every builder setting must be made before builder(). The data
		// listener is read only in postExecute, so it must be added before the task finishes.
		createHttpRequest();
	}
	
	/**
	 * 请求数据
	 * */
	private void createHttpRequest() {
		LoadDataAsync.LoadDataListener dataListener =  new LoadDataAsync.LoadDataListener() {
			// Written by doInBackground and read by postExecute; it stays null on every error
			// branch, so getData is never called for those.
			String resultStr;

			@Override
			public void preExecute() {
				
			}

			@Override
			public void postExecute() {
				// LoadDataAsync calls this only when doInBackground returned a null toast.
				// resultStr can still be null then, for instance after a JSONException, and in
				// that case nothing is delivered.
				if(mDataListener != null && resultStr != null) {
					mDataListener.getData(resultStr);
				}
			}
			/**
			 * 请求数据，后台处理
			 * */
			@Override
			public String doInBackground() {
				String toast = null;
				String content = getReturnValue();
				System.out.println("返回结果:\n" + content);
				// Order matters: the literal bodies "404" and "503" are checked before emptiness,
				// and a null or empty body yields ERROR_MESSAGE.
				if(StringUtils.equals(SERVICE_ERROR, content)) {//服务器异常
					toast = "服务器异常";
				} else if(StringUtils.equals(TIME_OUT, content)) {//连接超时
					toast = "服务器响应超时";
				} else if(TextUtils.isEmpty(content)) {
					toast = ERROR_MESSAGE;
				} else if(mPostValues != null || mPostPairs != null) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("flag")) {
							// flag is read as a string and parsed, and 100 or 99 count as success.
							// For example, {"flag":"100","message":"ok"} delivers ok, while
							// {"flag":"1","message":"bad"} shows bad as a toast.
							int flag = Integer.valueOf(jsonObject.getString("flag"));
							if(flag == 100 || flag == 99) {
								try {
									resultStr = jsonObject.getString("message");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								toast = jsonObject.getString("message");
								resultStr = null;
							}
						} else {
							toast = "服务端JSON无flag标志";
							resultStr = null;
						}
					} catch (JSONException e) {
						// Malformed JSON leaves both toast and resultStr null, so the dialog
						// closes with neither a toast nor a callback.
						e.printStackTrace();
					}
				} else {
					resultStr = content;
				}
				return toast;
			}
		};
		mLoadDataAsync = new LoadDataAsync(mActivity);
		mLoadDataAsync.setListener(dataListener);
		mLoadDataAsync.isShowAnimation(isShowAnimation);
        mLoadDataAsync.execute();
	}
	
	/**
	 * 请求数据
	 * */
	protected String getReturnValue() {
		String content = null;
		// The first match wins: form values with a file map, then form values with the single-file
		// fields, then ordered pairs, else a GET. Pairs are ignored whenever postValue is also
		// set, and the video file and key are passed to both form-value calls.
		if (mPostValues != null) {
			if (mFiles != null) {
				content = HttpPostUtil.post(mUrl, mPostValues, mFiles, vedioFile,
						vedioFileKey);
			} else {
				content = HttpPostUtil.post(mUrl, mPostValues, fileName, fileKey, vedioFile,
						vedioFileKey);
			}
		} else if(mPostPairs != null) {
			List<NameValuePair> mValuesPairs = getPostValuesPairs(mPostPairs);
			content = HttpPostUtil.post(mUrl, mValuesPairs);
		}else {
			content = HttpUtil.getHttp(mUrl);
		}
		// Logs the URL only, not the response.
		Log.e(RESULT, RESULT + ":" + mUrl);
		return content;
	}
	
	/**
	 * 参数对列表
	 * 
	 * @param mPostPairs
	 *            参数对别名
	 * @return params
	 * */
	private List<NameValuePair> getPostValuesPairs(LinkedHashMap<String, String> mPostPairs) {
		StringBuilder printUrl = new StringBuilder();
		printUrl.append(mUrl);
		// The printed URL is only for logging; the returned list is what gets sent. For example,
		// url a/b?x=1 with pairs p=1, q=2 prints a/b?x=1&p=1&q=2, and an empty map prints the URL
		// with a trailing separator and returns an empty list. Values are appended without
		// encoding.
		if(mUrl.contains("?")) {
			printUrl.append("&");
		} else {
			printUrl.append("?");
		}
		List<NameValuePair> postPairs = new ArrayList<NameValuePair>();
		// The LinkedHashMap keeps insertion order, so the pairs are sent in the order they were
		// put.
		Iterator<String> iterator = mPostPairs.keySet().iterator();
		while (iterator.hasNext()) {
			String mKey = iterator.next();
			String mValue = mPostPairs.get(mKey);
			postPairs.add(new BasicNameValuePair(mKey, mValue));
			printUrl.append(mKey);
			printUrl.append("=");
			printUrl.append(mValue);
			if(iterator.hasNext()) {
				printUrl.append("&");
			}
		}
		System.out.println("url=" + printUrl.toString());
		Log.e("url", printUrl.toString());
		return postPairs;
	}
	
	/**
	 * 获取数据的接口
	 * */
	public interface GetDataListener {
		void getData(String result);
	}

	/**
	 * 添加获取数据监听
	 * */
	public void addDataListener(GetDataListener listener) {
		// A null listener is ignored and any earlier one is kept.
		if (listener != null) {
			mDataListener = listener;
		}
	}
	
	/**
	 * Setters keep the passed references. isShowAnimation defaults to true, and every other field
	 * defaults to null.
	 */
	public static class Builder {
		private Activity activity;
		private String url;
		//上传图片
		private File fileName;
		private String fileKey;
		//上传视频
		private File vedioFile;
		private String vedioFileKey;
		private HashMap<String, String> postValue;
		private HashMap<String, File> files;
		private LinkedHashMap<String, String> postPairs;
		//是否展示动画
		private boolean isShowAnimation = true;
		
		/**
		 * @param activity 上下文
		 * @param url 地址
		 * */
		public Builder(Activity activity, String url) {
			this.activity = activity;
			this.url = url;
		}
		
		public Builder isShowAnimation(boolean isShowAnimation) {
			this.isShowAnimation = isShowAnimation;
			return this;
		}
		
		public Builder fileName(File fileName) {
			this.fileName = fileName;
			return this;
		}
		
		public Builder fileKey(String fileKey) {
			this.fileKey = fileKey;
			return this;
		}
		
		public Builder vedioFile(File vedioFile) {
			this.vedioFile = vedioFile;
			return this;
		}
		
		public Builder postFiles(HashMap<String, File> files) {
			this.files = files;
			return this;
		}
		
		public Builder vedioFileKey(String vedioFileKey) {
			this.vedioFileKey = vedioFileKey;
			return this;
		}
		public Builder postValue(HashMap<String, String> postValue) {
			this.postValue = postValue;
			return this;
		}
		
		public Builder postPairs(LinkedHashMap<String, String> postPairs) {
			this.postPairs = postPairs;
			return this;
		}
		
		/**
		 * Creates the request and starts its network task at once; each call starts another task.
		 */
		public HttpRequest builder() {
			return new HttpRequest(this);
		}
	}

}
