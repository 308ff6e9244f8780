/*
 * Login screen. Its fields are prefilled from credentials saved through SettingUtils, and the
 * login button checks that both fields are non-empty before posting them. A reply saves the typed
 * credentials, marks MyApplication as logged in with the returned id and finishes the screen.
 * isfirst, set by callers that force a login, makes back open MainActivity instead of simply
 * finishing.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activity.MainActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.LoginBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.SettingUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_username, et_password;
	private AlertDialog show;
	/**
	 * True only when the launching intent carries isfirst set to true; FragPerson sets it when no
	 * user is logged in and after logout.
	 */
	private boolean isFirst = false;
	private String username = "", password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.back).setOnClickListener(this);
		if (getIntent().hasExtra("isfirst")) {
			isFirst = getIntent().getExtras().getBoolean("isfirst");
		}
		initUI();
		// Saved values are written after a login reply; a null or empty saved value leaves its
		// field as the layout defines it.
		username = SettingUtils.getString(LoginActivity.this, StaticURL.USERNAME);
		password = SettingUtils.getString(LoginActivity.this, StaticURL.PASSWORD);
		if (!TextUtils.isEmpty(username)) {
			et_username.setText(username);
		}
		if (!TextUtils.isEmpty(password)) {
			et_password.setText(password);
		}
	}

	private void initUI() {
		findViewById(R.id.login_toregister).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.login_username);
		et_password = (EditText) findViewById(R.id.login_password);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same isFirst rule as the back button, and the event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFirst) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		show = new AlertDialog.Builder(this).setMessage("请联系管理人员找回密码，联系电话：5550100")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						show.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (isFirst) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.login_btn:
			// These locals shadow the fields holding the saved credentials, so only the typed text
			// is checked and sent.
			String username = et_username.getText().toString();
			String password = et_password.getText().toString();
			// An empty account or password stops here with a toast, and no request is sent.
			if (TextUtils.isEmpty(username)) {
				ToastUtil.showToast(this, "请输入帐号");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(this, "请输入密码");
				return;
			}
			loginService(username, password);
			break;
		case R.id.login_forget:
			showDialog();
			break;
		}
	}

	/**
	 * The parameters are final because the reply callback saves them once the reply arrives.
	 */
	private void loginService(final String username, final String password) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("username", username);
		postPairs.put("password", password);
		HttpRequest request = new HttpRequest.Builder(LoginActivity.this, StaticURL.getLogin()).postPairs(postPairs)
				.builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				Log.e("login=====", resultStr);
				// The reply is taken as a successful login: the typed credentials are saved for
				// prefilling, and the id from the parsed LoginBean becomes MyApplication.mId,
				// which the other screens send as user_id.
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				SettingUtils.putString(LoginActivity.this, StaticURL.USERNAME, username);
				SettingUtils.putString(LoginActivity.this, StaticURL.PASSWORD, password);
				Gson gson = new Gson();
				LoginBean loginBean = gson.fromJson(resultStr, LoginBean.class);
				MyApplication.isLogin = true;
				MyApplication.mId = loginBean.getId();
				finish();
			}
		});
	}
}
