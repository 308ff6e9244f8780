/*
 * Shows a list of AppBean items as multiple-choice questions in item_lv_textlinelist rows, each
 * with a title and four radio buttons labelled A to D from the bean's four option fields. When a
 * bean carries a key, the matching button is checked, and because the buttons share a RadioGroup,
 * checking one clears the others.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.AppBean;

import java.util.List;

/**列表
 */
public class MytestAdapter extends BaseAdapter {

	private List<AppBean> list;
	private Activity mActivity;
	/**
	 * Scratch copy of the current row's key, overwritten on each getView.
	 */
	private String key;

	public MytestAdapter(Activity mActivity,List<AppBean> hot_commoditylist) {
		this.mActivity=mActivity;
		list=hot_commoditylist;
	}


	@Override
	public int getCount() { 
		return list.size();
	}

	@Override
	public Object getItem(int position) { 
		return list.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	class ViewHolder {
		private  TextView title;
		private RadioGroup rg;
		private RadioButton rba,rbb,rbc,rbd;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lv_textlinelist, null);
			holder.title= (TextView)convertView.findViewById(R.id.tv_subject);
			holder.rg= (RadioGroup)convertView.findViewById(R.id.rg_online);
			holder.rba= (RadioButton)convertView.findViewById(R.id.rb_a);
			holder.rbb= (RadioButton)convertView.findViewById(R.id.rb_b);
			holder.rbc= (RadioButton)convertView.findViewById(R.id.rb_c);
			holder.rbd= (RadioButton)convertView.findViewById(R.id.rb_d);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}

		
		// The question text comes from getAd_name, and each option gets its letter prefix, so an
		// option1 of "x" shows as "A x".
		holder.title.setText(list.get(position).getAd_name());
		holder.rba.setText("A "+list.get(position).getOption1());
		holder.rbb.setText("B "+list.get(position).getOption2());
		holder.rbc.setText("C "+list.get(position).getOption3());
		holder.rbd.setText("D "+list.get(position).getOption4());
		// Example: key "B" checks rbb; a null key checks nothing; any non-null key other than A, B
		// or C, such as "E", checks rbd.
		key = list.get(position).getKey();
		if (key != null) {
			if (key.equals("A")) {
				holder.rba.setChecked(true);
			} else if (key.equals("B")) {
				holder.rbb.setChecked(true);
			} else if (key.equals("C")) {
				holder.rbc.setChecked(true);
			} else {
				holder.rbd.setChecked(true);
			}
		}
		
		return convertView;
	}
	


}
