/*
 * A ViewPager that advances itself one page every mInterval milliseconds through a Handler that
 * re-posts message 0 to itself after each step. startAutoScroll starts the loop and records that
 * auto scrolling is on, so reattaching to a window restarts it. Detaching only removes the pending
 * message. With mCycle off the pager stays on the last page while messages keep arriving.
 */
package com.norrilor.heshanstreet.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager:每隔 interval 毫秒翻到下一页,cycle 时最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * The default delay is 5000 ms; setInterval takes effect from the next scheduled message.
	 */
	private long mInterval = 5000;
	private boolean mCycle;
	private boolean mAutoScroll;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			if (count > 0) {
				int next = getCurrentItem() + 1;
				if (next >= count) {
					// With 3 pages, from page 2 next becomes 3, which is at least 3, so cycling
					// jumps to 0; without cycling it stays on 2.
					next = mCycle ? 0 : count - 1;
				}
				// The jump back to page 0 is made without animation, and every other move is
				// smooth.
				setCurrentItem(next, next != 0);
			}
			// Re-posted even when there are no pages, so the loop keeps polling until the view
			// detaches.
			sendEmptyMessageDelayed(0, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Clearing first keeps repeated calls from stacking several timers.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, mInterval);
	}

	// 离开窗口时停止计时,回到窗口再继续
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
