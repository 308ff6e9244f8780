/*
 * Lets the user comment on a branch post whose id arrives in the ID extra. Submitting sends the
 * text, the current user id and the post id as form pairs. When the request's data listener fires,
 * the reply string is shown as a toast and the activity finishes with RESULT_OK so the caller can
 * reload its comments. Back and submit share one click listener.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.ToastUtil;

import java.util.LinkedHashMap;

/**
 * 评论支部动态，动态id由"ID"传入
 */
public class CommentActivity extends Activity implements View.OnClickListener {

	/**
	 * Post id from the ID extra, read once in onCreate and sent unchanged with every submit.
	 */
	private String id;
	private EditText ed;
	/**
	 * Captured in onClick just before submit(), which reads this field rather than the EditText.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		id = getIntent().getStringExtra("ID");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit_comment).setOnClickListener(this);
		ed = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit_comment:
			content = ed.getText().toString();
			// Only an empty field is blocked; text of spaces alone is not trimmed and goes
			// through.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(this, "请填写评论");
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评论
	 */
	private void submit() {
		// Insertion order fixes the form order as content, user_id, id.
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("content", content);
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getComment()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(CommentActivity.this, resultStr);
				// 通知详情页刷新评论
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
