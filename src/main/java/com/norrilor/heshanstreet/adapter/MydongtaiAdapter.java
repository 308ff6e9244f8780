/*
 * Binds AppBean posts into item_fragorgan rows for an Activity, with the same collect and comment
 * behaviour as FragSocietyAdapter plus a flag that controls the collect button. getView fills the
 * row, tags the comment and collect views with the position and sets the collect state; a comment
 * tap opens CommentActivity with the post id, and a collect tap runs submit, which posts to the
 * collect URL and toggles the local flag once the response arrives.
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
import com.norrilor.heshanstreet.activityhomezhibu.CommentActivity;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.beans.AppBean;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.GridViewUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;
import com.norrilor.heshanstreet.widget.CircleImageView;
import com.norrilor.heshanstreet.widget.NoScrollGridView;

import java.util.LinkedHashMap;
import java.util.List;

/**列表
 */
public class MydongtaiAdapter extends BaseAdapter  implements View.OnClickListener {

	/**
	 * Held by reference, so the toggle in submit changes the caller's beans.
	 */
	private List<AppBean> list;
	private Activity mActivity;
	/**
	 * Overwritten with each row's collect value during getView.
	 */
	private int collect;
	/**
	 * Set once in the constructor: 0 hides the collect button on every row, 1 shows it, and any
	 * other value leaves its visibility as inflated or recycled.
	 */
	private int flag;

	public MydongtaiAdapter(Activity mActivity,List<AppBean> list,int flag) {
		this.mActivity=mActivity;
		this.list=list;
		this.flag = flag;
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
		private  CircleImageView head;
		private NoScrollGridView img;
		private ImageView item_collect;
		private LinearLayout collect_btn,comment;
		private TextView username,date,content,commented,scanned,collected,collect;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_fragorgan, null);
		
			holder.head= (CircleImageView)convertView.findViewById(R.id.user_picture);
			holder.img=(NoScrollGridView)convertView.findViewById(R.id.gv_itemdongtai);
			holder.item_collect=(ImageView)convertView.findViewById(R.id.item_collect);
			holder.username=(TextView)convertView.findViewById(R.id.username);
			holder.date=(TextView)convertView.findViewById(R.id.date);
			holder.content=(TextView)convertView.findViewById(R.id.content);
			holder.commented=(TextView)convertView.findViewById(R.id.commented);
			holder.scanned=(TextView)convertView.findViewById(R.id.scanned);
			holder.collected=(TextView)convertView.findViewById(R.id.collected);
			holder.collect=(TextView)convertView.findViewById(R.id.txt_collect);
			holder.collect_btn = (LinearLayout)convertView.findViewById(R.id.collect);
			holder.comment = (LinearLayout)convertView.findViewById(R.id.comment);
			// One shared listener per inflated row; the post it opens comes from the position tag
			// refreshed after the holder is obtained.
			holder.comment.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		// recycled rows must point at the current position
		holder.comment.setTag(position);
		holder.collect_btn.setTag(position);

		Log.e("imglist======", ""+list.get(position).getImage());
		// A new grid adapter is built per bind since each post has its own image list, then the
		// grid's layout params are recomputed.
		ItemMycollectGridAdapter   gvAdapter=new ItemMycollectGridAdapter(mActivity,list.get(position).getImage());
		holder.img.setAdapter(gvAdapter);
		holder.img.setClickable(false);
		holder.img.setPressed(false);
		GridViewUtils.updateGridViewLayoutParams(holder.img, 3);
		if(list.get(position).getUser_picture()!=null && list.get(position).getUser_picture().length()>0)
		{
			UILRequestManager.displayImage(list.get(position).getUser_picture(),holder.head);
		} else {
			// Clearing the avatar keeps a recycled row from showing another post's picture.
			holder.head.setImageDrawable(null);
		}

		holder.username.setText(list.get(position).getUsername());
		holder.date.setText(list.get(position).getAdd_time());
		holder.content.setText(list.get(position).getContent());
		holder.commented.setText(list.get(position).getCommented());
		holder.scanned.setText(list.get(position).getScanned());

		if(flag == 0){
			holder.collect_btn.setVisibility(View.GONE);
		}else if(flag == 1){
			holder.collect_btn.setVisibility(View.VISIBLE);
		} 

		collect = list.get(position).getCollect();
		// 1 gives the collected label and filled icon, 0 the not-collected ones; other values
		// leave both views untouched.
		if(collect == 1){
			holder.collect.setText("已收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct_down);
		}else if (collect== 0){
			holder.collect.setText("未收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct);
		}
		
		final int pos = position;
		// The collect listener is replaced on each bind and captures pos, so it acts on the row
		// now shown, even when flag hides the button.
		holder.collect_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit(list.get(pos).getId(),pos);
			}
		});
		
		return convertView;
	}



	@Override
	public void onClick(View v) {
		// The cast relies on the Integer tag set in getView; the id lookup runs before the switch.
		int position = (Integer) v.getTag();
		String id = list.get(position).getId();
		switch (v.getId()) {
		case R.id.comment:
			Intent i = new Intent(mActivity,CommentActivity.class);
			i.putExtra("ID",id);
			mActivity.startActivity(i);
			break;
		default:
			break;
		}
	}


	/**
	 * Posts the user id held in MyApplication and the post id. When the listener fires, the
	 * response text is toasted and the flag is toggled without reading the response: 0 becomes 1,
	 * any other value becomes 0, and notifyDataSetChanged redraws the row.
	 */
	private void submit(String id,final int position) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(mActivity,StaticURL.getCollect()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) { 
				ToastUtil.showToast(mActivity, resultStr);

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
