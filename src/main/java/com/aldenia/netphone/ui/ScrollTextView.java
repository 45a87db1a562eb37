/*
 * Single-line marquee that moves its text left by two pixels every 30 ms through a self-posted
 * Runnable. Once the text has passed, it jumps back to the right edge.
 */
package com.aldenia.netphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 横向滚动的字幕
 */
public class ScrollTextView extends TextView implements Runnable {
	private static final int STEP = 2;
	private static final int DELAY = 30;
	private int offset = 0;
	private boolean paused = true;

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setHorizontallyScrolling(true);
	}

	public void startScroll() {
		// A negative scroll places the text one view-width to the right so it enters from the
		// right edge; before layout the width is 0 and it starts at the left.
		offset = -getWidth();
		resumeScroll();
	}

	public void pauseScroll() {
		paused = true;
		removeCallbacks(this);
	}

	public void resumeScroll() {
		paused = false;
		// Removing any pending post first keeps a single posting chain, even when resume is called
		// repeatedly.
		removeCallbacks(this);
		post(this);
	}

	public boolean isPaused() {
		return paused;
	}

	@Override
	public void run() {
		if (paused) {
			return;
		}
		offset += STEP;
		// 整行移出左边后从右边重新进入
		if (offset > getPaint().measureText(getText().toString())) {
			// For example, with a 300 px view and 500 px of text, the offset runs from -300 to
			// 502, about 401 steps or 12 s, before it wraps.
			offset = -getWidth();
		}
		scrollTo(offset, 0);
		postDelayed(this, DELAY);
	}
}
