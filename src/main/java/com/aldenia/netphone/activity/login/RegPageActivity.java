/*
 * Registers an account from a phone number plus a card name and card password, sending them
 * through SiteSDK.userRegcard on a doAsync background task. onCreate binds the fields and icons,
 * attaches three watchers that show each clear icon only while its field has non-blank text, and
 * prefills the phone from TelephonyManager.getLine1Number. checkOtherClick handles the password
 * toggle, the clear icons and the submit button. A "0" result stores the phone and card password
 * in GlobleVar and moves to LoginActivity, while codes "2" and "3" each get their own message.
 */
package com.aldenia.netphone.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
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

/**
 * 卡注册页面
 */
public class RegPageActivity extends BaseActivity {
	private ImageView vs_login_phone_eidt_del;
	private TextView sys_title_txt;
	private ImageView login_cardname_eidt_del;
	private ImageView login_cardpassword_eidt_del;

	private EditText reg_phone;
	private EditText login_cardname;
	private EditText login_cardpassword;
	private ImageView set_password_show_btn;

	/**
	 * Masking state for the card password field only: 0 means masked and 1 means plain text.
	 * checkOtherClick flips it on each tap of the toggle.
	 */
	private int vs_checked_yes = 0;
	private SiteSDK siteSDK = new SiteSDK();
	private Button reg_ok_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vs_regcard_layout);
		hideTitleView();
		sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.app_name));
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		login_cardname = (EditText) findViewById(R.id.login_cardname);
		login_cardpassword = (EditText) findViewById(R.id.login_cardpassword);
		set_password_show_btn = (ImageView) findViewById(R.id.set_password_show_btn);
		set_password_show_btn.setOnClickListener(this);

		vs_login_phone_eidt_del = (ImageView) findViewById(R.id.vs_login_phone_eidt_del);
		vs_login_phone_eidt_del.setOnClickListener(this);

		login_cardname_eidt_del = (ImageView) findViewById(R.id.login_cardname_eidt_del);
		login_cardname_eidt_del.setOnClickListener(this);

		login_cardpassword_eidt_del = (ImageView) findViewById(R.id.login_cardpassword_eidt_del);
		login_cardpassword_eidt_del.setOnClickListener(this);

		reg_phone.addTextChangedListener(reg_phonelwatcher);
		login_cardname.addTextChangedListener(login_cardnamewatcher);
		login_cardpassword.addTextChangedListener(login_cardpasswordwatcher);
		// getLine1Number can return null, or throw SecurityException when phone-state permission
		// is not granted; either way the catch leaves the field empty. Every "+86" is removed only
		// when the number is longer than four characters, so "+8613800000000" becomes
		// "13800000000".
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String tel = tm.getLine1Number();
			if (tel.length() > 4) {
				tel = tel.replace("+86", "");
			}
			reg_phone.setText(tel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		reg_ok_btn = (Button) findViewById(R.id.reg_ok_btn);
		reg_ok_btn.setOnClickListener(this);
	}

	/**
	 * Shows the phone clear icon while the field has non-whitespace text and hides it (GONE)
	 * otherwise. The card name and card password watchers below follow the same rule for their own
	 * icons.
	 */
	private TextWatcher reg_phonelwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				vs_login_phone_eidt_del.setVisibility(View.VISIBLE);
			else
				vs_login_phone_eidt_del.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	private TextWatcher login_cardnamewatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				login_cardname_eidt_del.setVisibility(View.VISIBLE);
			else
				login_cardname_eidt_del.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher login_cardpasswordwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				login_cardpassword_eidt_del.setVisibility(View.VISIBLE);
			else
				login_cardpassword_eidt_del.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void checkOtherClick(View sender) {
		// Toggling switches only login_cardpassword between plain and masked display, and updates
		// the checkbox image to match.
		if (sender == set_password_show_btn) {
			if (vs_checked_yes == 0) {
				vs_checked_yes = 1;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_yes);
				login_cardpassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				vs_checked_yes = 0;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_no);
				login_cardpassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
		} else if (sender == vs_login_phone_eidt_del) {
			reg_phone.setText("");
		} else if (sender == login_cardname_eidt_del) {
			login_cardname.setText("");
		} else if (sender == login_cardpassword_eidt_del) {
			login_cardpassword.setText("");
		} else if (sender == reg_ok_btn) {
			// Validation stops at the first failing check: blank phone, then phone format via
			// GlobleVar.isMobileNO, then blank card name. The card password is not checked here
			// and may be empty. Network availability is tested last, and if it fails, network
			// settings open instead of the request.
			if (reg_phone.getText().toString().trim().equals("")) {
				showToast(getString(R.string.tel_isnot_null_caption));
			} else if (!GlobleVar.isMobileNO(reg_phone.getText().toString())) {
				showToast(getString(R.string.phone_code_error));
			} else if (login_cardname.getText().toString().trim().equals("")) {
				showToast(getString(R.string.pay_err_cardname_isnot_null));
			} else {
				if (!Util.isNetWorkAvailable()) {
					Util.toNetSeting(this);
					return;
				}
				// Field texts are read when call() runs off the UI thread. The fourth userRegcard
				// argument is always an empty string here.
				doAsync(new Callable<String[]>() {
					@Override
					public String[] call() throws Exception {
						return siteSDK.userRegcard(reg_phone.getText()
								.toString(), login_cardname.getText()
								.toString(), login_cardpassword.getText()
								.toString(), "");
					}
				}, new Callback<String[]>() {

					public void onCallback(String[] result) {
						// Only result[0] is read. "0" is success, "2" and "3" map to
						// reg_error2_caption and reg_error3_caption, and any other code is
						// appended to reg_error_caption, so "9" shows that caption followed by
						// "9".
						if (result == null) {
							showToast(getString(R.string.other_error_caption));
						} else {
							if (result[0].equals("0")) {
								showToast(getString(R.string.reguser_ok_caption));
								GlobleVar.LoginUsername(reg_phone.getText()
										.toString());
								// The card password, not a separately chosen password, is stored
								// as the login password before LoginActivity starts and this
								// screen finishes.
								GlobleVar.Loginpassword(login_cardpassword
										.getText().toString());
								Intent intent = new Intent(RegPageActivity.this,
										LoginActivity.class);
								startActivity(intent);
								finish();
							} else if (result[0].equals("2")) {
								showToast(getString(R.string.reg_error2_caption));
							} else if (result[0].equals("3")) {
								showToast(getString(R.string.reg_error3_caption));
							} else {
								showToast(getString(R.string.reg_error_caption)
										+ result[0]);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Title bar buttons use the shared back/home handling from the base class.
	 */
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);

	}
}
