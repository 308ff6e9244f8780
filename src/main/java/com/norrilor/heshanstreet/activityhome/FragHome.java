/*
 * Home screen fragment: an auto-scrolling image banner above six navigation tiles. One request
 * fetches both the banner image URLs and a list of categories. The URLs fill the list the pager
 * adapter reads. Each category fills the same index of four parallel lists: thumbnail, name, id
 * and a 0/1 check flag. A Handler paints tile names and thumbnails from those lists. Tile clicks
 * use the loaded id and flag to choose the next screen: an article list, a payment screen or a
 * category grid. They fall back to a default screen while nothing is loaded.
 */
package com.norrilor.heshanstreet.activityhome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomestudy.StudygardenActivity;
import com.norrilor.heshanstreet.activityhomewish.WishlistActivity;
import com.norrilor.heshanstreet.activityhomezhibu.ZhibuActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.banner.AutoScrollViewPager;
import com.norrilor.heshanstreet.banner.CirclePageIndicator;
import com.norrilor.heshanstreet.banner.ImagePagerAdapter;
import com.norrilor.heshanstreet.beans.BannerBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragHome extends Fragment implements View.OnClickListener {

	/**
	 * Parallel lists in which index i describes the i-th category from the response. Tiles 1 to 6
	 * read indexes 0 to 5.
	 */
	private List<String> listThumb, listName, id;
	/**
	 * Per-category flag that chooses where a tile opens: 0 opens the tile's own screen and 1 opens
	 * CategoryActivity.
	 */
	private List<Integer> check;

	private ImagePagerAdapter pageAdpter;
	private AutoScrollViewPager adv_image;
	private CirclePageIndicator adv_circlePageIndicator;

	private ImageView home_ic1_thumb, home_ic2_thumb, home_ic3_thumb, home_ic4_thumb, home_ic5_thumb, home_ic6_thumb;
	private TextView home_ic1_name, home_ic2_name, home_ic3_name, home_ic4_name, home_ic5_name, home_ic6_name;

	/**
	 * The pager adapter holds this same list instance, so adding URLs and then notifying the
	 * adapter fills the banner.
	 */
	private List<String> mAdvStrList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home, container, false);

		listThumb = new ArrayList<String>();
		listName = new ArrayList<String>();
		mAdvStrList = new ArrayList<String>();
		id = new ArrayList<String>();
		check = new ArrayList<Integer>();

		adv_image = (AutoScrollViewPager) view.findViewById(R.id.adv_image);
		adv_circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.adv_circlePageIndicator);
		pageAdpter = new ImagePagerAdapter(getActivity(), mAdvStrList,true);
		adv_image.setAdapter(pageAdpter);
		// Pages advance every 5000 ms and wrap around, because setCycle is true.
		adv_image.setInterval(5000);
		adv_image.startAutoScroll();
		adv_image.setCycle(true);
		adv_circlePageIndicator.setViewPager(adv_image);

		view.findViewById(R.id.home_ic1).setOnClickListener(this);
		view.findViewById(R.id.home_ic2).setOnClickListener(this);
		view.findViewById(R.id.home_ic3).setOnClickListener(this);
		view.findViewById(R.id.home_ic4).setOnClickListener(this);
		view.findViewById(R.id.home_ic5).setOnClickListener(this);
		view.findViewById(R.id.home_ic6).setOnClickListener(this);

		home_ic1_name = (TextView) view.findViewById(R.id.home_ic1_name);
		home_ic2_name = (TextView) view.findViewById(R.id.home_ic2_name);
		home_ic3_name = (TextView) view.findViewById(R.id.home_ic3_name);
		home_ic4_name = (TextView) view.findViewById(R.id.home_ic4_name);
		home_ic5_name = (TextView) view.findViewById(R.id.home_ic5_name);
		home_ic6_name = (TextView) view.findViewById(R.id.home_ic6_name);

		home_ic1_thumb = (ImageView) view.findViewById(R.id.home_ic1_thumb);
		home_ic2_thumb = (ImageView) view.findViewById(R.id.home_ic2_thumb);
		home_ic3_thumb = (ImageView) view.findViewById(R.id.home_ic3_thumb);
		home_ic4_thumb = (ImageView) view.findViewById(R.id.home_ic4_thumb);
		home_ic5_thumb = (ImageView) view.findViewById(R.id.home_ic5_thumb);
		home_ic6_thumb = (ImageView) view.findViewById(R.id.home_ic6_thumb);

		initData();

		return view;

	}

	/**
	 * The per-category messages sent below show the loaded names and thumbnails on the six tiles.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Tile i is matched to list index i. The loop stops at the shorter of six and the
			// number of loaded names, so with four categories only the first four tiles are
			// painted.
			TextView[] names = { home_ic1_name, home_ic2_name, home_ic3_name, home_ic4_name, home_ic5_name, home_ic6_name };
			ImageView[] thumbs = { home_ic1_thumb, home_ic2_thumb, home_ic3_thumb, home_ic4_thumb, home_ic5_thumb, home_ic6_thumb };
			for (int i = 0; i < names.length && i < listName.size(); i++) {
				names[i].setText(listName.get(i));
				UILRequestManager.displayImage(listThumb.get(i), thumbs[i]);
			}
		}
	};

	private void initData() {

		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		// No parameters are posted, and the request's loading animation is turned off.
		HttpRequest request = new HttpRequest.Builder(getActivity(), StaticURL.getBanner()).postPairs(postPairs).isShowAnimation(false).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String resultStr) {
				Gson gson = new Gson();
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(resultStr);

					BannerBean bannerBean = gson.fromJson(jsonObj.toString(), BannerBean.class);
					for (int j = 0; j < bannerBean.getAd_image().size(); j++) {
						mAdvStrList.add(bannerBean.getAd_image().get(j).getAd_image());
					}

					for (int i = 0; i < bannerBean.getCat().size(); i++) {
						listThumb.add(bannerBean.getCat().get(i).getThumb());
						listName.add(bannerBean.getCat().get(i).getCat_name());
						id.add(bannerBean.getCat().get(i).getId());
						check.add(Integer.valueOf(bannerBean.getCat().get(i).getCheck()));
						// A message is sent per category, and each one repaints every tile loaded
						// so far, so the last message leaves all tiles filled.
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
					// The pager is notified once, after all banner URLs have been added.
					pageAdpter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.home_ic1:
			// Once categories are loaded, check[0] chooses ArticleActivity (0) or CategoryActivity
			// (1), and id[0] is passed. Before loading, ArticleActivity opens without an ID. The
			// title is fixed either way.
			if (check.size() != 0) {
				if (check.get(0) == 0) {
					i = new Intent(getActivity(), ArticleActivity.class);
				} else if (check.get(0) == 1) {
					i = new Intent(getActivity(), CategoryActivity.class);
				}
				i.putExtra("ID", id.get(0));
			} else {
				i = new Intent(getActivity(), ArticleActivity.class);
			}
			i.putExtra("TITLE", "党建之窗");
			startActivity(i);
			break;

		case R.id.home_ic2:
			// Only a logged-in user reaches ZhibuActivity; otherwise the login screen opens.
			if (MyApplication.isLogin) {
				i = new Intent(getActivity(), ZhibuActivity.class);
				// the category list may not be loaded yet
				if (id.size() > 1) {
					i.putExtra("ID", id.get(1));
				}
				i.putExtra("TITLE", "支部动态");
				startActivity(i);
			} else {
				i = new Intent(getActivity(), LoginActivity.class);
				startActivity(i);
			}

			break;
		// 学习园地
		case R.id.home_ic3:
			i = new Intent(getActivity(), StudygardenActivity.class);
			startActivity(i);
			break;
		case R.id.home_ic4:
			// Tile 4 reads index 3, so it relies on at least four categories having loaded. A flag
			// of 0 opens PaymentActivity here instead of an article list.
			if (check.size() != 0) {
				if (check.get(3) == 0) {
					i = new Intent(getActivity(), PaymentActivity.class);
				} else if (check.get(3) == 1) {
					i = new Intent(getActivity(), CategoryActivity.class);
				}
				i.putExtra("ID", id.get(3));
			} else {
				i = new Intent(getActivity(), PaymentActivity.class);
			}
			startActivity(i);
			break;
		// 通知公告
		case R.id.home_ic5:
			if (check.size() != 0) {
				// Tile 5 reads index 4, with the same 0/1 routing as tile 1 and a fixed title.
				if (check.get(4) == 0) {
					i = new Intent(getActivity(), ArticleActivity.class);
				} else if (check.get(4) == 1) {
					i = new Intent(getActivity(), CategoryActivity.class);
				}
				i.putExtra("ID", id.get(4));
			} else {
				i = new Intent(getActivity(), ArticleActivity.class);
			}
			i.putExtra("TITLE", "通知公告");
			startActivity(i);
			break;
		// 微心愿
		case R.id.home_ic6:
			i = new Intent(getActivity(), WishlistActivity.class);
			startActivity(i);
			break;
		}
	}
}
