/*
 * Switch screen for the auto-answer setting stored in GlobleVar, where 1 means on and any other
 * value means off. onCreate draws the switch from the stored value. Each click reads the stored
 * value again, writes the opposite one and redraws the switch, so the image always follows the
 * store.
 */
package com.aldenia.netphone.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;

public class SetingAutoAnswerActivity extends BaseActivity {
	private ImageView umeng_fb_back;
	private ImageButton auto_answer_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_auto_answer_layout);
        hideTitleView();
		
        TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
        sys_title_txt.setText(getString(R.string.vs_seting_zdjt_str));
        
        umeng_fb_back = (ImageView) findViewById(R.id.umeng_fb_back);
        umeng_fb_back.setOnClickListener(this);
        
        auto_answer_close = (ImageButton)findViewById(R.id.auto_answer_close);
        auto_answer_close.setOnClickListener(this);
        if(GlobleVar.autoAnswerGet()==1){
			auto_answer_close.setBackgroundResource(R.drawable.kc_switch_open);
		}else{
			auto_answer_close.setBackgroundResource(R.drawable.kc_switch_close);
		}
	}
	@Override
	protected void handleTitleBarEvent(int buttonId) {		
	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == umeng_fb_back) {
			finish();
		}else if(sender == auto_answer_close){
			// The stored value, not a local copy, decides the toggle. Example: a stored 0 (or any
			// non-1 value) becomes 1 and shows the open switch, and a stored 1 becomes 0.
			if(GlobleVar.autoAnswerGet()==1){
				GlobleVar.autoAnswerSet(0);
				auto_answer_close.setBackgroundResource(R.drawable.kc_switch_close);
			}else{
				GlobleVar.autoAnswerSet(1);
				auto_answer_close.setBackgroundResource(R.drawable.kc_switch_open);
			}
		}
	}
}
