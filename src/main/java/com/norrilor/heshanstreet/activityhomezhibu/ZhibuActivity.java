/*
 * Hosts three list fragments in one frame, each showing records of a different type, and switches
 * between them from three header tabs. The fragments are created once in initFragment and reused.
 * Each tap replaces the frame's content with the chosen fragment, colours that tab as selected and
 * slides the indicator under it. Replacing removes the previous fragment, so the newly shown one
 * rebuilds its view and its onResume reloads from page 1. The back button closes the activity, and
 * the release button opens ReleaseActivity.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.utils.ScreenUtil;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class ZhibuActivity extends FragmentActivity implements View.OnClickListener {

	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private FrameLayout fram;
	private List<Fragment> fragmentList;
	private ImageView img_indicator;//指示器
	/**
	 * One third of the screen width, so tab k's indicator target is k times this. On a 1080 px
	 * wide screen that gives 0, 360 and 720.
	 */
	private int scrollUnit;//头部导航标签滑动距离
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibu);
		scrollUnit = ScreenUtil.getScreenWidth(this) / 3;
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.release).setOnClickListener(this);
		
		img_indicator = (ImageView) findViewById(R.id.img_indicator); 
		
		tv1 = (TextView) findViewById(R.id.tv_party_jg);
		tv2 = (TextView) findViewById(R.id.tv_party_sq);
		tv3 = (TextView) findViewById(R.id.tv_party_fg);

		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);

		fram = (FrameLayout) findViewById(R.id.fram_zhibu);

		// Must run before the replace below, which reads fragmentList.get(0).
		initFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Starts on the first tab, which matches the indicator's starting offset of 0 and the
		// colours set next.
		ft.replace(R.id.fram_zhibu, fragmentList.get(0)).commit();
		
		tv1.setTextColor(getResources().getColor(R.color.main_select));
		tv2.setTextColor(getResources().getColor(R.color.tab_normal_text));
		tv3.setTextColor(getResources().getColor(R.color.tab_normal_text));  
		
		
	}
	/**
	 * 滑动下方指示器
	 * @param distance
	 *            动画终点X坐标
	 */
	public void scrollLine(float distance) {
		// distance is an absolute translationX target, not an offset, so repeated taps on the same
		// tab leave the indicator where it is.
		ObjectAnimator.ofFloat(img_indicator, "translationX", distance).setDuration(500).start();
	}
	// 初始化碎片
	private void initFragment() {

		fragmentList = new ArrayList<Fragment>();

		// Index 0, 1 and 2 in the list match the first, second and third tabs in onClick.
		Fragment frag1 = new FragOrgan();
		Fragment frag2 = new FragSociety();
		Fragment frag3 = new FragNopublic();

		fragmentList.add(frag1);
		fragmentList.add(frag2);
		fragmentList.add(frag3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_party_jg:
			scrollLine(0);
			tv1.setTextColor(getResources().getColor(R.color.main_select));
			tv2.setTextColor(getResources().getColor(R.color.tab_normal_text));
			tv3.setTextColor(getResources().getColor(R.color.tab_normal_text));
			FragmentManager fm1 = getSupportFragmentManager();
			FragmentTransaction ft1 = fm1.beginTransaction();
			// Each tab branch sets all three colours, so exactly one tab is shown as selected
			// after any tap.
			ft1.replace(R.id.fram_zhibu, fragmentList.get(0)).commit();
			break;

		case R.id.tv_party_sq:
			scrollLine(scrollUnit);
			tv1.setTextColor(getResources().getColor(R.color.tab_normal_text));
			tv2.setTextColor(getResources().getColor(R.color.main_select));
			tv3.setTextColor(getResources().getColor(R.color.tab_normal_text)); 
			FragmentManager fm2 = getSupportFragmentManager();
			FragmentTransaction ft2 = fm2.beginTransaction();
			ft2.replace(R.id.fram_zhibu, fragmentList.get(1)).commit();
			break;

		case R.id.tv_party_fg:
			// The third tab sits two units from the left edge, for example 720 px on a 1080 px
			// wide screen.
			scrollLine(scrollUnit*2);
			tv1.setTextColor(getResources().getColor(R.color.tab_normal_text));
			tv2.setTextColor(getResources().getColor(R.color.tab_normal_text));
			tv3.setTextColor(getResources().getColor(R.color.main_select));
			FragmentManager fm3 = getSupportFragmentManager();
			FragmentTransaction ft3 = fm3.beginTransaction();
			ft3.replace(R.id.fram_zhibu, fragmentList.get(2)).commit();

			break;

		case R.id.release:
			Intent i = new Intent(ZhibuActivity.this, ReleaseActivity.class);
			startActivity(i);
			break;
		}

	}

}
