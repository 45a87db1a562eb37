/*
 * Switch screen for the hide-caller-ID setting, which GlobleVar.hidecaller holds as a string. "1"
 * means on, and every other string, "0" included, means off. onCreate draws the switch from the
 * stored string. Each click re-reads it, stores the opposite and redraws the switch image.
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

public class SetingHideCallerActivity extends BaseActivity {
	private ImageView umeng_fb_back;
	private ImageButton cid_open_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_account_cid_layout);
        hideTitleView();
		
        TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
        sys_title_txt.setText(getString(R.string.vs_setiong_CID_str));
        
        umeng_fb_back = (ImageView) findViewById(R.id.umeng_fb_back);
        umeng_fb_back.setOnClickListener(this);
        
        cid_open_close = (ImageButton) findViewById(R.id.cid_open_close);
        cid_open_close.setOnClickListener(this);
        if(GlobleVar.hidecaller().equals("1")) {
            cid_open_close.setBackgroundResource(R.drawable.kc_switch_open);
        } else {
            cid_open_close.setBackgroundResource(R.drawable.kc_switch_close);
        }
	}
	@Override
	protected void handleTitleBarEvent(int buttonId) {		
	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == umeng_fb_back) {
			finish();
		} else if (sender == cid_open_close) {
            // The check compares strings, so any stored value other than "1" counts as off and a
            // click turns it into "1" with the open image.
            if(GlobleVar.hidecaller().equals("1")) {
                GlobleVar.hidecaller("0");
                cid_open_close.setBackgroundResource(R.drawable.kc_switch_close);
            } else {
                GlobleVar.hidecaller("1");
                cid_open_close.setBackgroundResource(R.drawable.kc_switch_open);
            }
        }
	}
}
