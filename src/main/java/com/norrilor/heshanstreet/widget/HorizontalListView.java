/*
 * Lays out adapter items left to right and keeps as children only those that overlap the visible
 * width. A drag changes a scroll offset and requests layout, and each layout rebuilds the children
 * from scratch. It first recycles the current children into a queue that obtainView reads, then
 * measures every item to record its left edge, clamps the offset to the scrollable range, and adds
 * the visible items. A tap is mapped back to an adapter position through the first visible
 * position recorded in that layout.
 */
package com.norrilor.heshanstreet.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * 横向列表:把适配器的条目从左到右排开,手指左右拖动滚动,点击条目回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Detached views that are passed back to the adapter as convertView, oldest first.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private int mOffset; // 向左滚动的距离
	/**
	 * Total item width minus the view width, never below 0; onLayout sets it.
	 */
	private int mMaxOffset;
	/**
	 * The adapter position of child 0, so a child's position is mFirstPosition plus its index.
	 */
	private int mFirstPosition;
	private int mSelection = INVALID_POSITION;
	private int[] mLefts = new int[0]; // 上次布局时每个条目的左边位置(不含滚动)
	private GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data also scrolls back to the start.
			mOffset = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets the detector go on to report scrolls and
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a drag starts, the parent may no longer take over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which reveals items further
				// right; the result is clamped to [0, mMaxOffset]. For example, max 300, offset
				// 280 and distanceX 40 give 300.
				mOffset = Math.max(0, Math.min(mMaxOffset, mOffset + (int) distanceX));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						int position = mFirstPosition + i;
						// The click reports the adapter's item id for that position.
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Children from the previous adapter are dropped together with the recycle queue instead
		// of being reused.
		mOffset = 0;
		mRecycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Returns null when the selected position is not currently laid out.
		int index = mSelection - mFirstPosition;
		return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
	}

	/** 滚动到 position 条目 */
	@Override
	public void setSelection(int position) {
		mSelection = position;
		// mLefts comes from the last layout and is empty before the first one, so in that case
		// only the selection is stored.
		if (position >= 0 && position < mLefts.length) {
			mOffset = Math.min(mMaxOffset, mLefts[position]);
		}
		requestLayout();
	}

	/** 取 position 的条目视图,复用移出的视图;没有布局参数的按内容宽、占满高 */
	private View obtainView(int position) {
		// poll() gives null when the queue is empty, and the adapter then creates a new view.
		View v = mAdapter.getView(position, mRecycled.poll(), this);
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时按第一个条目的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// The view is only borrowed for measuring; it goes back into the queue so the next
			// layout can reuse it.
			View v = obtainView(0);
			v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			mRecycled.offer(v);
			// resolveSize respects an AT_MOST limit: an item 80 tall under AT_MOST 60 gives 60.
			setMeasuredDimension(getMeasuredWidth(), resolveSize(v.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.offer(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int width = right - left, height = bottom - top, count = mAdapter.getCount(), x = 0;
		// Every item is obtained and measured, not only the visible ones, so mLefts covers every
		// position.
		View[] views = new View[count];
		mLefts = new int[count];
		for (int i = 0; i < count; i++) {
			views[i] = obtainView(i);
			// Width is unconstrained. Height follows the item's layout height against this view's
			// exact height, so MATCH_PARENT fills it.
			views[i].measure(MeasureSpec.UNSPECIFIED, getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, views[i].getLayoutParams().height));
			mLefts[i] = x;
			x += views[i].getMeasuredWidth();
		}
		// For example, three items 150 wide in a 400-wide view give x=450 and a max offset of 50.
		mMaxOffset = Math.max(0, x - width);
		// The offset is clamped again because the content may have shrunk since the last scroll.
		mOffset = Math.min(mOffset, mMaxOffset);
		mFirstPosition = 0;
		for (int i = 0; i < count; i++) {
			View v = views[i];
			int l = mLefts[i] - mOffset, w = v.getMeasuredWidth();
			// 只保留可见的条目
			if (l + w > 0 && l < width) {
				if (getChildCount() == 0) {
					// Items are added in position order, so the first one added is the first
					// visible position.
					mFirstPosition = i;
				}
				addViewInLayout(v, -1, v.getLayoutParams(), true);
				v.layout(l, 0, l + w, v.getMeasuredHeight());
			} else {
				mRecycled.offer(v);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, but the return value comes from the detector, so this view
		// keeps receiving the touch stream.
		super.dispatchTouchEvent(ev);
		return mGesture.onTouchEvent(ev);
	}
}
