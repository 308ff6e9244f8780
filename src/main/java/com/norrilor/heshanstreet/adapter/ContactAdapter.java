/*
 * Binds ContactBean entries to rows with name, job title and phone number, reusing row views
 * through a tag-held ViewHolder. The list is held by reference, so the owner refreshes it with
 * notifyDataSetChanged.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.beans.ContactBean;

import java.util.List;

/**通讯录列表：姓名、职务、电话
 */
public class ContactAdapter extends BaseAdapter {

	/**
	 * Not copied; must be non-null, since getCount reads its size.
	 */
	private List<ContactBean> list;
	private Activity mActivity;

	public ContactAdapter(Activity mActivity, List<ContactBean> list) {
		this.mActivity = mActivity;
		this.list = list;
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
		private TextView username, job, mobile;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and searched; recycled rows reuse their holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_contact, null);
			holder.username = (TextView) convertView.findViewById(R.id.contact_username);
			holder.job = (TextView) convertView.findViewById(R.id.contact_job);
			holder.mobile = (TextView) convertView.findViewById(R.id.contact_mobile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.username.setText(list.get(position).getUsername());
		holder.job.setText(list.get(position).getJob());
		// Shown as plain text; no dialing is wired up here.
		holder.mobile.setText(list.get(position).getMobile());
		return convertView;
	}
}
