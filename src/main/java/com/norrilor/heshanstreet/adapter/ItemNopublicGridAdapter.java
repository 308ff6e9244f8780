/*
 * Image grid for non-public posts; the fragment's activity is read once here, so build it while
 * the fragment is attached.
 */
package com.norrilor.heshanstreet.adapter;

import com.norrilor.heshanstreet.activityhomezhibu.FragNopublic;
import com.norrilor.heshanstreet.beans.SubAppBean;

import java.util.List;

/**非公动态行内的图片宫格，点击图片打开大图
 */
public class ItemNopublicGridAdapter extends ItemMycollectGridAdapter {

	public ItemNopublicGridAdapter(FragNopublic fragment, List<SubAppBean> list) {
		super(fragment.getActivity(), list);
	}
}
