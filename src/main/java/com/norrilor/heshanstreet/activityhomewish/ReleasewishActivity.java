/*
 * Screen that takes a title and a body from two text fields and posts them to the wish-release
 * URL. onCreate wires the back and submit buttons and looks up both fields. A submit click reads
 * and trims both texts and passes them to modifyInfo, which shows the server's reply as a toast
 * and then closes the screen.
 */
package com.norrilor.heshanstreet.activityhomewish;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.ToastUtil;

import java.util.HashMap;

public class ReleasewishActivity extends Activity implements View.OnClickListener{

	private EditText ed_title;
	private EditText ed_content;
	private String title;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasewish);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		initView();
	}
	private void initView() {
		ed_title=(EditText)findViewById(R.id.title);
		ed_content=(EditText)findViewById(R.id.content);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			title=ed_title.getText().toString().trim();
			content=ed_content.getText().toString().trim();
			modifyInfo(title,content);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 
	 * 修改信息
	 */
	private void modifyInfo(String title,String content) {
		final HashMap<String, String> postValue = new HashMap<String, String>();
		postValue.put("title", title);
		postValue.put("content",content);
		// The poster's id is read from static state in MyApplication, not from this screen.
		postValue.put("id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getWishrelease()).postValue(postValue).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(ReleasewishActivity.this, resultStr);
				// finish runs on every reply, so the screen closes whatever the server answered;
				// the toast is the only feedback.
				finish();
				
			}
		});
	}
}
