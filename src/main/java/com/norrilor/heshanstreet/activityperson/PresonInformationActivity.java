/*
 * Edits the profile signature and avatar and sends both to the server in one request. Tapping the
 * avatar row opens PhotoPostHeadDialog; onActivityResult forwards camera and gallery results
 * (request codes 1 and 2) to PhotoUtils with code 3, and the code 3 result supplies the cropped
 * bitmap, which is shown and saved to tempFile. Pressing the release button posts the signature
 * with tempFile under the key picture, shows the server's reply and closes the screen.
 */
package com.norrilor.heshanstreet.activityperson;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.app.MyApplication;
import com.norrilor.heshanstreet.app.StaticURL;
import com.norrilor.heshanstreet.http.HttpRequest;
import com.norrilor.heshanstreet.utils.PhotoPostHeadDialog;
import com.norrilor.heshanstreet.utils.PhotoUtils;
import com.norrilor.heshanstreet.utils.ToastUtil;
import com.norrilor.heshanstreet.widget.CircleImageView;

import java.io.File;
import java.util.HashMap;

/**
 * 个人信息Actvity
 * 
 */
public class PresonInformationActivity extends Activity implements
		View.OnClickListener {

	// 图片
	private CircleImageView userPhotoPost;
	// 签名
	private EditText ed_message;
	/**
	 * Cropped avatar file, set only by the crop result; it stays null until a crop succeeds and is
	 * passed to the upload as it stands.
	 */
	private File tempFile;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_presoninformation);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rel_modifyavatar).setOnClickListener(this);
		findViewById(R.id.btn_release).setOnClickListener(this);

		userPhotoPost = (CircleImageView) findViewById(R.id.person_head_circleImageView);
		ed_message = (EditText) findViewById(R.id.ed_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rel_modifyavatar:
			new PhotoPostHeadDialog(this);
			break;
		case R.id.btn_release:
			content = ed_message.getText().toString();
			// The request goes out even with a blank field, so an empty signature is submitted as
			// "".
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			modifyInfo(content);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改信息
	 * 
	 * @param content
	 */
	private void modifyInfo(String content) {
		HashMap<String, String> postValue = new HashMap<String, String>();
		postValue.put("id", MyApplication.mId);
		postValue.put("sign", content);

		HttpRequest request = new HttpRequest.Builder(
				PresonInformationActivity.this, StaticURL.getModifyinfo())
				.postValue(postValue).fileKey("picture").fileName(tempFile)
				.builder();
		request.addDataListener(new HttpRequest.GetDataListener() {
			@Override
			public void getData(String resultStr) {
				// Whatever the server returns is shown verbatim and the screen closes regardless
				// of its content.
				ToastUtil.showToast(PresonInformationActivity.this, resultStr);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled camera, gallery or crop leaves the
		// shown avatar and tempFile as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera and gallery both hand off to PhotoUtils with request code 3, so their crop
			// output comes back here under case 3.
			case 1:// 相机回调
				PhotoUtils.onCameraActivityForResult(
						PresonInformationActivity.this, 3);
				break;
			case 2:// 相册回调
				// Only the gallery path reads the result intent, to find the chosen image; the
				// camera path ignores data.
				if (data != null) {
					PhotoUtils.onGalleryActivityForResult(data,
							PresonInformationActivity.this, 3);
				}
				break;
			case 3:// 裁剪回调
				try {
					// The crop result carries the bitmap in the "data" extra; any failure here,
					// including a null intent, is caught and leaves tempFile unchanged.
					Bitmap bitmap = data.getParcelableExtra("data");
					// 删除掉所有的裁剪文件
					PhotoUtils.deleteImage();
					// 得到裁剪后的文件
					tempFile = PhotoUtils.getImageFile(bitmap,
							"temp_photo.jpg");
					// 把得到的图片绑定在控件上显示
					userPhotoPost.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
