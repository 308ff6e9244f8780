/*
 * Profile tab showing the signed-in user's name, job, group, points, signature and avatar, with
 * links to profile-related screens. Each resume checks MyApplication.isLogin. When logged in,
 * initData posts the user id, parses the reply into items and sends message 0 to handler, which
 * writes items into the views. When not logged in, it opens LoginActivity with isfirst set.
 * Logging out clears the shared login state and opens the same login screen.
 */
package com.norrilor.heshanstreet.activityperson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragPerson extends Fragment implements View.OnClickListener {
	private CircleImageView head;
	private TextView username, job, partment, integral, sign;
	/**
	 * items holds the last parsed profile; it is written in the reply callback and read only by
	 * handler.
	 */
	private AppBean items;

	@Override
	public void onResume() {
		super.onResume();
		// Without a login, no profile request is sent; LoginActivity gets isfirst true, so its
		// back action opens MainActivity rather than just finishing.
		if (MyApplication.isLogin) {
			initData();
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("isfirst", true);
			startActivity(intent);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The pager resumes this page beside the 考试 tab already, so showing it reloads the profile
		if (isVisibleToUser && isResumed() && MyApplication.isLogin) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_person, container, false);
		view.findViewById(R.id.rel_information).setOnClickListener(this);
		view.findViewById(R.id.tv_per_address).setOnClickListener(this);
		view.findViewById(R.id.tv_per_modify).setOnClickListener(this);
		view.findViewById(R.id.tv_per_myteam).setOnClickListener(this);
		view.findViewById(R.id.tv_per_share).setOnClickListener(this);
		view.findViewById(R.id.tv_per_rank).setOnClickListener(this);
		view.findViewById(R.id.tv_per_about).setOnClickListener(this);
		view.findViewById(R.id.logout).setOnClickListener(this);
		view.findViewById(R.id.mytest).setOnClickListener(this);

		head = (CircleImageView) view.findViewById(R.id.person_head_circleImageView);
		username = (TextView) view.findViewById(R.id.person_username);
		job = (TextView) view.findViewById(R.id.person_job);
		partment = (TextView) view.findViewById(R.id.person_partment);
		integral = (TextView) view.findViewById(R.id.tv_myintegral);
		sign = (TextView) view.findViewById(R.id.tv_sign);
		return view;
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);

		HttpRequest request = new HttpRequest.Builder(getActivity(), StaticURL.getMydangjian()).postPairs(postPairs)
				.isShowAnimation(false).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				Log.e("Fragperson=====", resultStr);
				Gson gson = new Gson();
				JSONObject jsonObj;
				try {
					// The reply is checked as a JSON object and re-serialised before Gson parses
					// it; a reply that fails to parse is only printed, so the views keep their
					// last values.
					jsonObj = new JSONObject(resultStr);
					items = gson.fromJson(jsonObj.toString(), AppBean.class);
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Message 0 copies items into the views on the main thread's looper; points get the 我的积分 label
	 * in front, e.g. 120 shows as 我的积分：120.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				username.setText(items.getUsername());
				job.setText(items.getJob());
				partment.setText(items.getGroup());
				integral.setText("我的积分：" + items.getPoints());
				sign.setText(items.getSign());
				UILRequestManager.displayImage(items.getPicture(), head);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.rel_information:
			i = new Intent(getActivity(), PresonInformationActivity.class);
			startActivity(i);
			break;
		case R.id.tv_per_address:
			i = new Intent(getActivity(), PresonmaillistActivity.class);
			startActivity(i);
			break;
		case R.id.tv_per_myteam:
			// MyZhibuActivity receives its title through the TITLE extra.
			i = new Intent(getActivity(), MyZhibuActivity.class);
			i.putExtra("TITLE", "我的支部");
			startActivity(i);
			break;
		case R.id.tv_per_rank:
			i = new Intent(getActivity(), RankActivity.class);
			startActivity(i);
			break;
		case R.id.tv_per_share:
			i = new Intent(getActivity(), ShareActivity.class);
			startActivity(i);
			break;
		case R.id.tv_per_about:
			i = new Intent(getActivity(), AboutmeActivity.class);
			startActivity(i);
			break;
		case R.id.mytest:
			i = new Intent(getActivity(), MytestActivity.class);
			startActivity(i);
			break;
		case R.id.tv_per_modify:
			i = new Intent(getActivity(), ModifypassActivity.class);
			startActivity(i);
			break;
		case R.id.logout:
			// Logout resets loginBean and isLogin, so the next onResume here sends the user to
			// login instead of loading the profile.
			MyApplication.loginBean = null;
			MyApplication.isLogin = false;
			ToastUtil.showToast(getActivity(), "退出登录成功");

			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("isfirst", true);
			startActivity(intent);
			break;
		}
	}

}
