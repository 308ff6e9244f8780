/*
 * Sets a GridView's height from its adapter's content so the whole grid shows without scrolling of
 * its own.
 */
package com.norrilor.heshanstreet.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView嵌套在列表行中时按内容设置高度
 * */
public class GridViewUtils {

	/**
	 * 按适配器的行数计算并设置GridView的高度
	 * @param columns 列数
	 * */
	public static void updateGridViewLayoutParams(GridView gridView, int columns) {
		// The adapter must already be set on the grid.
		ListAdapter adapter = gridView.getAdapter();
		// Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
		int rows = (adapter.getCount() + columns - 1) / columns;
		int height = 0;
		for (int i = 0; i < rows; i++) {
			// 每行取第一项的高度
			View item = adapter.getView(i * columns, null, gridView);
			// Measure specs of 0 are UNSPECIFIED, so each item takes its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		if (rows > 1) {
			// Spacing falls only between rows, so 3 rows add two gaps.
			height += gridView.getVerticalSpacing() * (rows - 1);
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = height;
		gridView.setLayoutParams(params);
	}
}
