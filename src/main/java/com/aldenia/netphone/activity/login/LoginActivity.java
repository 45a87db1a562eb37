/*
 * Login screen: collects an account and password, restores saved ones from GlobleVar, and
 * authenticates through SiteSDK.userLogin on a background task. onCreate wires the views and hides
 * registration entries by REG_TYPE. It falls back to the SIM line number when no account is saved,
 * and onResume restores the saved account again. Every tap goes through checkOtherClick, which
 * dispatches by comparing the sender with the stored views. A successful login copies positional
 * fields of the reply into GlobleVar and opens MainTabActivity. Back asks for confirmation before
 * killing the process.
 */
package com.aldenia.netphone.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.MainTabActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class LoginActivity extends BaseActivity {
	private TextView login_app_name;
	private EditText login_email;
	private EditText login_password;
	private Button btn_login;
	private RelativeLayout btn_reg;
	private RelativeLayout btn_regcard;
	private TextView vs_login_reset_password;
	private ImageView vs_longin_password_eidt_del;
	private ImageView vs_login_phone_eidt_del;
	private ImageView set_password_show_btn;
	/**
	 * 0 means the password is masked and 1 means it is shown; only set_password_show_btn toggles
	 * it.
	 */
	private int vs_checked_yes = 0;
	private SiteSDK siteSDK = new SiteSDK();

	/**
	 * Shows the password clear icon only when the trimmed text is non-empty, so a field holding
	 * only spaces keeps the icon hidden.
	 */
	private TextWatcher login_passwordwatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "[TextWatcher][onTextChanged]");
			String string = s.toString().trim();
			int length = string.length();
			if (length > 0) {
				vs_longin_password_eidt_del.setVisibility(View.VISIBLE);
			} else {
				vs_longin_password_eidt_del.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Same rule as the password watcher, applied to the account field's clear icon.
	 */
	private TextWatcher login_emailwatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("TAG", "[TextWatcher][onTextChanged]" + s);
			String string = s.toString().trim();
			int length = string.length();
			if (length > 0) {
				vs_login_phone_eidt_del.setVisibility(View.VISIBLE);
			} else {
				vs_login_phone_eidt_del.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setView(R.layout.vs_login_layout);
		hideTitleView();
		login_app_name = (TextView) findViewById(R.id.sys_title_txt);
		login_app_name.setText(getString(R.string.app_name));
		login_email = (EditText) findViewById(R.id.vs_login_phone_edit);
		login_password = (EditText) findViewById(R.id.vs_longin_password_edit);
		set_password_show_btn = (ImageView)findViewById(R.id.set_password_show_btn);
		set_password_show_btn.setOnClickListener(this);
		vs_login_phone_eidt_del = (ImageView) findViewById(R.id.vs_login_phone_eidt_del);
		vs_login_phone_eidt_del.setOnClickListener(this);
		vs_longin_password_eidt_del = (ImageView) findViewById(R.id.vs_longin_password_eidt_del);
		vs_longin_password_eidt_del.setOnClickListener(this);
		// The watchers are attached before the prefill below, so text restored from GlobleVar also
		// sets the clear icons' visibility.
		login_email.addTextChangedListener(login_emailwatcher);
		login_password.addTextChangedListener(login_passwordwatcher);
		login_email.setText(GlobleVar.LoginUsername());
		// The saved password is restored only when a saved account exists, so a password is never
		// prefilled under an empty account.
		if(login_email.getText().toString().trim().equals("")){
			login_password.setText("");
		}else{
			login_password.setText(GlobleVar.Loginpassword());
		}
		vs_login_reset_password = (TextView) findViewById(R.id.vs_login_reset_password);
		vs_login_reset_password.setOnClickListener(this);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_reg = (RelativeLayout) findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		btn_regcard = (RelativeLayout) findViewById(R.id.btn_regcard);
		btn_regcard.setOnClickListener(this);
		// REG_TYPE 1 keeps both registration entries, 2 hides the card entry and 3 hides the
		// normal one; any other value keeps both.
		if (GlobleVar.REG_TYPE == 1) {
			
		}else if (GlobleVar.REG_TYPE == 2) {
			btn_regcard.setVisibility(View.GONE);
		}else if (GlobleVar.REG_TYPE == 3) {
			btn_reg.setVisibility(View.GONE);
		}
		/* 读取手机号码*/
		try {
			// A null line number fails at tel.length(), and any failure here is caught and logged,
			// leaving the field as already set.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String tel = tm.getLine1Number();
			// The "+86" prefix is stripped only from numbers longer than four characters, so
			// "+8612345" becomes "12345".
			if(tel.length()>4){
				tel = tel.replace("+86", "");
			}
			if(tel.trim().length() > 0){
				// The SIM number fills the field only when no account was saved, so it never
				// overwrites a restored account.
				if(GlobleVar.LoginUsername().trim().length() <=0)
					login_email.setText(tel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		login_app_name = (TextView) findViewById(R.id.sys_title_txt);
		// 有保存的账号才回填，不清掉本机号码或已输入的号码
		if (GlobleVar.LoginUsername().trim().length() > 0)
			login_email.setText(GlobleVar.LoginUsername());
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 // Only the first Back press counts, not auto-repeats. It returns without calling
		 // super.onKeyDown, so the dialog decides what happens.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		 {
			 // show() comes first because the dialog installs its default layout when first shown;
			 // setting the window content afterwards replaces it.
			 final AlertDialog dlg = new AlertDialog.Builder(this).create();
			 dlg.show();
			 Window window = dlg.getWindow();
			 window.setContentView(R.layout.vs_myself_dialog);
			 TextView message = (TextView)window.findViewById(R.id.message);
			 message.setText(getString(R.string.vs_setiong_exit_dialog_hint));
			 // The button with id negativeButton is labelled OK and exits; positiveButton is
			 // labelled Cancel and only closes the dialog.
			 Button btn_disconnect = (Button)window.findViewById(R.id.negativeButton);
			 btn_disconnect.setText(getString(R.string.ok));
			 btn_disconnect.setOnClickListener(new View.OnClickListener()
			 {
				 public void onClick(View v)
				 {
					 dlg.cancel();
					 // Kills the whole app process, not just this activity.
					 int nPid = android.os.Process.myPid();
					 android.os.Process.killProcess(nPid);
				 }
			 });
			 Button btn_continue = (Button)window.findViewById(R.id.positiveButton);
			 btn_continue.setText(getString(R.string.cancel));
			 btn_continue.setOnClickListener(new View.OnClickListener()
			 {
				 public void onClick(View v)
				 {
					 dlg.cancel();
				 }
			 });
			 return false;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == btn_login) {
			// Only exactly empty fields are rejected; whitespace-only values are sent as typed.
			if (login_email.getText().toString().equals("") || login_password.getText().toString().equals("")) {
				this.showToast(getString(R.string.acctname_isnot_null_caption));
				return;
			}

			// 检查是否有网络连接
			if (!Util.isNetWorkAvailable()) {
				Util.toNetSeting(LoginActivity.this);
					return;
			}
			
			doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.userLogin(
							login_email.getText().toString(), 
							login_password.getText().toString()
							);
				}
			}, new Callback<String[]>() {
				public void onCallback(String[] result) {
					if (result == null) {
						LoginActivity.this.showToast(getString(R.string.other_error_caption));
						return;
					}
			
					// On code "0" the credentials are saved to GlobleVar, which is what onCreate
					// and onResume later restore.
					if (result[0].equals("0")) {
					GlobleVar.LoginUsername(login_email.getText().toString());
					GlobleVar.Loginpassword(login_password.getText().toString());
					// Every index is guarded by a length check, so a short reply skips the missing
					// fields and leaves their earlier GlobleVar values. For example, a 10-element
					// reply stores only indexes 2, 3, 4, 8 and 9. Indexes 5–7, 18 and 22 are never
					// read.
					if (result.length > 2) {
						GlobleVar.set_downloadurl(result[2]);
					}
					if (result.length > 3) {
						GlobleVar.set_Balance(result[3]);
					}
					if (result.length > 4) {
						GlobleVar.Newffers(result[4]);
					}
					if (result.length > 8) {
						GlobleVar.sipusername(result[8]);
					}
					if (result.length > 9) {
						GlobleVar.service(result[9]);
					}
					if (result.length > 10) {
						GlobleVar.gotowap(result[10]);
					}
					if (result.length > 11) {
						GlobleVar.help(result[11]);
					}
					if (result.length > 12) {
						GlobleVar.service_caption(result[12]);
					}
					
					if (result.length > 13) {
						GlobleVar.newffers_caption(result[13]);
					}
					if (result.length > 14) {
						GlobleVar.gotowap_caption(result[14]);
					}
					if (result.length > 15) {
						GlobleVar.help_caption(result[15]);//帮助
					}
					if (result.length > 16) {
						GlobleVar.subtitles(result[16]);
					}
					if (result.length > 17) {
						GlobleVar.subtitles_url(result[17]);
					}
					if (result.length > 19) {
						// Each flag field enables its feature only when it trims to "1"; any other
						// value, including "", sets 0.
						String value = result[19].trim();
						if (value.equals("1"))
							GlobleVar.Enable_hide_caller = 1;
						else
							GlobleVar.Enable_hide_caller = 0;
					}
					if (result.length > 20) {
						String value = result[20].trim();
						if (value.equals("1"))
							GlobleVar.Enable_date = 1;
						else
							GlobleVar.Enable_date = 0;
					}
					if (result.length > 21) {
						String value = result[21].trim();
						if (value.equals("1"))
							GlobleVar.Enable_calltimelong = 1;
						else
							GlobleVar.Enable_calltimelong = 0;
					}
					if (result.length > 23) {
						String value = result[23].trim();
						// One field drives both pay-card flags together.
						if (value.equals("1")){
							GlobleVar.Enable_paycard_chinaunicome = 1;
							GlobleVar.Enable_paycard_chinamobile = 1;
						}else{
							GlobleVar.Enable_paycard_chinaunicome = 0;
							GlobleVar.Enable_paycard_chinamobile = 0;
						}
					}
					// Indexes 24–28 hold image URLs for gallery slots 1–5, and indexes 29–33 hold
					// link URLs for the same slots; for example, result[26] goes to slot 3.
					if (result.length > 24) {
						String gallery_imageurl = result[24].trim();
						GlobleVar.set_gallery_imageurl(1, gallery_imageurl);
					}
					if (result.length > 25) {
						String gallery_imageurl = result[25].trim();
						GlobleVar.set_gallery_imageurl(2, gallery_imageurl);
					}
					if (result.length > 26) {
						String gallery_imageurl = result[26].trim();
						GlobleVar.set_gallery_imageurl(3, gallery_imageurl);
					}
					if (result.length > 27) {
						String gallery_imageurl = result[27].trim();
						GlobleVar.set_gallery_imageurl(4, gallery_imageurl);
					}
					if (result.length > 28) {
						String gallery_imageurl = result[28].trim();
						GlobleVar.set_gallery_imageurl(5, gallery_imageurl);
					}
					if (result.length > 29) {
						String gallery_linkurl = result[29].trim();
						GlobleVar.set_gallery_linkurl(1, gallery_linkurl);
					}
					if (result.length > 30) {
						String gallery_linkurl = result[30].trim();
						GlobleVar.set_gallery_linkurl(2, gallery_linkurl);
					}
					if (result.length > 31) {
						String gallery_linkurl = result[31].trim();
						GlobleVar.set_gallery_linkurl(3, gallery_linkurl);
					}
					if (result.length > 32) {
						String gallery_linkurl = result[32].trim();
						GlobleVar.set_gallery_linkurl(4, gallery_linkurl);
					}
					if (result.length > 33) {
						String gallery_linkurl = result[33].trim();
						GlobleVar.set_gallery_linkurl(5, gallery_linkurl);
					}
					if (result.length > 34) {
						String vshopid = result[34].trim();
						GlobleVar.set_vshopid(vshopid);
					}
					
					Intent intent = new Intent(LoginActivity.this,	MainTabActivity.class);
					startActivity(intent);
					// Finishing the login screen means Back from the main screen does not return
					// here.
					LoginActivity.this.finish();
					}else if (result[0].equals("1")) {
						LoginActivity.this.showToast(getString(R.string.login_error1_caption));
					}else if (result[0].equals("2")) {
						LoginActivity.this.showToast(getString(R.string.login_error2_caption));
					}else {
						// Codes "1" and "2" have their own messages. Any other code is appended to
						// a generic message, so "7" shows that text followed by 7.
						LoginActivity.this.showToast(getString(R.string.login_error_caption) + result[0]);
					}
				}
			});
		}else if (sender == btn_reg) {
			// REG_CODE 1 opens the step-based registration; any other value opens RegActivity.
			if(GlobleVar.REG_CODE == 1){
				Intent intent = new Intent(LoginActivity.this, Regstep1Activity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(LoginActivity.this, RegActivity.class);
				startActivity(intent);
			}
		}else if (sender == btn_regcard) {
			Intent intent = new Intent(LoginActivity.this,	RegPageActivity.class);
			startActivity(intent);
		}else if (sender == vs_login_reset_password) {
			Intent intent = new Intent(LoginActivity.this,	FindPwdActivity.class);
			// The current account text goes along as the "phone" extra, which FindPwdActivity uses
			// to prefill its field.
			intent.putExtra("phone",login_email.getText().toString());
			startActivity(intent);
		}else if (sender == vs_longin_password_eidt_del) {
			login_password.setText("");
		}else if (sender == vs_login_phone_eidt_del) {
			login_email.setText("");
		}else if (sender == set_password_show_btn) {
			// Flips between masked and plain password display and swaps the icon to match the new
			// state.
			if(vs_checked_yes == 0) {
				vs_checked_yes = 1;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_yes);
				login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				vs_checked_yes = 0;
				set_password_show_btn.setImageResource(R.drawable.vs_checked_no);
				login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		}
	}
}
