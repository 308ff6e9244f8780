/*
 * Lets the signed-in user change their password. onCreate wires the back and submit buttons to
 * onClick, which reads the three text fields, stops at the first empty one with a toast, and
 * otherwise passes all three values to modifyPwd. modifyPwd posts them, with the user id from
 * MyApplication.mId, to the password-change URL. Whatever string the request listener then
 * receives is shown as a toast before the screen closes.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.http.StringUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;

import java.util.LinkedHashMap;

public class ModifypassActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds the current password; it is read only when submit is clicked.
	 */
	private EditText oldPwd;
	private EditText newPwd;
	private EditText renewPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypass);
		findViewById(R.id.back).setOnClickListener(this);
		// initView must run after setContentView so that its findViewById calls resolve.
		initView();
	}

	private void initView() {
		oldPwd = (EditText) findViewById(R.id.oldpass);
		newPwd = (EditText) findViewById(R.id.newpass);
		renewPwd = (EditText) findViewById(R.id.renewpass);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Fields are checked in the order old, new, repeat; each break leaves the switch, so only
		// the first missing value is reported and nothing is sent.
		case R.id.submit:
			String oldpass = oldPwd.getText().toString();
			String newpass = newPwd.getText().toString();
			String renewpass = renewPwd.getText().toString();
			if(StringUtils.isEmpty(oldpass)){
				ToastUtil.showToast(this, "请输入原始密码");
				break;
			}
			if(StringUtils.isEmpty(newpass)){
				ToastUtil.showToast(this, "请输入新密码");
				break;
			}
			if(StringUtils.isEmpty(renewpass)){
				ToastUtil.showToast(this, "请再次输入密码");
				break;
			}
			// The two new-password entries are not compared here; both are forwarded as separate
			// fields.
			modifyPwd(oldpass,newpass,renewpass);
			break;
		default:
			break;
		}
	}

	private void modifyPwd(String oldPwd,String newPwd,String renewpwd){
		// LinkedHashMap keeps the form fields in insertion order: id, old_password, new_password,
		// confirm_password.
		LinkedHashMap<String,String> postPairs = new LinkedHashMap<>();
		postPairs.put("id", MyApplication.mId);
		postPairs.put("old_password", oldPwd);
		postPairs.put("new_password", newPwd);
		postPairs.put("confirm_password", renewpwd);
		HttpRequest request = new HttpRequest.Builder(ModifypassActivity.this, StaticURL.getModifypass())
		.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String resultStr) {
				// The response text is shown as it is, and the activity finishes whatever the
				// response says.
				ToastUtil.showToast(ModifypassActivity.this, resultStr);
				finish();
			}
		});
	}
}
