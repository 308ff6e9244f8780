/*
 * Feeds a list of AppBean posts into item_fragorgan rows for the FragSociety fragment, caching
 * each row's child views in a holder stored as the row's tag. getView fills author, avatar, text,
 * counts, an inner image grid and the collect state, and tags the comment and collect views with
 * the row position. A comment tap goes through onClick, which reads that tag and opens
 * CommentActivity with the post id. A collect tap calls submit, which posts to the collect URL
 * and, when the response arrives, flips the bean's collect flag and calls notifyDataSetChanged so
 * getView redraws the row.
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
import com.norrilor.heshanstreet.activityhomezhibu.FragSociety;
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

/**列表
 */
public class FragSocietyAdapter extends BaseAdapter  implements View.OnClickListener{

	/**
	 * The backing list is held by reference, so changes made by the owner or by submit show up on
	 * the next notifyDataSetChanged.
	 */
	private List<AppBean> list;
	private List<SubAppBean> imglist=new ArrayList<SubAppBean>();
	private FragSociety mFragment;
	/**
	 * Scratch copy of the current row's collect value, overwritten on each getView call.
	 */
	private int collect;

	/**
	 * mFragment supplies the inflater. Through getActivity() it also supplies the context for
	 * requests, toasts and the comment screen.
	 */
	public FragSocietyAdapter(FragSociety mFragment,List<AppBean> list) {
		this.mFragment=mFragment;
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

	class ViewHolder {
		private  CircleImageView head;
		private NoScrollGridView img;
		private ImageView item_collect;
		private TextView username,date,content,commented,scanned,collected,collect;
		private LinearLayout collect_btn,comment;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mFragment.getLayoutInflater(null).inflate(R.layout.item_fragorgan, null);
		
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
			// The adapter itself is the comment listener, set once per inflated row; which post it
			// acts on comes from the position tag refreshed below.
			holder.comment.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder =(ViewHolder) convertView.getTag();
		}
		// recycled rows must point at the current position
		holder.comment.setTag(position);
		holder.collect_btn.setTag(position);

		Log.e("imglist======", ""+list.get(position).getImage());
		// A new grid adapter is built on every bind because each post carries its own image list;
		// the grid's layout params are then recomputed for it.
		ItemSocietyGridAdapter   gvAdapter=new ItemSocietyGridAdapter(mFragment,list.get(position).getImage());
		holder.img.setAdapter(gvAdapter);
		holder.img.setClickable(false);
		holder.img.setPressed(false);
		GridViewUtils.updateGridViewLayoutParams(holder.img, 3);
		if(list.get(position).getUser_picture()!=null && list.get(position).getUser_picture().length()>0)
		{
			UILRequestManager.displayImage(list.get(position).getUser_picture(),holder.head);
		} else {
			// Clearing the avatar keeps a recycled row from showing the previous post's picture
			// when this post has none.
			holder.head.setImageDrawable(null);
		}

		holder.username.setText(list.get(position).getUsername());
		holder.date.setText(list.get(position).getAdd_time());
		holder.content.setText(list.get(position).getContent());
		holder.commented.setText(list.get(position).getCommented());
		holder.scanned.setText(list.get(position).getScanned());


		collect = list.get(position).getCollect();
		// A value of 1 shows the collected label and filled icon, 0 the not-collected label and
		// plain icon; any other value changes neither view.
		if(collect == 1){
			holder.collect.setText("已收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct_down);
		}else if (collect== 0){
			holder.collect.setText("未收藏");
			holder.item_collect.setImageResource(R.drawable.dongtai_ic_colloct);
		}
		final int pos = position;
		// A fresh listener is bound on each getView and captures pos, so the click posts for the
		// row currently shown.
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
		// The Integer cast needs the position tag set in getView; the post id is read before the
		// switch, so the lookup runs for any view routed here.
		int position = (Integer) v.getTag();
		String id = list.get(position).getId();
		switch (v.getId()) {
		case R.id.comment:
			Intent i = new Intent(mFragment.getActivity(),CommentActivity.class);
			i.putExtra("ID",id);
			mFragment.startActivity(i);
			break;
		default:
			break;
		}
	}


	/**
	 * Sends the user id held in MyApplication and the post id, in insertion order. The response
	 * text is shown as a toast, and the flag is toggled locally rather than read from the
	 * response: 0 becomes 1, anything else becomes 0.
	 */
	private void submit(String id,final int position) {
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("user_id", MyApplication.mId);
		postPairs.put("id", id);
		HttpRequest request = new HttpRequest.Builder(mFragment.getActivity(),StaticURL.getCollect()).postValue(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) { 
				ToastUtil.showToast(mFragment.getActivity(), resultStr);

				if(list.get(position).getCollect()==0){
					list.get(position).setCollect(1);
				}else{
					list.get(position).setCollect(0);
				}
				// Redraws visible rows so getView picks up the toggled flag.
				notifyDataSetChanged();
			}
		});
	}



}
