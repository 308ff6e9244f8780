/*
 * Shows one post's detail screen (author, time, text, image grid and comments) for the post id
 * passed in the launching intent. initData posts that id with the current user id, parses the
 * reply into items, refills the comment and image lists in place, and sends message 0 to handler,
 * which fills the header views and the collect state from items. When a comment screen returns
 * RESULT_OK, or a collect request gets its reply, the screen reloads through initData. A delete
 * reply finishes the screen with RESULT_OK. items, list and imglist are shared state that each
 * reload overwrites.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.adapter.CommentAadapter;
import com.norrilor.heshanstreet.adapter.ZhibuinfoGridAdapter;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.beans.SubAppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.GridViewUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.norrilor.heshanstreet.widget.NoScrollGridView;
import com.norrilor.heshanstreet.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhibuinfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView username, date, content, collected;
	private CircleImageView head;
	private NoScrollListView lv;
	private List<AppBean> list;
	private CommentAadapter adapter;

	private List<SubAppBean> imglist;
	private NoScrollGridView img;
	private ZhibuinfoGridAdapter gvAdapter;
	private BannerBean items;
	private ArrayList<String> imgarrlist;

	/**
	 * id is the post id from the ID extra and is sent with every request; flag is the FLAG extra,
	 * and only the value "1" hides the delete button.
	 */
	private String id, flag;
	private ImageView delete, img_collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibuinfo);
		Intent intent = getIntent();
		id = intent.getStringExtra("ID");
		flag = intent.getStringExtra("FLAG");

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.zhibuinfo_comment).setOnClickListener(this);
		findViewById(R.id.collect).setOnClickListener(this);

		initView();
		initData();
	}

	private void initView() {
		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		// FLAG "1" hides the delete icon with INVISIBLE, which keeps its space in the layout; any
		// other value shows it.
		if (flag.equals("1")) {
			delete.setVisibility(View.INVISIBLE);
		} else {
			delete.setVisibility(View.VISIBLE);
		}
		head = (CircleImageView) findViewById(R.id.head);
		username = (TextView) findViewById(R.id.username);
		date = (TextView) findViewById(R.id.date);
		content = (TextView) findViewById(R.id.content);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		collected = (TextView) findViewById(R.id.zhibuinfo_collect);

		// list and imglist are the lists handed to the comment and image adapters here; initData
		// refills these same list objects instead of assigning new ones, and then notifies the
		// adapters.
		list = new ArrayList<AppBean>();
		lv = (NoScrollListView) findViewById(R.id.lv_commment);
		adapter = new CommentAadapter(this, list);
		lv.setAdapter(adapter);

		imglist = new ArrayList<SubAppBean>();
		imgarrlist = new ArrayList<String>();
		img = (NoScrollGridView) findViewById(R.id.gv_zhibuinfo);
		gvAdapter = new ZhibuinfoGridAdapter(this, imglist);
		img.setAdapter(gvAdapter);
		img.setOnItemClickListener(this);

		img.setClickable(false);
		img.setPressed(false);
		GridViewUtils.updateGridViewLayoutParams(img, 3);
	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		postPairs.put("user_id", MyApplication.mId);

		HttpRequest request = new HttpRequest.Builder(ZhibuinfoActivity.this, StaticURL.getZhibuinfo())
				.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String dataStr) {
				Log.e("zhibuinfo=====", dataStr);
				Gson gson = new Gson();
				try {
					// Parsing into a JSONObject first rejects a reply that is not a JSON object;
					// the JSONException is caught before anything is cleared or redrawn, so the
					// screen keeps its previous content.
					new JSONObject(dataStr);
					items = gson.fromJson(dataStr, BannerBean.class);
					list.clear();
					list.addAll(items.getComment_list());

					imglist.clear();
					imglist.addAll(items.getDetail().getImage());

					// Both adapters are notified after their lists change, while the header views
					// are set later in handler from the same items.
					adapter.notifyDataSetChanged();
					gvAdapter.notifyDataSetChanged();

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
	 * The handler is built with the activity, so it uses the main thread's looper, and message 0
	 * updates the views there whichever thread delivered the reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				username.setText(items.getDetail().getUsername());
				date.setText(items.getDetail().getAdd_time());
				content.setText(items.getDetail().getContent());
				if (items.getDetail().getUser_picture() != null && items.getDetail().getUser_picture().length() > 0) {
					UILRequestManager.displayImage(items.getDetail().getUser_picture(), head);
				}
				// collect 0 shows the not-collected label and icon, and 1 shows the collected
				// ones; any other value leaves both as they were.
				if (items.getDetail().getCollect() == 0) {
					collected.setText("未收藏");
					img_collect.setImageResource(R.drawable.dongtai_ic_colloct);
				} else if (items.getDetail().getCollect() == 1) {
					collected.setText("已收藏");
					img_collect.setImageResource(R.drawable.dongtai_ic_colloct_down);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Delete asks for confirmation first; only the positive button calls delete(), and the
		// negative button just closes the dialog.
		case R.id.delete:
			new AlertDialog.Builder(this).setTitle("是否删除动态")
					.setPositiveButton(R.string.positivebutton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete();
						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.zhibuinfo_comment:
			Intent i = new Intent(this, CommentActivity.class);
			i.putExtra("ID", id);
			// Request code 0 is matched in onActivityResult, which reloads the post when
			// CommentActivity returns RESULT_OK.
			startActivityForResult(i, 0);
			break;

		case R.id.collect:
			submit();
			break;
		}
	}

	private void delete() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);

		HttpRequest request = new HttpRequest.Builder(ZhibuinfoActivity.this, StaticURL.getDeletedongtai())
				.postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(ZhibuinfoActivity.this, resultStr);
				// RESULT_OK reaches the starting activity when it used startActivityForResult,
				// before this screen closes.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	private void submit() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);

		HttpRequest request = new HttpRequest.Builder(this, StaticURL.getCollect()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(ZhibuinfoActivity.this, resultStr);
				// The local collect flag is flipped first (0 becomes 1, anything else becomes 0),
				// but initData then replaces items with the server's reply, including its collect
				// value.
				if (items != null && items.getDetail().getCollect() == 0) {
					items.getDetail().setCollect(1);
				} else if (items != null) {
					items.getDetail().setCollect(0);
				}
				initData();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK) {
			initData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// The picture list is rebuilt from imglist on every tap so it matches the images now
		// shown; position goes out as mIndex, e.g. tapping the third of five images sends 2 along
		// with all five pictures.
		imgarrlist.clear();
		for (int i = 0; i < imglist.size(); i++) {
			imgarrlist.add(imglist.get(i).getPicture());
		}
		Intent intent = new Intent(ZhibuinfoActivity.this, ShowPhotoActivity.class);
		intent.putExtra("mIndex", position);
		intent.putStringArrayListExtra("imgData", imgarrlist);
		startActivity(intent);
	}
}
