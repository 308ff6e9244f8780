/*
 * Shows its image through one Matrix. The matrix starts as a centered fit, is then scaled by pinch
 * or double tap around the touch point, and is translated by drags while zoomed. mScale tracks the
 * zoom relative to that fit. Every change passes through fixEdges, which centers an image smaller
 * than the view or shifts a larger one so no gap shows at an edge. A new drawable or a size change
 * returns the image to the fit, and the parent is kept from intercepting touches while the image
 * is zoomed in.
 */
package com.norrilor.heshanstreet.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片:双指缩放、双击放大/还原、放大后拖动,单击回调 OnClickListener
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix mMatrix;
	private float mScale = 1f; // 相对适应屏幕时的倍数
	private GestureDetector mGesture;
	private ScaleGestureDetector mScaleGesture;
	/**
	 * Called on a confirmed single tap. View's own click handling is bypassed, because
	 * onTouchEvent returns true without calling super.
	 */
	private OnClickListener mImageOnClickListener;

	public ZoomImageView(Context context) {
		super(context);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mMatrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		mScaleGesture = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies the current zoom by this step of the gesture; zoomTo clamps the
				// result to [1, 4].
				zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mImageOnClickListener != null) {
					// onSingleTapConfirmed fires only after the double-tap timeout has passed, so
					// a double tap never also triggers this.
					mImageOnClickListener.onClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above 1 goes back to the fit; at the fit, a double tap zooms to 2x
				// around the tap point.
				zoomTo(mScale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale > 1f) {
					// Drags are ignored at the fit. The distances are the reverse of the finger's
					// movement, hence the negation.
					mMatrix.postTranslate(-distanceX, -distanceY);
					fixEdges();
				}
				return true;
			}
		});
		// At construction the width is still 0, so this returns early and onSizeChanged applies
		// the fit later.
		fitCenter();
	}

	public void setImageOnClickListener(OnClickListener listener) {
		mImageOnClickListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	/** 图片居中并完整显示 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// 父类构造时 mMatrix 还没创建
		if (mMatrix == null || d == null || getWidth() == 0) {
			return;
		}
		mScale = 1f;
		// CENTER keeps the aspect ratio and centers the image. For example, a 200x100 image in a
		// 400x400 view is scaled by 2 to 400x200, with its top at 100.
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	private void zoomTo(float scale, float x, float y) {
		scale = Math.max(1f, Math.min(MAX_SCALE, scale));
		// postScale multiplies the existing matrix, so it needs the ratio to the current zoom:
		// going from 2 to 3 scales by 1.5.
		float f = scale / mScale;
		mScale = scale;
		mMatrix.postScale(f, f, x, y);
		fixEdges();
	}

	/** 比控件小时居中,比控件大时不留空边 */
	private void fixEdges() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the image bounds into view coordinates as currently drawn.
		mMatrix.mapRect(r);
		mMatrix.postTranslate(edgeDelta(r.left, r.right, getWidth()), edgeDelta(r.top, r.bottom, getHeight()));
		setImageMatrix(mMatrix);
	}

	private static float edgeDelta(float start, float end, int size) {
		if (end - start <= size) {
			// A smaller image is moved to the center. For example, width 200 at left 50 in a 400
			// view moves by (400-200)/2-50 = 50.
			return (size - (end - start)) / 2 - start;
		}
		// A larger image has any gap closed at its start or end, otherwise it is not moved. For
		// example, 800 wide at left 20 moves by -20.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 放大时拖动图片,不让 ViewPager 翻页
		getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
		mScaleGesture.onTouchEvent(event);
		mGesture.onTouchEvent(event);
		// Every event is consumed, so later events of the same gesture keep arriving here.
		return true;
	}

	/** 单击图片 */
	public interface OnClickListener {
		void onClick();
	}
}
