/*
 * Builds the study landing screen: an auto-scrolling banner and two horizontal lists, all filled
 * from one request sent with no parameters. The reply is parsed into bannerBean. Its ad image URLs
 * go straight into the banner list, and a handler message copies category 0 into zlList (second
 * list view) and category 1 into tjList (first list view). Tapping a list item opens a detail
 * screen, and the two header buttons open BooklistActivity for a category.
 */
package com.norrilor.heshanstreet.activityhomestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomestudy.entity.ArtEntity;
import com.norrilor.heshanstreet.activityhomestudy.entity.StudyGrdenBean;
import com.norrilor.heshanstreet.adapter.StudygrdenAdapter;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.banner.AutoScrollViewPager;
import com.norrilor.heshanstreet.banner.CirclePageIndicator;
import com.norrilor.heshanstreet.banner.ImagePagerAdapter;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.widget.HorizontalListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudygardenActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LayoutInflater mInflater;
	private HorizontalListView mHorizontalListView;
	private HorizontalListView mHorizontalListView2;
	private StudygrdenAdapter mAdapter;
	private StudygrdenAdapter mAdapter2;
	private StudyGrdenBean bannerBean;
	private List<ArtEntity> tjList;
	private List<ArtEntity> zlList;

	private AutoScrollViewPager adv_image;
	private CirclePageIndicator adv_circlePageIndicator;
	private ImagePagerAdapter pageAdpter;
	private List<String> mAdvStrList;

	/**
	 * Bound to the main looper. It needs getCate() to hold at least two entries, or get(1) throws
	 * IndexOutOfBoundsException.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 更新UI
				zlList.addAll(bannerBean.getCate().get(0).getArt_list());
				tjList.addAll(bannerBean.getCate().get(1).getArt_list());
				mAdapter.notifyDataSetChanged();
				mAdapter2.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studygarden);
		mInflater = LayoutInflater.from(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.studydata).setOnClickListener(this);
		findViewById(R.id.recomend).setOnClickListener(this);
		initBanner();
		initView();
		// initData runs last so the lists, adapters and banner list exist before any reply is
		// handled.
		initData();
	}

	private void initBanner() {
		mAdvStrList = new ArrayList<String>();
		adv_image = (AutoScrollViewPager) findViewById(R.id.adv_image);
		adv_circlePageIndicator = (CirclePageIndicator) findViewById(R.id.adv_circlePageIndicator);
		// The adapter holds mAdvStrList, which stays empty until the reply adds URLs and notifies
		// the adapter.
		pageAdpter = new ImagePagerAdapter(this, mAdvStrList, true);
		adv_image.setAdapter(pageAdpter);
		// 5000 ms, so the banner advances every five seconds, and cycling wraps from the last page
		// to the first.
		adv_image.setInterval(5000);
		adv_image.startAutoScroll();
		adv_image.setCycle(true);
		adv_circlePageIndicator.setViewPager(adv_image);
	}

	private void initView() {
		tjList = new ArrayList<ArtEntity>();
		zlList = new ArrayList<ArtEntity>();

		mHorizontalListView = (HorizontalListView) findViewById(R.id.mHorizontalListView);
		mAdapter = new StudygrdenAdapter(this, tjList);
		mHorizontalListView.setAdapter(mAdapter);
		mHorizontalListView.setOnItemClickListener(this);

		mHorizontalListView2 = (HorizontalListView) findViewById(R.id.mHorizontalListView2);
		mAdapter2 = new StudygrdenAdapter(this, zlList);
		mHorizontalListView2.setAdapter(mAdapter2);
		mHorizontalListView2.setOnItemClickListener(this);

	}

	private void initData() {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		// The map is empty, so the request carries no parameters.
		HttpRequest request = new HttpRequest.Builder(this,
				StaticURL.getStudy()).postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String dataStr) {
				Log.e("study=====", dataStr);

				Gson gson = new Gson();
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(dataStr);
					bannerBean = gson.fromJson(jsonObj.toString(),
							StudyGrdenBean.class);
					Log.e("study=====", bannerBean.toString());
					// 广告
					for (int j = 0; j < bannerBean.getAd_image().size(); j++) {
						mAdvStrList.add(bannerBean.getAd_image().get(j)
								.getAd_image());
					}
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					// The banner adapter is notified here directly, while the two lists are filled
					// through the handler message.
					pageAdpter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.studydata:
			if (bannerBean == null) {
				break;
			}
			Intent i = new Intent(this, BooklistActivity.class);
			// studydata opens category 0 and recomend opens category 1, matching the handler's
			// list order. Both read bannerBean, which is set only after the response is parsed, so
			// a tap before that does nothing.
			i.putExtra("ID", bannerBean.getCate().get(0).getCat_id());
			startActivity(i);
			break;
		case R.id.recomend:
			if (bannerBean == null) {
				break;
			}
			Intent i2 = new Intent(this, BooklistActivity.class);
			i2.putExtra("ID", bannerBean.getCate().get(1).getCat_id());
			startActivity(i2);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// The parent id tells which list was tapped. The second list holds category 0 items and
		// opens the article view. The first holds category 1 items and opens Bookinfo with the
		// download row.
		switch (parent.getId()) {
		case R.id.mHorizontalListView2:
			intent = new Intent(this, BookinfoNodownloadActivity.class);
			intent.putExtra("ID", zlList.get(position).getId());
			break;
		case R.id.mHorizontalListView:
			intent = new Intent(this, Bookinfo.class);
			intent.putExtra("ID", tjList.get(position).getId());
			intent.putExtra("isShow", true);
			break;
		}
		// intent stays null for any other parent, so nothing is started.
		if (intent != null) {
			startActivity(intent);
		}
	}

}
