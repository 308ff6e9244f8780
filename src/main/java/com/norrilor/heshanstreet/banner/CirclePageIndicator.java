/*
 * Draws one dot per page of a ViewPager, filling the dot of the current page and outlining the
 * rest. setViewPager registers this view as the pager's page change listener, so page selections
 * update mCurrentPage and redraw, and a listener given to setOnPageChangeListener is called
 * afterwards. For an ImagePagerAdapter the dot count is the real image count, and the position is
 * reduced modulo that count when drawing, so an endless pager still lands on the right dot.
 */
package com.norrilor.heshanstreet.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器:每页一个圆点,当前页实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/**
	 * Dot radius in pixels, 4 dp, for example 12 px at density 3.
	 */
	private float mRadius;
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintFill.setColor(Color.WHITE);
		mPaintStroke.setColor(Color.WHITE);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		// The outline stroke is a third of the radius.
		mPaintStroke.setStrokeWidth(mRadius / 3);
	}

	/** 页数;无限轮播时为实际图片数 */
	private int getPageCount() {
		PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
		if (adapter instanceof ImagePagerAdapter) {
			return ((ImagePagerAdapter) adapter).getRealCount();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot is allotted 3 radii of width; with 5 pages and a 12 px radius that is 180 px
		// plus padding.
		int width = (int) (getPageCount() * 3 * mRadius) + getPaddingLeft() + getPaddingRight();
		// Fits one dot diameter plus the stroke width, with one extra pixel.
		int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth()) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float gap = 3 * mRadius;
		// Centers the row of dots: with width 200, gap 36 and 5 dots, the first center sits at
		// (200 - 144) / 2 = 28.
		float x = (getWidth() - gap * (count - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// The modulo maps an endless-pager position such as 10 with 3 images to dot 1.
			canvas.drawCircle(x + gap * i, y, mRadius, i == mCurrentPage % count ? mPaintFill : mPaintStroke);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// Replaces any listener already set on the pager, so page events reach other code only
		// through this indicator's forwarding.
		mViewPager.setOnPageChangeListener(this);
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// setViewPager runs first because setCurrentItem dereferences mViewPager.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager to have been called, since mViewPager is used directly.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// 圆点数可能随数据变化
		requestLayout();
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
