/*
 * Shows a swipeable full-screen gallery of image URLs passed in the "imgData" extra, opened at the
 * index given in "mIndex". onCreate builds one ZoomImageView per URL, loads each through
 * UILRequestManager and stores it in imgList. The pager adapter then shows the views from imgList
 * by position. Tapping any image closes the activity, and onPageScrolled keeps a "current/total"
 * counter up to date.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.ZoomImageView;

import java.util.ArrayList;

/**
 * 查看图片
 */
public class ShowPhotoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private TextView tv_current_page;

	/**
	 * Every page view is built once in onCreate. The adapter only adds these views to the pager
	 * and removes them, so they are never rebuilt.
	 */
	ArrayList<View> imgList = new ArrayList<View>();
	/**
	 * instantiateItem returns the page view itself, which is why isViewFromObject can compare the
	 * two directly. destroyItem takes the view out of the pager but keeps it in imgList, so it can
	 * be added again later.
	 */
	PagerAdapter imgAdapter = new PagerAdapter() {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = imgList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = imgList.get(position);
			container.removeView(view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_photo);

		Intent intent = getIntent();
		int mIndex = intent.getIntExtra("mIndex", 0);
		ArrayList<String> imgData = intent.getStringArrayListExtra("imgData");

		for (int i = 0; i < imgData.size(); i++) {
			// 创建item
			ZoomImageView imgView = new ZoomImageView(this);
			imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Image loading starts here, while the view is still off screen; the view stays in
			// imgList for the pager to show.
			UILRequestManager.displayImage(imgData.get(i), imgView);
			imgList.add(imgView);

			imgView.setImageOnClickListener(new ZoomImageView.OnClickListener() {

				@Override
				public void onClick() {
					finish();
				}
			});
		}
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(imgAdapter);
		// Without this the pager would open on the first image instead of the one that was tapped.
		pager.setCurrentItem(mIndex);
		pager.setOnPageChangeListener(this);
		tv_current_page = (TextView) findViewById(R.id.tv_current_page);
		// Called by hand so the counter shows the starting position before any swipe. For example,
		// mIndex 2 of 4 images shows "3/4".
		onPageScrolled(mIndex, 0, 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the leftmost visible page index, so the third of five images shows "3/5".
		tv_current_page.setText(new StringBuilder().append(position + 1)
				.append("/").append(imgList.size()).toString());
	}

	@Override
	public void onPageSelected(int arg0) {

	}

}
