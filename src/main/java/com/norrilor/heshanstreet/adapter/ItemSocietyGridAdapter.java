/*
 * Image grid for community posts; the fragment's activity is read once here, so build it while the
 * fragment is attached.
 */
package com.norrilor.heshanstreet.adapter;

import com.norrilor.heshanstreet.activityhomezhibu.FragSociety;
import com.norrilor.heshanstreet.beans.SubAppBean;

import java.util.List;

/**社区动态行内的图片宫格，点击图片打开大图
 */
public class ItemSocietyGridAdapter extends ItemMycollectGridAdapter {

	public ItemSocietyGridAdapter(FragSociety fragment, List<SubAppBean> list) {
		super(fragment.getActivity(), list);
	}
}
