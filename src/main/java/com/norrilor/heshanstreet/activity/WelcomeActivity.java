/*
 * Shows a splash screen for 3000 ms, then opens MainActivity and finishes. If a username and a
 * password are both saved in settings, they are first posted to the login address. A response is
 * parsed to mark the app logged in and to keep the returned id. The timer starts whether or not a
 * login was sent and does not depend on its result.
 */
package com.norrilor.heshanstreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.LoginBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.SettingUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

/**
 * 欢迎页面
 */

public class WelcomeActivity extends Activity {
    private String username = "";
    private String password = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        username = SettingUtils.getString(this, StaticURL.USERNAME);
        password = SettingUtils.getString(this, StaticURL.PASSWORD);

        // Both values must be non-empty; TextUtils.isEmpty also treats null as empty.
        if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)){
            loginService(username,password);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes the splash screen, so pressing back in MainActivity does not
                // return to it.
                finish();
            }
        }, 3000);
    }

    /**
     * 把已保存的用户信息提交到服务器验证
     */
    private void loginService(String username,String password){
        // Insertion order is kept, username before password.
        LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
        postPairs.put("username",username);
        postPairs.put("password",password);
        HttpRequest build = new HttpRequest.Builder(this, StaticURL.getLogin()).postPairs(postPairs).isShowAnimation(false).builder();
        build.addDataListener(new HttpRequest.GetDataListener() {
            @Override
            public void getData(String resultStr) {
                Gson g = new Gson();
                LoginBean loginBean = g.fromJson(resultStr, LoginBean.class);
                // Marks the session logged in and keeps the returned id in application-wide static
                // fields.
                MyApplication.isLogin = true;
                String id = loginBean.getId();
                MyApplication.mId = id;
            }
        });
    }
}
