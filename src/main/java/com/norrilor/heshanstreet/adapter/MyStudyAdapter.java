/*
 * Binds MystudyBean records into item_lv_studylist rows for an Activity, caching the child views
 * in a holder stored as the row's tag. Each bind loads the thumbnail through UILRequestManager and
 * copies title, start time, end time, content and requirement text into their views.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.List;

/**列表
 */

public class MyStudyAdapter extends BaseAdapter {

	/**
	 * Held by reference; edits made by the caller appear once the caller notifies the adapter.
	 */
	private List<MystudyBean> list;
	private Activity mActivity;

	public MyStudyAdapter(Activity mActivity,List<MystudyBean> hot_commoditylist) {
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

	static class ViewHolder {
		TextView tv_study_explain,tv_study_endttime,tv_study_starttime,tv_message_title,
		tv_message_yq,tv_gw;
		ImageView im_pict;
		TextView tv_down ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Rows are inflated only when no recycled view is passed; otherwise the cached holder
			// is reused.
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_lv_studylist, null);
			//课程解释内容
			holder.tv_study_explain = (TextView)convertView.findViewById(R.id.tv_study_explain);
			//课程开始时间
			holder.tv_study_starttime = (TextView)convertView.findViewById(R.id.tv_study_starttime);
			//课程结束时间
			holder.tv_study_endttime = (TextView)convertView.findViewById(R.id.tv_study_endtime);
			//课程题目
			holder.tv_message_title = (TextView)convertView.findViewById(R.id.tv_message_title);
			//内容要求
			holder.tv_message_yq = (TextView)convertView.findViewById(R.id.tv_message_yq);
			//图片
			holder.im_pict = (ImageView)convertView.findViewById(R.id.im_pict);

			holder.tv_gw = (TextView)convertView.findViewById(R.id.tv_gw);
			//报名or 签到
			holder.tv_down = (TextView)convertView.findViewById(R.id.tv_down);
			convertView.setTag(holder);
			holder.tv_down.setTag(position);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}

		// Every bind rewrites the thumbnail and all five text fields below, so recycled rows carry
		// none of that content from their previous bean.
		final MystudyBean appBean = list.get(position);
		UILRequestManager.displayImage(appBean.getThumb(), holder.im_pict);
		// The title goes into tv_study_explain and the content into tv_message_title, so these
		// view names do not match the bean fields they show.
		holder.tv_study_explain.setText(appBean.getTitle());
		holder.tv_study_starttime.setText(appBean.getStart_time());
		holder.tv_study_endttime.setText(appBean.getEnd_time());
		holder.tv_message_title.setText(appBean.getContent());
		holder.tv_message_yq.setText(appBean.getAsk());

		return convertView;
	}


}
