package com.norrilor.heshanstreet.activityhome;

/**
 * Callback interface with a single no-argument method, onImageTouched, for reporting that an image
 * was touched.
 */
public interface OnImageTouchedListener {
	public void onImageTouched();
}
