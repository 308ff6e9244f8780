/*
 * Loads an image URL into an ImageView through the application's image loader. One options object,
 * shared by every call, keeps images in both the memory cache and the disk cache.
 */
package com.norrilor.heshanstreet.utils;

import android.widget.ImageView;

import com.norrilor.heshanstreet.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载（Universal Image Loader）
 * */
public class UILRequestManager {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void displayImage(String url, ImageView imageView) {
		MyApplication.instance.displayImage(url, imageView, OPTIONS);
	}
}
