/*
 * Edits the local area code kept in GlobleVar. The field is prefilled from quhaoGet. The OK button
 * saves the text exactly as typed (untrimmed, and empty is accepted) through quhaoSet, then
 * closes. The back image and any title bar event close the screen without saving.
 */
package com.aldenia.netphone.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;

public class QuhaoActivity extends BaseActivity{

        private ImageView btn_cancle;
        private Button btn_ok;
        private EditText quhaoField;
        private SiteSDK siteSDK = new SiteSDK();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.vs_set_citycode_layout);
        hideTitleView();
                
                TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
                sys_title_txt.setText(getString(R.string.local_code_caption));
                
                quhaoField = (EditText) findViewById(R.id.vs_set_citycode_eidt);
                quhaoField.setText(GlobleVar.quhaoGet());
                btn_ok = (Button) findViewById(R.id.vs_set_citycode_btn);
                btn_ok.setOnClickListener(this);
                btn_cancle = (ImageView) findViewById(R.id.umeng_fb_back);
                btn_cancle.setOnClickListener(this);
        }
        
        @Override
        protected void handleTitleBarEvent(int buttonId) {              
            finish();
        }

        @Override
        protected void checkOtherClick(View sender) {
            if (sender == btn_ok) {
                // The value is stored without validation, so whatever the field holds, including
                // an empty string, replaces the previous area code.
                GlobleVar.quhaoSet(quhaoField.getText().toString());
                finish();
            } else if (sender == btn_cancle) {
                finish();
            }
        }
}
