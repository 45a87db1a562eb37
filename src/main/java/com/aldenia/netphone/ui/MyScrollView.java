/*
 * A ScrollView that feeds every intercepted touch event to an optional GestureDetector before its
 * normal handling, so gestures over child views are seen too.
 */
package com.aldenia.netphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 让手势检测器也能收到子控件（广告图）上的触摸，同时照常滚动
 */
public class MyScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		// The detector's result is ignored; interception is decided exactly as in a plain
		// ScrollView.
		return super.onInterceptTouchEvent(ev);
	}
}
