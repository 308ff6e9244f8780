/*
 * Composes a post from text plus photos picked one at a time from the gallery, previewing the
 * picks in a grid. Each pick resolves its content Uri to a file path, appends it to paths and
 * refreshes the grid adapter, which reads the same list. Publishing uploads the text and user id
 * as form values and each path as a file part. When the request's data listener fires, the reply
 * is toasted and the activity finishes with RESULT_OK.
 */
package com.norrilor.heshanstreet.activityhomezhibu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布动态：文字加相册中选取的图片
 */
public class ReleaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that ties onActivityResult back to the gallery pick.
	 */
	private static final int PICK_PHOTO = 1;
	private EditText ed_content;
	private GridView grid;
	/**
	 * Picked file paths in pick order; shared by the grid adapter and release(), and duplicates
	 * are kept if the same photo is picked twice.
	 */
	private List<String> paths = new ArrayList<String>();
	/**
	 * Inner adapter that reads paths directly, so it needs only a notify after each add.
	 */
	private PhotoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.add_picture).setOnClickListener(this);
		ed_content = (EditText) findViewById(R.id.content);
		grid = (GridView) findViewById(R.id.release_grid);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_picture:
			// 从相册选图
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, PICK_PHOTO);
			break;
		case R.id.submit:
			// Trimmed, so text made only of spaces counts as empty and is refused.
			String content = ed_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(this, "请填写动态内容");
			} else {
				release(content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no Uri, leaves paths unchanged.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			paths.add(getPath(data.getData()));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 由Uri取得图片的文件路径
	 */
	private String getPath(Uri uri) {
		// Asks the media provider for the DATA column; if the cursor is null, empty, or holds a
		// null value, the Uri's own path is used instead.
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// Closed on every non-null branch, whether or not a row was found.
			cursor.close();
		}
		return path != null ? path : uri.getPath();
	}

	/**
	 * 发布
	 */
	private void release(String content) {
		HashMap<String, String> postValue = new HashMap<String, String>();
		postValue.put("user_id", MyApplication.mId);
		postValue.put("content", content);
		// Keys are numbered by position: three picks upload as picture0, picture1, picture2. No
		// photos sends an empty file map.
		HashMap<String, File> files = new HashMap<String, File>();
		for (int i = 0; i < paths.size(); i++) {
			files.put("picture" + i, new File(paths.get(i)));
		}
		HttpRequest request = new HttpRequest.Builder(this, StaticURL.getAnnounce())
				.postValue(postValue).postFiles(files).builder();
		request.addDataListener(new HttpRequest.GetDataListener() {

			@Override
			public void getData(String resultStr) {
				ToastUtil.showToast(ReleaseActivity.this, resultStr);
				// Tells the caller a post was made so it can refresh; must run before finish().
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * 已选图片
	 */
	class PhotoAdapter extends BaseAdapter {
		/**
		 * Grid of selected photos, one ImageView per path.
		 */
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are; only a new cell gets its size and scale type
			// set.
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(ReleaseActivity.this);
				// 100 dp in pixels: at density 2.0 that is 200 px tall, filling the column width.
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Local paths are turned into file URIs for the image loader.
			UILRequestManager.displayImage("file://" + paths.get(position), iv);
			return iv;
		}
	}
}
