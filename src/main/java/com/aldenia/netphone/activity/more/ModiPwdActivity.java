/*
 * Password change screen. The OK button requires both fields to be non-empty after trimming and a
 * working network. It then sends the login user key and both passwords, as typed, to
 * siteSDK.changePassword off the main thread. Status "0" closes the screen, clears GlobleVar and
 * broadcasts "com.aldenia.netphone.logout". Any other status shows the failure text followed by
 * result[1]. A separate eye button switches both fields together between masked and plain text.
 */
package com.aldenia.netphone.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class ModiPwdActivity extends BaseActivity{

	private ImageView btn_cancle;
	private Button btn_ok;
	private EditText oldPwdField;
	private EditText newPwdField;
	/**
	 * 0 means both fields are masked, 1 means they show plain text. It starts masked and flips on
	 * each press of set_password_show_btn.
	 */
	private int vs_checked_yes = 0;
	private ImageView set_password_show_btn;
	private SiteSDK siteSDK = new SiteSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vs_resetpwd_layout);
        hideTitleView();
		
		TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
		sys_title_txt.setText(getString(R.string.change_pwd_caption));
		
		oldPwdField = (EditText) findViewById(R.id.vs_old_password_edit);
        newPwdField = (EditText) findViewById(R.id.vs_new_password_edit);
		btn_ok = (Button) findViewById(R.id.vs_resetpwd_btn);
		btn_ok.setOnClickListener(this);
		btn_cancle = (ImageView) findViewById(R.id.umeng_fb_back);
		btn_cancle.setOnClickListener(this);
		set_password_show_btn = (ImageView)findViewById(R.id.set_password_show_btn);
        set_password_show_btn.setOnClickListener(this);
	}
	
	@Override
	protected void handleTitleBarEvent(int buttonId) {		
	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == btn_ok) {
			// Trimming applies only to this emptiness check; the untrimmed text is what gets sent.
			if (oldPwdField.getText().toString().trim().length() == 0) {
				showToast(getString(R.string.vs_pwd_isnull_str));
			} else if (newPwdField.getText().toString().trim().length() == 0){
				showToast(getString(R.string.vs_pwd_isnull_str));
			} else {
				if (!Util.isNetWorkAvailable()) {
					Util.toNetSeting(ModiPwdActivity.this);
				} else {
					doAsync(new Callable<String[]>() {
						@Override
						public String[] call() throws Exception {
							// The field contents are read when the background task runs, not when
							// the button is pressed.
							return siteSDK.changePassword(GlobleVar
									.loginUserKey(), oldPwdField.getText()
									.toString(), newPwdField.getText()
									.toString());
						}
					}, new Callback<String[]>() {
						@Override
						public void onCallback(String[] result) {
							if (result == null) {
								showToast("未知错误");
							} else {
								if (result[0].equals("0")) {
									showLongToast("修改成功！");
									finish();
									// On success the stored globals are cleared and the logout
									// action is broadcast, so any receiver of that action can
									// react.
									GlobleVar.clear();
									Intent xintent = new Intent(
											"com.aldenia.netphone.logout");
									sendBroadcast(xintent);
								} else {
									showToast("修改失败" + result[1]);
								}
							}
						}
					});
				}
			}
		} else if (sender == btn_cancle) {
			finish();
		}else if(sender == set_password_show_btn){
			if (vs_checked_yes == 0) {
				vs_checked_yes = 1;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_yes);
				oldPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				newPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				vs_checked_yes = 0;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_no);
				oldPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}
}
