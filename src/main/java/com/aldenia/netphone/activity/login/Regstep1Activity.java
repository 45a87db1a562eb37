/*
 * Handles the first registration step. It takes a phone number, asks SiteSDK.userGetRegCode for a
 * code with the "voc" argument on a doAsync background task, and on success passes the phone and
 * the returned code to Regstep2Activity. onCreate binds the single field, its clear icon and the
 * next button, and checkOtherClick sends a next click to msg_verify_next or clears the field. A
 * "5" result opens a dialog that can store the phone in GlobleVar and close this screen.
 */
package com.aldenia.netphone.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class Regstep1Activity extends BaseActivity {
	private ImageView vs_set_register_eidt_del;
	private TextView sys_title_txt;
	private Button vs_register_next_btn;
	private EditText vs_register_edit;
	/**
	 * The last phone submitted from msg_verify_next. The "5" dialog reads it after the background
	 * call returns.
	 */
	String reg_phone = "";
	private SiteSDK siteSDK = new SiteSDK();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_register_layout);
		hideTitleView();
		sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.app_name)
				+ getString(R.string.vs_reghist_title_hint));
		vs_set_register_eidt_del = (ImageView) findViewById(R.id.vs_set_register_eidt_del);
		vs_set_register_eidt_del.setOnClickListener(this);
		vs_register_edit = (EditText) findViewById(R.id.vs_register_edit);
		vs_register_edit.addTextChangedListener(reg_phonelwatcher);
		vs_register_next_btn = (Button) findViewById(R.id.vs_register_next_btn);
		vs_register_next_btn.setOnClickListener(this);
	}

	/**
	 * Shows the clear icon while the field holds non-whitespace text and hides it (GONE)
	 * otherwise.
	 */
	private TextWatcher reg_phonelwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.toString().trim().length() > 0)
				vs_set_register_eidt_del.setVisibility(View.VISIBLE);
			else
				vs_set_register_eidt_del.setVisibility(View.GONE);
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
		if (sender == vs_register_next_btn) {
			// The phone is trimmed before checking, so "  138..  " is submitted without the
			// surrounding spaces.
			msg_verify_next(vs_register_edit.getText().toString().trim());
		} else if (sender == vs_set_register_eidt_del) {
			vs_register_edit.setText("");
		}
	}

	protected void msg_verify_next(final String phone) {

		// Only emptiness is checked here, not the phone format. An empty entry shows the phone
		// error and sends no request.
		if (phone.equals("")) {
			showToast(getString(R.string.phone_code_error));
		} else {
			if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(this);
				return;
			}
			// Set before the request starts, so goto_login_Activity can store this number when the
			// server answers "5".
			reg_phone = phone;
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.userGetRegCode(phone, "voc");
				}
			}, new Callback<String[]>() {

				public void onCallback(String[] result) {
					if (result == null) {
						showToast(getString(R.string.other_error_caption));
					} else {
						// The response needs at least two elements; a shorter array shows
						// reg_error5_caption. Codes "1", "3" and "4" map to their own messages,
						// "5" opens the login dialog, and any other code is appended after a
						// colon, so "9" shows reg_error_caption followed by ":9".
						if (result.length >= 2) {
							if (result[0].equals("0")) {
								String regcode = result[1];
								// A "0" result still fails when the code in result[1] trims to
								// fewer than two characters.
								if (regcode.trim().length() >= 2) {
									// Stores the phone as the login name, then starts
									// Regstep2Activity with the "phone" and "regcode" extras and
									// finishes this screen.
									GlobleVar.LoginUsername(phone);
									Intent intent = new Intent(
											Regstep1Activity.this,
											Regstep2Activity.class);
									intent.putExtra("phone", phone);
									intent.putExtra("regcode", regcode);
									startActivity(intent);
									finish();
								} else {
									showToast(getString(R.string.reg_error5_caption));
								}
							} else if (result[0].equals("1")) {
								showToast(getString(R.string.reg_error4_caption));
							} else if (result[0].equals("3")) {
								showToast(getString(R.string.reg_error3_caption));
							} else if (result[0].equals("4")) {
								showToast(getString(R.string.reg_error5_caption));
							} else if (result[0].equals("5")) {
								goto_login_Activity();
							} else {
								showToast(getString(R.string.reg_error_caption)
										+ ":" + result[0]);
							}
						} else {
							showToast(getString(R.string.reg_error5_caption));
						}
					}
				}
			});
		}
	}

	/**
	 * Builds the dialog shown for code "5". The negative button, labelled as login, stores
	 * reg_phone through GlobleVar.LoginUsername and finishes this activity, while the positive
	 * button, labelled cancel, only closes the dialog.
	 */
	private void goto_login_Activity() {
		final AlertDialog dlg = new AlertDialog.Builder(Regstep1Activity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.vs_myself_dialog);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText(getString(R.string.vs_reg_dialog_msg));
		final Button negativeButton = (Button) window
				.findViewById(R.id.negativeButton);
		negativeButton.setText(getString(R.string.login_caption));
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				GlobleVar.LoginUsername(reg_phone);
				finish();
			}
		});

		final Button positiveButton = (Button) window
				.findViewById(R.id.positiveButton);
		positiveButton.setText(getString(R.string.cancel));
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Title bar button events are ignored on this screen.
	 */
	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
}
