/*
 * Registers an account from a phone number and a password typed twice, sending them through
 * SiteSDK.userReg on a background task started by doAsync. onCreate binds the fields, the three
 * clear icons and the show-password toggle, and the TextWatchers show each clear icon only while
 * its field holds non-blank text. checkOtherClick routes every click: it validates and submits,
 * clears a field, or switches password masking. When the first element of the result is "0", the
 * phone and password are stored through GlobleVar and LoginActivity replaces this screen, while
 * the Back key asks for confirmation in a custom dialog before leaving.
 */
package com.aldenia.netphone.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

public class RegActivity extends BaseActivity {
	private Button btn_reg;
	private TextView sys_title_txt;
	private ImageView vs_login_phone_eidt_del;
	private ImageView login_password_eidt_del;
	private ImageView login_repassword_eidt_del;

	private EditText reg_et_nickname;
	private EditText login_password;
	private EditText login_re_password;
	private ImageView set_password_show_btn;

	private TextView login_app_name;

	/**
	 * A single instance for this activity; it is used from the background call in checkOtherClick.
	 */
	private SiteSDK siteSDK = new SiteSDK();
	/**
	 * Show-password state: 0 keeps both password fields masked and 1 shows them as plain text.
	 * Only the toggle branch of checkOtherClick flips it.
	 */
	private int vs_checked_yes = 0;
	String reg_phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vs_reg_layout);
		hideTitleView();
		sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.app_name)
				+ getString(R.string.vs_reghist_title_hint2));
		login_password = (EditText) findViewById(R.id.login_password);
		login_re_password = (EditText) findViewById(R.id.login_re_password);
		reg_et_nickname = (EditText) findViewById(R.id.reg_et_nickname);
		// When GlobleVar.REG_CODE is 1, the phone comes from the "phone" extra, or from
		// GlobleVar.loginUserKey() when that extra is blank. The field is then locked so it can't
		// be focused or edited.
		if (GlobleVar.REG_CODE == 1) {
			// If the "phone" extra is absent, getStringExtra returns null and trim() throws. The
			// empty catch leaves the field unchanged, and the lock below still runs.
			try {
				reg_phone = getIntent().getStringExtra("phone");
				if (reg_phone.trim().length() == 0) {
					reg_phone = GlobleVar.loginUserKey();
				}
				reg_et_nickname.setText(reg_phone);
			} catch (Exception e) {
			}
			reg_et_nickname.setCursorVisible(false);
			reg_et_nickname.setFocusable(false);
			reg_et_nickname.setFocusableInTouchMode(false);
		}

		set_password_show_btn = (ImageView) findViewById(R.id.set_password_show_btn);
		set_password_show_btn.setOnClickListener(this);

		vs_login_phone_eidt_del = (ImageView) findViewById(R.id.vs_login_phone_eidt_del);
		vs_login_phone_eidt_del.setOnClickListener(this);

		login_password_eidt_del = (ImageView) findViewById(R.id.login_password_eidt_del);
		login_password_eidt_del.setOnClickListener(this);

		login_repassword_eidt_del = (ImageView) findViewById(R.id.login_repassword_eidt_del);
		login_repassword_eidt_del.setOnClickListener(this);

		reg_et_nickname.addTextChangedListener(reg_et_nicknamewatcher);
		login_password.addTextChangedListener(login_passwordwatcher);
		login_re_password.addTextChangedListener(login_re_passwordwatcher);

		btn_reg = (Button) findViewById(R.id.reg_ok_btn);
		btn_reg.setOnClickListener(this);

	}

	/**
	 * Shows the phone clear icon while the field holds any non-whitespace text and removes it from
	 * layout (GONE) otherwise. For example, "  " hides it and " 1" shows it. The two password
	 * watchers below do the same for their own fields and icons.
	 */
	private TextWatcher reg_et_nicknamewatcher = new TextWatcher() {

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
	private TextWatcher login_passwordwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				login_password_eidt_del.setVisibility(View.VISIBLE);
			else
				login_password_eidt_del.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private TextWatcher login_re_passwordwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				login_repassword_eidt_del.setVisibility(View.VISIBLE);
			else
				login_repassword_eidt_del.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Only the first Back press (repeat count 0) is intercepted. It opens the confirm dialog and
	 * returns false without calling super, so the default Back handling is skipped. Repeats and
	 * other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.vs_myself_dialog);
			TextView message = (TextView) window.findViewById(R.id.message);
			message.setText(getString(R.string.vs_reg_dialog_msg2));
			final Button negativeButton = (Button) window
					.findViewById(R.id.negativeButton);
			// The negative button closes the dialog and finishes the activity, whereas the
			// positive button only closes the dialog so the user stays on the form.
			negativeButton.setText(getString(R.string.ok));
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
					finish();
				}
			});

			final Button positiveButton = (Button) window
					.findViewById(R.id.positiveButton);
			positiveButton
					.setText(getString(R.string.vs_reg_dialog_goon));
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void checkOtherClick(View sender) {
		// Checks run in order and stop at the first failure: phone format through
		// GlobleVar.isMobileNO, then an exact match of password and confirmation with no trim (so
		// two empty fields pass), then network availability, which opens network settings instead
		// of submitting.
		if (sender == btn_reg) {
			if (!GlobleVar.isMobileNO(reg_et_nickname.getText().toString())) {
				showToast(getString(R.string.phone_code_error));
				return;
			}

			if (!login_password.getText().toString()
					.equals(login_re_password.getText().toString())) {
				showToast(getString(R.string.pwd_confirm_err_caption));
				return;
			}
			if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(this);
				return;
			}
			// doAsync runs call() off the UI thread and passes its String[] to onCallback. The
			// field texts are read inside call(), so they reflect the fields when the task runs.
			// The third userReg argument is always an empty string here.
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.userReg(reg_et_nickname.getText()
							.toString(), login_password.getText().toString(),
							"");
				}
			}, new Callback<String[]>() {

				public void onCallback(String[] result) {
					// A null result shows a generic error. Otherwise only result[0] is read: "0"
					// means success, and any other code is appended to the failure text, so "7"
					// shows reg_error_caption followed by "7".
					if (result == null) {
						showToast(getString(R.string.other_error_caption));
					} else {
						if (result[0].equals("0")) {
							showToast(getString(R.string.reguser_ok_caption));
							showToast(getString(R.string.reguser_ok_caption));
							// The credentials are stored through GlobleVar before LoginActivity
							// starts, and finish() then removes this screen from the back stack.
							GlobleVar.LoginUsername(reg_et_nickname.getText()
									.toString());
							GlobleVar.Loginpassword(login_password.getText()
									.toString());
							Intent intent = new Intent(RegActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						} else {
							showToast(getString(R.string.reg_error_caption)
									+ result[0]);
						}
					}
				}
			});
		} else if (sender == vs_login_phone_eidt_del) {
			reg_et_nickname.setText("");
		} else if (sender == login_password_eidt_del) {
			login_password.setText("");
		} else if (sender == login_repassword_eidt_del) {
			login_re_password.setText("");
		} else if (sender == set_password_show_btn) {
			// Switches both password fields together between plain text
			// (HideReturnsTransformationMethod) and masked input, and swaps the checkbox image to
			// match vs_checked_yes.
			if (vs_checked_yes == 0) {
				vs_checked_yes = 1;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_yes);
				login_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				login_re_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				vs_checked_yes = 0;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_no);
				login_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				login_re_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
		}
	}

	/**
	 * Title bar buttons are handed to the shared back/home handling in the base class.
	 */
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);

	}
}
