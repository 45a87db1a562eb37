/*
 * Second registration step. It takes the phone number and code from the launching intent and runs
 * a 90-second resend countdown. It can request a fresh code in the background through SiteSDK, and
 * it only moves on to RegActivity once the typed code matches. The countdown is one self-reposting
 * runnable on sendhandler, governed by the static send_start flag and resend_count. onCreate and
 * every successful resend reset the counter to 90 and restart the chain. onDestroy removes any
 * pending tick.
 */
package com.aldenia.netphone.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class Regstep2Activity extends BaseActivity {
	
	private TextView sys_title_txt;
	private EditText vs_msg_verify_edit;
	private TextView vs_msg_verify_agin_time;
	private LinearLayout vs_msg_verify_agin_layout;
	private Button vs_msg_verify_next_btn;
	String reg_phone = "";
	String regcode = "";
	private SiteSDK siteSDK = new SiteSDK();
	/**
	 * Delay in milliseconds between countdown ticks. These three fields are static, so every
	 * instance of this activity shares them.
	 */
	private static int TIME = 1000;
	/**
	 * Countdown on/off flag. While it is 1 the runnable keeps reposting itself; any other value
	 * ends the chain at the next tick.
	 */
	private static int send_start=0;
	/**
	 * Seconds left, shown in vs_msg_verify_agin_time. It is reset to 90 whenever the countdown
	 * starts or finishes.
	 */
	private static int resend_count = 90;
	// 重发验证码倒计时
	Handler sendhandler = new Handler();
	Runnable sendrunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if(send_start!=1) return;
				// The runnable reposts itself before checking the count. So the tick that reaches
				// zero still leaves one run pending, and that run sees send_start 0 and returns
				// without reposting.
				sendhandler.postDelayed(this, TIME);
				resend_count--;
				// Trace: onCreate shows 90, and the first tick one second later shows 89. The 90th
				// tick brings the count to 0, hides the text, clears the flag and restores 90 for
				// the next start.
				if (resend_count <= 0) {
					send_start = 0; resend_count = 90;
					vs_msg_verify_agin_time.setVisibility(View.GONE);
				}
				else
				{
					vs_msg_verify_agin_time.setText(String.valueOf(resend_count));
				}
			} catch (Exception e) {
				// Clearing the flag on failure makes the already-posted run stop the chain.
				send_start = 0;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_msg_verify_layout);
        hideTitleView();
		
		sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.app_name) + getString(R.string.vs_reghist_title_hint1));
		vs_msg_verify_edit = (EditText) findViewById(R.id.vs_msg_verify_edit);		
		vs_msg_verify_agin_time = (TextView) findViewById(R.id.vs_msg_verify_agin_time);
		
		vs_msg_verify_agin_layout = (LinearLayout) findViewById(R.id.vs_msg_verify_agin_layout);
		vs_msg_verify_agin_layout.setOnClickListener(this);
		
		vs_msg_verify_next_btn = (Button)findViewById(R.id.vs_msg_verify_next_btn);
		vs_msg_verify_next_btn.setOnClickListener(this);	
		
		vs_msg_verify_agin_time.setVisibility(View.VISIBLE);
		reg_phone = getIntent().getStringExtra("phone");
		regcode = getIntent().getStringExtra("regcode");
		resend_count = 90;
		vs_msg_verify_agin_time.setText(String.valueOf(resend_count));
		vs_msg_verify_agin_time.setVisibility(View.VISIBLE);
		// The flag is set after posting. This still works because the first run happens TIME ms
		// later on the same thread.
		sendhandler.postDelayed(sendrunnable, TIME);
		send_start=1;
	}
	 
	 /**
	  * Asks the server for a new code for phone with the "voc" argument. An empty phone shows an
	  * error, and a missing network opens the network settings instead. In the callback, result[0]
	  * is a status. "0" with a result[1] of at least two trimmed characters replaces regcode and
	  * restarts the countdown. "1", "3" and "4" show their own messages, and "5" offers the login
	  * dialog. Any other status is shown after the generic error text, and null or short arrays
	  * also end in a toast.
	  */
	 protected void msg_verify_next(final String phone) {
		if (phone.equals("")) {
			showToast(getString(R.string.phone_code_error));
			return;
		}
		if (!Util.isNetWorkAvailable()) {
			Util.toNetSeting(Regstep2Activity.this);
			return;
		}
		 doAsync(new Callable<String[]>() {
				@Override
				public String[] call() throws Exception {
					return siteSDK.userGetRegCode(phone,"voc");
				}
			}, new Callback<String[]>() {
				@Override
				public void onCallback(String[] result) {
					if (result == null) {
						showToast(getString(R.string.other_error_caption));
					} else {
						if (result.length >= 2) {
							if (result[0].equals("0")) {
								regcode = result[1];
								if (regcode.trim().length() >= 2) {
									GlobleVar.LoginUsername(phone);
									resend_count = 90;
									vs_msg_verify_agin_time.setText(String.valueOf(resend_count));
									vs_msg_verify_agin_time.setVisibility(View.VISIBLE);
									// Removing the pending tick before posting keeps a single
									// chain alive. Two chains would decrement the count twice per
									// second.
									sendhandler.removeCallbacks(sendrunnable);
									sendhandler.postDelayed(sendrunnable, TIME);
									send_start=1;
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
								// 登入用户名已存在，也就是已注册过了				
								goto_login_Activity();								
							} else {
								showToast(getString(R.string.reg_error_caption) + ":" + result[0]);
							}
						} else {
							showToast(getString(R.string.reg_error5_caption));
						}
					}
				}
			});
	 }
	 
	 /**
	  * Dialog for a number that is already registered. The negative button, labelled as login,
	  * stores reg_phone as the login username and closes this screen. The positive button,
	  * labelled cancel, only dismisses the dialog.
	  */
	 private void  goto_login_Activity(){
		 final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown first so its window exists before its content is replaced with
		// vs_myself_dialog.
		dlg.show();
		android.view.Window window = dlg.getWindow();
		window.setContentView(R.layout.vs_myself_dialog);
		TextView message = (TextView)window.findViewById(R.id.message);
		message.setText(getString(R.string.vs_reg_dialog_msg));
		Button cancle_btn = (Button)window.findViewById(R.id.negativeButton);
		cancle_btn.setText(getString(R.string.login_caption));
		cancle_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dlg.cancel();	
				GlobleVar.LoginUsername(reg_phone);
				finish();
			}
		});
		Button goon_btn = (Button)window.findViewById(R.id.positiveButton);
		goon_btn.setText(getString(R.string.cancel));
		goon_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				dlg.cancel();
			}
		});
	 }
	 
	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is intercepted, to show a confirm-to-leave
		// dialog. Returning false without calling super keeps the activity open until the ok
		// button finishes it. Repeated back events go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			android.view.Window window = dlg.getWindow();
			window.setContentView(R.layout.vs_myself_dialog);
			TextView message = (TextView)window.findViewById(R.id.message);
			message.setText(getString(R.string.vs_reg_dialog_msg2));
			Button cancle_btn = (Button)window.findViewById(R.id.negativeButton);
			cancle_btn.setText(getString(R.string.ok));
			cancle_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					dlg.cancel();		
					finish();
				}
			});
			Button goon_btn = (Button)window.findViewById(R.id.positiveButton);
			goon_btn.setText(getString(R.string.vs_reg_dialog_goon));
			goon_btn.setOnClickListener(new View.OnClickListener(){
				@Override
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
	protected void checkOtherClick(View sender) {
		if(sender == vs_msg_verify_agin_layout){
			Log.e("*ASTGO*", "vs_msg_verify_agin_layout checkOtherClick");
			msg_verify_next(reg_phone);
		}else if(sender == vs_msg_verify_next_btn){
			// The trimmed input must equal regcode exactly. On a match, RegActivity receives the
			// phone and this step finishes, so back does not return to it.
			String msg_verify = vs_msg_verify_edit.getText().toString().trim();
			if(!msg_verify.equals(regcode)){
				showToast(getString(R.string.vs_code_erro));
				return;
			}
			Intent intent = new Intent(this, RegActivity.class);
			intent.putExtra("phone", reg_phone);
			startActivity(intent);
			finish();
		}
	}
	
	   // 清除退出
		@Override
		protected void onDestroy() {
			// Removing the pending tick stops the runnable from updating views after the activity
			// is gone.
			super.onDestroy();
			if (sendhandler != null)
				sendhandler.removeCallbacks(sendrunnable);
		}
}
