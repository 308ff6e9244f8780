/*
 * Image grid for organ posts; the fragment's activity is read once here, so build it while the
 * fragment is attached.
 */
package com.norrilor.heshanstreet.adapter;

import com.norrilor.heshanstreet.activityhomezhibu.FragOrgan;
import com.norrilor.heshanstreet.beans.SubAppBean;

import java.util.List;

/**机关动态行内的图片宫格，点击图片打开大图
 */
public class ItemOrganGridAdapter extends ItemMycollectGridAdapter {

	public ItemOrganGridAdapter(FragOrgan fragment, List<SubAppBean> list) {
		super(fragment.getActivity(), list);
	}
}
