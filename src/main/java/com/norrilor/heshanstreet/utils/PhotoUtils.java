/*
 * Handles the avatar photo flow: after a camera or gallery result, both paths hand the image URI
 * to the system crop activity with a request code chosen by the caller. The crop returns a square
 * bitmap, which getImageFile can write as a JPEG into the image cache directory, and deleteImage
 * empties that directory.
 */
package com.norrilor.heshanstreet.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norrilor.heshanstreet.cache.CacheDirManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像拍照、相册选择后的裁剪和保存
 * */
public class PhotoUtils {

	/** 拍照保存的文件 */
	public static File getCameraFile() {
		// The name is fixed, so each capture overwrites the previous one.
		return new File(CacheDirManager.getCacheRootDir(), "camera_photo.jpg");
	}

	/** 拍照返回后裁剪拍得的照片 */
	public static void onCameraActivityForResult(Activity activity, int requestCode) {
		// This reads the fixed camera file, not the result intent, so it only works if the camera
		// wrote its photo to that file.
		startPhotoZoom(activity, Uri.fromFile(getCameraFile()), requestCode);
	}

	/** 相册返回后裁剪选中的图片 */
	public static void onGalleryActivityForResult(Intent data, Activity activity, int requestCode) {
		// data must be non-null; getData() is the picked image's URI.
		startPhotoZoom(activity, data.getData(), requestCode);
	}

	/** 裁剪为200x200，结果以"data"返回 */
	private static void startPhotoZoom(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect locks the crop box to a square, and outputX/outputY scale the result to
		// 200x200 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// The cropped bitmap comes back in the result extras instead of being written to a file.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 删除所有裁剪文件 */
	public static void deleteImage() {
		File[] files = CacheDirManager.getImageCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** 把裁剪后的图片保存为JPEG文件 */
	public static File getImageFile(Bitmap bitmap, String name) throws IOException {
		// A file with the same name is overwritten.
		File file = new File(CacheDirManager.getImageCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is the JPEG maximum. If compress or flush throws, finally still closes
			// the stream and the exception propagates.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
