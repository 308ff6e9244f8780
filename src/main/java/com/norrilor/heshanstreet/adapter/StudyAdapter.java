/*
 * Lists study items with an image, title, start and end times, content and requirement, and
 * handles two row actions through one click handler. The job button opens ReleaseActivity. For a
 * logged-in user, the download button checks DownloadDao by the item's content. If no record
 * exists, a background thread fetches the file, records it in DownloadDao and MystudyDao, and
 * posts message 0, after which the handler refreshes the list and requests points for the item id
 * through takeIntegral. An existing record posts message 1 instead, and a logged-out user gets a
 * dialog leading to LoginActivity.
 */
package com.norrilor.heshanstreet.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhomezhibu.ReleaseActivity;
import com.norrilor.heshanstreet.activityperson.LoginActivity;
import com.norrilor.heshanstreet.activityperson.entity.MystudyBean;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.dao.DownloadDao;
import com.norrilor.heshanstreet.dao.MystudyDao;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.FileUtil;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * One instance serves as the click listener for every row's buttons; the clicked row is recovered
 * from the position stored in the download button's tag.
 */
public class StudyAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mActivity;
	private List<MystudyBean> list;
	private int clickIndex = 0;
	/**
	 * Kept in a field so the dialog's own button listeners can cancel it after show returns it.
	 */
	private AlertDialog alearDialog;
	private MystudyDao mystudyDao;
	private DownloadDao downloadDao;
	public StudyAdapter(Activity mActivity, List<MystudyBean> hot_commoditylist) {
		super();
		this.mActivity = mActivity;
		this.list = hot_commoditylist;
		downloadDao=new DownloadDao(mActivity);
		mystudyDao=new MystudyDao(mActivity);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Rows are recycled: views are looked up once and kept in the tag's ViewHolder, and
		// everything bound below must be reset for each position.
		if(convertView == null){
			holder=new ViewHolder();
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_lv_studylist, null);
			holder.tv_study_explain = (TextView) convertView.findViewById(R.id.tv_study_explain);
			holder.tv_study_starttime = (TextView) convertView.findViewById(R.id.tv_study_starttime);
			holder.tv_study_endttime = (TextView) convertView.findViewById(R.id.tv_study_endtime);
			holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tv_message_yq = (TextView) convertView.findViewById(R.id.tv_message_yq);
			holder.im_pict = (ImageView) convertView.findViewById(R.id.im_pict);
			holder.tv_gw = (TextView) convertView.findViewById(R.id.tv_gw);
			holder.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// recycled rows must point at the current position
		holder.tv_down.setTag(position);
		


		final MystudyBean appBean=list.get(position);
		UILRequestManager.displayImage(appBean.getThumb(), holder.im_pict);
		holder.tv_study_explain.setText(appBean.getTitle());
		holder.tv_study_starttime.setText(appBean.getStart_time());
		holder.tv_study_endttime.setText(appBean.getEnd_time());
		holder.tv_message_title.setText(appBean.getContent());
		holder.tv_message_yq.setText(appBean.getAsk());
		holder.tv_gw.setOnClickListener(this);
		holder.tv_down.setOnClickListener(this);
		// The label follows the stored record, so after a download the refresh from message 0
		// turns this row's "下载" into "已下载".
		if(!downloadDao.findKeyIsExist(appBean.getContent())){
			holder.tv_down.setText("下载");
		}else{
			holder.tv_down.setText("已下载");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_study_starttime;
		TextView tv_study_endttime;
		TextView tv_study_explain;
		TextView tv_message_title;
		TextView tv_message_yq;
		ImageView im_pict;
		TextView tv_gw;
		TextView tv_down;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//岗位
		case R.id.tv_gw:
			Intent i=new Intent(mActivity, ReleaseActivity.class);
			mActivity.startActivity(i);
			break;
		//下载
		case R.id.tv_down:
			if(MyApplication.isLogin){
				// Only tv_down carries a position tag; tv_gw is never tagged, so this cast is done
				// only in this case.
				int pos = (Integer) v.getTag();
				final MystudyBean appBean=list.get(pos);
				// Records are keyed by content text, so two items with equal content share one
				// record and the second is reported as already downloaded.
				if(!downloadDao.findKeyIsExist(appBean.getContent())){
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							String url = appBean.getUrl();
							String[] split = url.split("\\.");
							String endStr = split[split.length-1];
							// The file is named by the content text the record below keeps, so
							// MydownloadActivity opens "<content>.<ext>". Slashes become underscores
							// so the content cannot add path segments.
							String fileName = (appBean.getContent()+"."+endStr).replace('/', '_').replace('\\', '_');
							FileUtil.getFile(url, FileUtil.savePath,fileName );
							// Runs after getFile returns, so the record is written only once that
							// call completes on this worker thread.
							downloadDao.insert(appBean.getContent(), endStr);
							mystudyDao.insert(appBean);
							// sendMessage hands the result from the worker thread to the handler's
							// looper, where the toast and notifyDataSetChanged touch the views.
							Message msg=new Message();
							msg.what =0;
							msg.obj = appBean.getId();
							handler.sendMessage(msg);
						}
					}).start();
				}else{
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
				
			}else{
				newDialog();
			}
			break;

		default:
			break;
		}
		
	}

	private void newDialog() {
		alearDialog = new AlertDialog.Builder(mActivity).setTitle("提示")
				.setMessage("尚未登录，登陆后系在可获得积分")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alearDialog.cancel();
						Intent intent = new Intent(mActivity, LoginActivity.class);
						mActivity.startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alearDialog.cancel();
					}
				}).show();	}
	/**
	 * A Handler created without arguments uses the looper of the constructing thread, so these
	 * cases run there. Message 0 refreshes the labels and requests the points of the task in its
	 * obj; message 1 only shows a toast.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(mActivity, "下载成功");
				notifyDataSetChanged();
				// msg.obj holds the item id set by the download thread.
				takeIntegral((String) msg.obj);
				break;
			case 1:
				ToastUtil.showToast(mActivity, "亲，您已经下载过");
				break;

			default:
				break;
			}
			
			
		}
		
	};
	
	/**
	 * Posts the given task id and the logged-in user id. The raw response string is shown as the toast
	 * text.
	 */
	private void takeIntegral(String id){
		// LinkedHashMap keeps insertion order, so the form sends id before user_id.
		LinkedHashMap<String, String> postPairs = new LinkedHashMap<String, String>();
		postPairs.put("id", id);
		postPairs.put("user_id", MyApplication.mId);
		HttpRequest request = new HttpRequest.Builder(mActivity, StaticURL.getTaskintegral())
											.postPairs(postPairs).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			
			@Override
			public void getData(String dataStr) {
				Log.e("takeIntegral====", dataStr);
				ToastUtil.showToast(mActivity, dataStr);
				
			}
		});
	}
	
	
}
