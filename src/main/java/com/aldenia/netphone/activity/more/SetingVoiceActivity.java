/*
 * Settings screen with two on/off switches, each mirroring an int flag held in GlobleVar. onCreate
 * reads each flag and shows the open switch image for 1 and the closed image for any other value.
 * The activity registers itself as click listener on the back image and both switches.
 * checkOtherClick matches the tapped view against the stored fields, then either closes the screen
 * or flips that flag between 1 and 0 and swaps the image to match.
 */
package com.aldenia.netphone.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;

public class SetingVoiceActivity extends BaseActivity {
	private ImageView umeng_fb_back;
	private ImageView vs_set_callVoice;
	private ImageView vs_set_hintVoice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_seting_voice_hang_layout);

		hideTitleView();

		// The view with id title_back is used as the screen's title text.
		TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
		sys_title_txt.setText(getString(R.string.vs_seting_call_voice));

		umeng_fb_back = (ImageView) findViewById(R.id.umeng_fb_back);
		umeng_fb_back.setOnClickListener(this);
		vs_set_callVoice = (ImageView) findViewById(R.id.vs_set_callVoice);
		vs_set_callVoice.setOnClickListener(this);
		vs_set_hintVoice = (ImageView) findViewById(R.id.vs_set_hintVoice);
		vs_set_hintVoice.setOnClickListener(this);
		
		// Any value other than 1 counts as off, so the starting image always agrees with the
		// stored flag.
		if (GlobleVar.callVoiceGet() == 1) {
			vs_set_callVoice.setImageResource(R.drawable.kc_switch_open);
		} else {
			vs_set_callVoice.setImageResource(R.drawable.kc_switch_close);
		}
		if (GlobleVar.hitVoiceGet() == 1) {
			vs_set_hintVoice.setImageResource(R.drawable.kc_switch_open);
		} else {
			vs_set_hintVoice.setImageResource(R.drawable.kc_switch_close);
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	protected void checkOtherClick(View sender) {
		// Senders are compared by reference with the fields set in onCreate, so clicks only work
		// after onCreate has assigned them.
		if (sender == umeng_fb_back) {
			finish();
		}else if (sender == vs_set_callVoice) {
			// Toggle rule: 1 becomes 0, and any other value becomes 1. The image is changed after
			// the flag so it shows the new state.
			if (GlobleVar.callVoiceGet() == 1) {
				GlobleVar.callVoiceSet(0);
				vs_set_callVoice.setImageResource(R.drawable.kc_switch_close);
			}else{
				GlobleVar.callVoiceSet(1);
				vs_set_callVoice.setImageResource(R.drawable.kc_switch_open);
			}
		}else if (sender == vs_set_hintVoice) {
			// Same toggle for the second flag, through its own getter and setter.
			if (GlobleVar.hitVoiceGet() == 1) {
				GlobleVar.hitVoiceSet(0);
				vs_set_hintVoice.setImageResource(R.drawable.kc_switch_close);
			}else{
				GlobleVar.hitVoiceSet(1);
				vs_set_hintVoice.setImageResource(R.drawable.kc_switch_open);
			}
		}
	}
}
