/*
 * A compound toggle button, inflated from layout_custom_btn, whose icon, label colour and
 * background switch between a normal set and a pressed set. Touch-down shows the pressed look.
 * Touch-up calls performClick, which alternates between setPressState and setNormalState and then
 * calls the ClickListener. The resource ids come from the mybutton attributes. The working fields
 * icPress, icNormal, colorPress and colorNormal are what init and touch-down read, and the state
 * setters rewrite them. setUnable shows the gray icon and makes touches change nothing until it is
 * called with false.
 */
package com.aldenia.netphone.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldenia.netphone.R;

public class CustomButton extends LinearLayout {
	ImageView ivPic;
	TextView tvName;
	private boolean isMove = false;
	private int x, y = 0;
	private boolean isClick = false;
	/**
	 * Flipped on every performClick and read there to pick the next state; none of the state
	 * setters change it.
	 */
	private boolean isChange = false;
	private boolean isUnable = false;
	/**
	 * Working look; colorPress and colorNormal hold colour resource ids, which getColor resolves
	 * only when they are applied.
	 */
	private int icNormal, colorNormal, bgNormal, icPress, colorPress, bgPress, ic_gray;
	/**
	 * This button's own state: isPressdown() reports the last press or normal state set on it.
	 */
	private boolean downstate = false;
	public void setClickListener(ClickListener cl){
		clickListener = cl;
	}
	int text_res, ic_press, ic_normal, bg_press, bg_normal;
	float textSize;
	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.mybutton);
		// Attributes are read by position 0 to 6 in the mybutton styleable. Any missing one gives
		// 0, which makes init hide the label or keep the layout's own text size.
		text_res = ta.getResourceId(0, 0);
		ic_press = ta.getResourceId(1, 0);
		ic_normal = ta.getResourceId(2, 0);
		ic_gray = ta.getResourceId(3, 0);
		bg_press = ta.getResourceId(4, 0);
		bg_normal = ta.getResourceId(5, 0);
		textSize = ta.getDimension(6, 0);
		icPress = ic_press;
		icNormal = ic_normal;
		colorPress = R.color.blue;
		colorNormal = R.color.black;
		bgPress = bg_press;
		bgNormal = bg_normal;
		init(context);
	}

	/**
	 * No attributes are read here, so every resource id stays 0 and init hides the label.
	 */
	public CustomButton(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Must run after the resource fields are filled, since it applies text_res, textSize, icNormal
	 * and bgNormal.
	 */
	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_custom_btn, this);
		tvName = (TextView) findViewById(R.id.tv_mute);
		ivPic = (ImageView) findViewById(R.id.iv_mute);
		if (text_res > 0) {
			tvName.setText(text_res);
			if (textSize > 0) {
				tvName.setTextSize(textSize);
			}
		} else {
			tvName.setVisibility(GONE);
		}
		ivPic.setImageResource(icNormal);
		setBackgroundResource(bgNormal);
		tvName.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, every event is still consumed by returning true, but it changes nothing.
		if (!isUnable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = (int) event.getX();
				y = (int) event.getY();
				tvName.setTextColor(getResources().getColor(colorPress));
				ivPic.setImageResource(icPress);
				setBackgroundResource(bgPress);
				break;
			case MotionEvent.ACTION_UP:
				// The toggle happens on lift, not on touch-down, so a cancelled gesture never
				// changes the state.
				performClick();
				x = 0;
				y = 0;
				isMove = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				// The parent took the gesture: back to the look before touch-down.
				if (downstate) setPressState(); else setNormalState();
				break;
			}
		}
		return true;
	}

	public void setImageWAH(){
		if (ivPic!=null){
			ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	@Override
	public boolean performClick() {
		// isChange starts false, so clicks go pressed, normal, pressed, normal, and so on.
		if (!isChange) {
			setPressState();
		}else{
			setNormalState();
		}
		isChange = !isChange;
		// The listener runs after the toggle, so isPressdown() inside onclick already reports the
		// new state.
		if(clickListener != null)
			clickListener.onclick();
		return true;
	}

	public boolean isPressdown(){
		return downstate;
	}
	public ClickListener clickListener;

	public void setPressState(){
		tvName.setTextColor(getResources().getColor(R.color.blue));
		ivPic.setImageResource(ic_press);
		setBackgroundResource(bg_press);
		icPress = ic_press;
		// While the toggle is on, both working sets point at the pressed look.
		icNormal = ic_press;
		colorPress = R.color.blue;
		colorNormal = R.color.blue;
		downstate = true;
	}
	
	public void setNormalState(){
		tvName.setTextColor(getResources().getColor(R.color.black));
		ivPic.setImageResource(ic_normal);
		setBackgroundResource(bg_normal);
		icPress = ic_press;
		icNormal = ic_normal;
		colorPress = R.color.blue;
		colorNormal = R.color.black;
		downstate = false;
	}
	
	public void setUnableState(){
		// Only the label colour and the gray icon change; background, downstate and isChange keep
		// their values.
		tvName.setTextColor(getResources().getColor(R.color.black));
		ivPic.setImageResource(ic_gray);
		icPress = ic_press;
		icNormal = ic_normal;
		colorPress = R.color.blue;
		colorNormal = R.color.black;
	}
	
	public void setUnable(boolean isUnable) {
		// Re-enabling always shows the normal look and clears downstate, whatever state the button
		// had before it was disabled.
		if (isUnable) {
			this.isUnable = true;
			setUnableState();
		} else {
			this.isUnable = false;
			setNormalState();
		}
	}
	
	public interface ClickListener{
		public void onclick();
	}
}
