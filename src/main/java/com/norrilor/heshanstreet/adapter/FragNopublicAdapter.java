/*
 * Binds a list of posts to rows showing the author's avatar, name, date, text, comment and view
 * counts, an image grid and a collect toggle. getView fills each row from the AppBean at its
 * position and gives the row's grid its own ItemNopublicGridAdapter over that post's images.
 * Tapping the comment area opens CommentActivity with the post id through the adapter's shared
 * click handler. Tapping the collect area posts the user id and post id to the collect endpoint;
 * when a reply arrives, the post's collect flag is flipped in the shared list and the list is
 * redrawn.
 */
package com.norrilor.heshanstreet.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomezhibu.CommentActivity;
import com.norrilor.heshanstreet.activityhomezhibu.FragNopublic;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.beans.SubAppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.GridViewUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.norrilor.heshanstreet.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FragNopublicAdapter extends BaseAdapter implements View.OnClickListener {
	private List<AppBean> list;
	private FragNopublic mFragment;
	/**
	 * Scratch value: it holds the collect flag of the row being bound and is overwritten on every
	 * getView call.
	 */
	private int collect;
    private List<SubAppBean> imglist = new ArrayList<SubAppBean>();


	class ViewHolder {
		private CircleImageView head;
		private TextView username, date, content, commented, scanned, collected, collect;
		private NoScrollGridView img;
		private ImageView item_collect;
		private LinearLayout collect_btn, comment;
		
	}

	/**
	 * The inflater and startActivity calls go through the fragment, and a Context comes from
	 * getActivity().
	 */
	public FragNopublicAdapter(FragNopublic mFragment, List<AppBean> list) {
		super();
		this.mFragment = mFragment;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mFragment.getLayoutInflater(null).inflate(R.layout.item_fragorgan, null);
			holder.head = (CircleImageView) convertView.findViewById(R.id.user_picture);
			holder.img = (NoScrollGridView) convertView.findViewById(R.id.gv_itemdongtai);
			holder.item_collect = (ImageView) convertView.findViewById(R.id.item_collect);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.commented = (TextView) convertView.findViewById(R.id.commented);
			holder.scanned = (TextView) convertView.findViewById(R.id.scanned);
			holder.collected = (TextView) convertView.findViewById(R.id.collected);
			holder.collect = (TextView) convertView.findViewById(R.id.txt_collect);
			holder.collect_btn = (LinearLayout) convertView.findViewById(R.id.collect);
			holder.comment = (LinearLayout) convertView.findViewById(R.id.comment);
			// One listener, the adapter itself, serves every row's comment area, so it is set once
			// when the row is built; the row it acts on comes from the tag.
			holder.comment.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled rows need the tags of the row they now show
		holder.comment.setTag(position);
		holder.collect_btn.setTag(position);
		Log.e("imglist======",""+list.get(position).getImage());
		// A fresh grid adapter is made on every bind, so a recycled row's grid shows this post's
		// images and not the previous ones.
		ItemNopublicGridAdapter gvAdapter = new ItemNopublicGridAdapter(mFragment, list.get(position).getImage());
		holder.img.setAdapter(gvAdapter);
		holder.img.setClickable(false);
		holder.img.setPressed(false);
		GridViewUtils.updateGridViewLayoutParams(holder.img, 3);
		// The avatar is loaded only for a non-empty URL. Otherwise the view is cleared, so a
		// recycled row shows no other post's avatar.
		if (list.get(position).getUser_picture() != null && list.get(position).getUser_picture().length() > 0) {
			UILRequestManager.displayImage(list.get(position).getUser_picture(), holder.head);
		} else {
			holder.head.setImageDrawable(null);
		}

		holder.username.setText(list.get(position).getUsername());
		holder.date.setText(list.get(position).getAdd_time());
		holder.content.setText(list.get(position).getContent());
		holder.commented.setText(list.get(position).getCommented());
		holder.scanned.setText(list.get(position).getScanned());
		collect = list.get(position).getCollect();
		// A flag of 1 shows the collected label and filled icon; 0 shows the uncollected label and
		// plain icon.
		if (collect == 1) {
			holder.collect.setText("已收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct_down);
		} else if (collect == 0) {
			holder.collect.setText("未收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct);
		}
		final int pos = position;
		// This listener is replaced on every bind and captures pos, so it always acts on the post
		// the row currently shows.
		holder.collect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit(list.get(pos).getId(), pos);
			}
		});
		return convertView;
	}
	


	@Override
	public void onClick(View v) {
		// The Integer tag is the row position set in getView; the post id is looked up before the
		// switch.
		int position = (Integer) v.getTag();
		String id = list.get(position).getId();
		switch (v.getId()) {
		case R.id.comment:
			Intent i = new Intent(mFragment.getActivity(), CommentActivity.class);
			i.putExtra("ID", id);
			mFragment.startActivity(i);

			break;
		default:
			break;
		}
	}

	/**
	 * The local flag is flipped once the request's listener is called, whatever text the server
	 * sends; the reply itself is only shown as a toast.
	 */
	private void submit(String id,final int position) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(mFragment.getActivity(), StaticURL.getCollect()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(mFragment.getActivity(), resultStr);
				// Example: a post with collect 0 becomes 1, and any other value becomes 0.
				// notifyDataSetChanged then rebinds the rows so the label and icon follow the new
				// value.
				if(list.get(position).getCollect()==0){
					list.get(position).setCollect(1);
				}else{
					list.get(position).setCollect(0);
				}
				notifyDataSetChanged();

			}
		});
	}
}
