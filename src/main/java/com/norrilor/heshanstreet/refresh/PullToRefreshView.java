/*
 * Wraps one scrolling child and adds a 50 dp header above it and a footer below it. A vertical
 * drag past the touch slop while the child is at its top, or its end, moves IDLE to PULL_DOWN, or
 * PULL_UP. From then on this view intercepts the gesture and scrolls itself by half the finger's
 * travel. Releasing past the header height enters REFRESHING and calls the matching listener. A
 * shorter release, or a later call to a complete method, returns the state to IDLE and the scroll
 * to zero. Pulling down needs a header listener; pulling up needs a footer listener and an enabled
 * footer.
 */
package com.norrilor.heshanstreet.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多。包住布局里的一个 ListView/GridView/ScrollView。
 * 头部在内容上方(负外边距),尾部在内容下方,拉动时整体滚动露出它们。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * REFRESHING blocks new pulls until onRefreshComplete is called.
	 */
	private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3;

	private TextView mHeaderView;
	private TextView mFooterView;
	private View mAdapterView;
	private int mHeaderHeight;
	private int mTouchSlop;
	private float mDownY;
	private int mState = IDLE;
	private boolean mFooterEnabled = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Header and footer height, also the release threshold: 150 px at density 3.
		mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderView = newTip("下拉刷新");
		mFooterView = newTip("上拉加载更多");
	}

	private TextView newTip(String text) {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children qualify the last one wins; with none, neither pull can ever start,
		// because isAtTop and isAtEnd both return false.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AdapterView || v instanceof ScrollView) {
				mAdapterView = v;
			}
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// The negative top margin hides the header above the top edge until scrollTo moves the
		// content down.
		lp.topMargin = -mHeaderHeight;
		// Index 0 places the header before the content child.
		addView(mHeaderView, 0, lp);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
	}

	/** 内容是否在顶部 */
	private boolean isAtTop() {
		if (mAdapterView instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) mAdapterView;
			View first = av.getChildAt(0);
			// An empty list counts as at the top; otherwise the first item must be position 0 and
			// not scrolled above the top padding.
			return first == null || (av.getFirstVisiblePosition() == 0 && first.getTop() >= av.getPaddingTop());
		}
		// For a ScrollView, the top means a scrollY of 0 or less.
		return mAdapterView != null && mAdapterView.getScrollY() <= 0;
	}

	/** 内容是否滚动到底部 */
	private boolean isAtEnd() {
		if (mAdapterView instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) mAdapterView;
			View last = av.getChildAt(av.getChildCount() - 1);
			// An empty list also counts as at the end.
			return last == null || (av.getLastVisiblePosition() == av.getCount() - 1
					&& last.getBottom() <= av.getHeight() - av.getPaddingBottom());
		}
		if (mAdapterView instanceof ScrollView) {
			View child = ((ScrollView) mAdapterView).getChildAt(0);
			// At the end when the scrolled distance plus the visible height reaches the child's
			// height.
			return child == null || child.getHeight() <= mAdapterView.getScrollY() + mAdapterView.getHeight();
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			startPull(e.getY() - mDownY);
			// Once a pull has started, this view takes the rest of the gesture from the child.
			return mState == PULL_DOWN || mState == PULL_UP;
		}
		return false;
	}

	/** 竖直拉动超过 touchSlop 时判断是下拉还是上拉 */
	private void startPull(float dy) {
		// The direction is chosen once per gesture and later moves cannot switch it.
		if (mState != IDLE) {
			return;
		}
		if (dy > mTouchSlop && mOnHeaderRefreshListener != null && isAtTop()) {
			mState = PULL_DOWN;
		} else if (dy < -mTouchSlop && mFooterEnabled && mOnFooterRefreshListener != null && isAtEnd()) {
			mState = PULL_UP;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Half of the finger travel, so a 300 px drag moves the content 150 px, the threshold at
		// density 3.
		int dy = (int) (e.getY() - mDownY) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = e.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			startPull(e.getY() - mDownY);
			if (mState == PULL_DOWN) {
				// Pulling down scrolls to a negative y to reveal the header, and upward travel is
				// clamped to 0.
				scrollTo(0, -Math.max(0, dy));
			} else if (mState == PULL_UP) {
				scrollTo(0, Math.max(0, -dy));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 超过头部高度松手才刷新
			if (mState == PULL_DOWN && -getScrollY() >= mHeaderHeight) {
				mState = REFRESHING;
				mHeaderView.setText("加载中...");
				// Holds the header fully visible while the listener's work runs.
				scrollTo(0, -mHeaderHeight);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mState == PULL_UP && getScrollY() >= mHeaderHeight) {
				mState = REFRESHING;
				mFooterView.setText("加载中...");
				scrollTo(0, mHeaderHeight);
				// The owner must call a complete method to leave REFRESHING; until then no new
				// pull starts.
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else if (mState != REFRESHING) {
				// A short pull snaps back to IDLE; a release during REFRESHING leaves the header
				// or footer in place.
				onRefreshComplete();
			}
			return true;
		}
		// Consumes every event so the rest of the gesture keeps arriving here after DOWN.
		return true;
	}

	public void onHeaderRefreshComplete() {
		onRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		onRefreshComplete();
	}

	/**
	 * Resets both labels and the scroll whichever side was refreshing, which is why both complete
	 * methods just call this.
	 */
	public void onRefreshComplete() {
		mState = IDLE;
		mHeaderView.setText("下拉刷新");
		mFooterView.setText("上拉加载更多");
		scrollTo(0, 0);
	}

	/** 不显示上拉加载 */
	public void setFooterGone() {
		mFooterEnabled = false;
		// Also stops pull-ups from starting, through mFooterEnabled in startPull.
		mFooterView.setVisibility(View.GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
