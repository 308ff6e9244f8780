/*
 * Supplies one CENTER_CROP ImageView per page from a list of image addresses. In infinite mode a
 * non-empty list reports Integer.MAX_VALUE pages, and a page position maps to image position %
 * size. getRealCount gives the actual size for indicators. Views are created on demand and removed
 * when the pager destroys them.
 */
package com.norrilor.heshanstreet.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrilor.heshanstreet.utils.UILRequestManager;

import java.util.List;

/**
 * 广告图片适配器。isInfinite 时页数不限,第 position 页显示第 position % size 张图
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> urls;
	private boolean isInfinite;

	public ImagePagerAdapter(Context context, List<String> urls, boolean isInfinite) {
		this.context = context;
		this.urls = urls;
		this.isInfinite = isInfinite;
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even in infinite mode, so instantiateItem is never asked for a
		// page that would need a modulo by zero.
		return isInfinite && urls.size() > 0 ? Integer.MAX_VALUE : urls.size();
	}

	/** 实际图片张数 */
	public int getRealCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With 3 images, page 7 shows image 1.
		UILRequestManager.displayImage(urls.get(position % urls.size()), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity is the match.
		return view == object;
	}
}
