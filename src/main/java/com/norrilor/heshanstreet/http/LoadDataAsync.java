/*
 * Wraps one background job for an Activity in an AsyncTask, optionally showing a loading dialog
 * while it runs and a toast when the job reports an error. The LoadDataListener supplies the three
 * phases: preExecute runs on the UI thread, doInBackground on a worker thread, and postExecute
 * only when the worker returned null.
 */
package com.norrilor.heshanstreet.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;

/**
 * 异步任务
 * */
@SuppressLint("InflateParams") 
public class LoadDataAsync extends AsyncTask<String, String, String> {

	private Activity activity;
	/**
	 * Defaults to false here; HttpRequest sets it from its builder, where the default is true.
	 */
	private boolean isShow = false;
	private Dialog loadDialog;
	private Animation mAnimation;
	private LayoutInflater mLayoutInflater;
	private LoadDataListener mListener;

	public LoadDataAsync(Activity activity) {
		this.activity = activity;
		createAnimation();
	}

	/**
	 * 动画
	 * */
	private void createAnimation() {
		loadDialog = new Dialog(activity, R.style.dialog_untran);
		// Touching outside only dismisses the dialog; the task keeps running.
		loadDialog.setCanceledOnTouchOutside(true);
		mLayoutInflater = LayoutInflater.from(activity);
		View mView = mLayoutInflater.inflate(R.layout.animation_layout, null);
		loadDialog.setContentView(mView);
		loadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * Has the same effect as setListener. Either one must be called before execute, since
	 * onPreExecute already reads the listener.
	 */
	public void setLoadData(LoadDataListener listener) {
		mListener = listener;
	}
	
	public void isShowAnimation(boolean isShowAnimation) {
		isShow = isShowAnimation;
	}

	/**
	 * 展示动画
	 * */
	private void showAnimation() {
		if (loadDialog != null ) {
			loadDialog.show();
		}
	}

	/**
	 * 关闭动画
	 * */
	private void dismissAnimation() {
		if (loadDialog != null) {
			loadDialog.dismiss();
		}
	}

	/**
	 * 接口
	 * */
	public interface LoadDataListener {
		/**
		 * 执行前
		 * */
		public void preExecute();
		/**
		 * 后台执行
		 * */
		public String doInBackground();
		/**
		 * 执行后
		 * */
		public void postExecute();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShow) {
			showAnimation();
		}
		if (mListener != null) {
			mListener.preExecute();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String toast = null;
		if (mListener != null) {
			toast = mListener.doInBackground();
		}
		return toast;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (isShow) {
			dismissAnimation();
		}
		// A non-null result is the error text from doInBackground. It is shown as a toast and the
		// listener's postExecute is skipped, so success is signalled only by null.
		if (result != null) {
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		} else {
			if (mListener != null) {
				mListener.postExecute();
			}
		}

	}

	@Override
	protected void onCancelled() {
		// Dismisses even when the dialog was never shown, since isShow is not checked here.
		dismissAnimation();
		super.onCancelled();
	}

	public void setListener(LoadDataListener listener) {
		mListener = listener;
	}
}
