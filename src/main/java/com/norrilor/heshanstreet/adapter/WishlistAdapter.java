/*
 * Lists wishes with a title, user name, comment count and like state, and offers two row actions
 * that both send a logged-out user to LoginActivity. The like button posts the user id and wish id
 * to the like endpoint. When the reply arrives, the bean's is_like is flipped and the list is
 * redrawn. The take button opens WishcommentActivity with the wish id as the "ID" extra.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomewish.WishcommentActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class WishlistAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mActivity;
	private List<AppBean> list;
	public WishlistAdapter(Activity mActivity,List<AppBean> list ) {
		super();
		this.mActivity = mActivity;
		this.list=list;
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
		ViewHolder holder ;
		if(convertView == null){
			holder=new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_wishlist, null);
			holder.imggood=(ImageView) convertView.findViewById(R.id.img_wishgood);
			holder.title=(TextView) convertView.findViewById(R.id.wish);
			holder.username=(TextView) convertView.findViewById(R.id.username);
			holder.good=(TextView) convertView.findViewById(R.id.item_good_wishlist);
			holder.btn_good=(LinearLayout) convertView.findViewById(R.id.good);
			// Set only when the row is first created; the like listener below uses its own
			// captured position and does not read this tag.
			holder.btn_good.setTag(position);
			holder.commented=(TextView) convertView.findViewById(R.id.item_commented);
			holder.btn_take=(LinearLayout) convertView.findViewById(R.id.take);
			// The take button shares the adapter's onClick, which finds its row through the tag
			// set after this block.
			holder.btn_take.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must point at the current position
		holder.btn_take.setTag(position);
		
		holder.title.setText(list.get(position).getTitle());
		holder.username.setText(list.get(position).getUsername());
		holder.commented.setText(list.get(position).getCommented());
		
		Log.e("fafjaljfkl=====", ""+list.get(position).getIs_like());
		// Only 0 and 1 are drawn; any other value leaves the text and image as this recycled row
		// last showed them.
		if(list.get(position).getIs_like()==0){
			holder.good.setText("未点赞");
			holder.imggood.setImageResource(R.drawable.ic_good_2);
		}else if(list.get(position).getIs_like()==1){
			holder.good.setText("已点赞");
			holder.imggood.setImageResource(R.drawable.ic_good_down);
		}
		
		final int pos =  position;
		// A new listener is set on each bind so that it captures the current position, replacing
		// the one from the row's previous position.
		holder.btn_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(MyApplication.isLogin){
					good(list.get(pos).getId(),pos);
				}else{
					Intent i=new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(i);
				}
				
				
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView username;
		private LinearLayout btn_good;
		private TextView good;
		private TextView commented;
		private LinearLayout btn_take;
		private TextView take;
		private ImageView imggood;
		private ImageView imgtake;
	}

	@Override
	public void onClick(View v) {
		// Reads the tag and id before checking which view was clicked, so any view routed here
		// must carry an Integer position tag.
		int position = (Integer) v.getTag();
		String id = list.get(position).getId();
		switch (v.getId()) {
		case R.id.take:
			if(MyApplication.isLogin){
				Intent i=new Intent(mActivity, WishcommentActivity.class);
				i.putExtra("ID", id);
				mActivity.startActivity(i);
			}else{
				Intent i=new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(i);
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * The position is final so the reply listener can update the same bean that was clicked.
	 */
	private void good(String id,final int position) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id",  MyApplication.mId);
		postPairs.put("id", id);
		Log.e("aaaa", id+"");
		Log.e("aaaa", position+"");
		HttpRequest request = new HttpRequest.Builder(mActivity, StaticURL.getWishlike())
											.postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String resultStr) {
				Log.e("good33====", resultStr);
				ToastUtil.showToast(mActivity, resultStr);
				// The local toggle does not look at the reply, which is only shown as the toast
				// text: is_like goes from 1 to 0, and from any other value, such as 0, to 1.
				if(list.get(position).getIs_like()==1){
					list.get(position).setIs_like(0);
				}else{
					list.get(position).setIs_like(1);
				}

				// Redrawing rebinds every visible row, so the like text and image pick up the new
				// value.
				notifyDataSetChanged();
			}
		});
	}
	
	 
	
	
	
	
}
