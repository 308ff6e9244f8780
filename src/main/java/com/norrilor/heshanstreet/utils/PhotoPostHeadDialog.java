/*
 * Both picks are started on the Activity passed in, not on this dialog, so that Activity's
 * onActivityResult must handle request codes 1 and 2. The camera writes its photo to the file from
 * PhotoUtils.getCameraFile(), and the gallery picks from external images.
 */
package com.norrilor.heshanstreet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.norrilor.heshanstreet.R;

/**
 * 修改头像对话框：拍照(请求码1)、相册(请求码2)、取消，创建即显示
 * */
public class PhotoPostHeadDialog extends Dialog implements View.OnClickListener {

	private Activity mActivity;

	public PhotoPostHeadDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		// Must come before setContentView, because a window feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_photo_head);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:// 拍照
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the photo to that file, so the result handler
			// reads the file instead of the returned data.
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtils.getCameraFile()));
			mActivity.startActivityForResult(camera, 1);
			break;
		case R.id.btn_gallery:// 相册
			Intent gallery = new Intent(Intent.ACTION_PICK);
			gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			mActivity.startActivityForResult(gallery, 2);
			break;
		default:
			break;
		}
		// Reached for every button, so cancel needs no case of its own.
		dismiss();
	}
}
