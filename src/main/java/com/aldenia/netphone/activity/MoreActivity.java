/*
 * Settings screen: each row opens its own settings activity, opens a radio-button dialog, or
 * confirms logout. Both radio dialogs read the current choice from GlobleVar when opened,
 * pre-check the matching button, and write the new value through GlobleVar as soon as a button is
 * clicked, with no separate save step. The dialing mode written by kc_seting_call (0 to 3) is the
 * value CallrecordActivity.startcall dispatches on. Logout closes this screen, clears GlobleVar
 * and broadcasts a logout intent.
 */
package com.aldenia.netphone.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.more.ModiPwdActivity;
import com.aldenia.netphone.activity.more.QuhaoActivity;
import com.aldenia.netphone.activity.more.SetingAutoAnswerActivity;
import com.aldenia.netphone.activity.more.SetingHideCallerActivity;
import com.aldenia.netphone.activity.more.SetingVoiceActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;

public class MoreActivity extends BaseActivity{
	private SiteSDK siteSDK = new SiteSDK();
	/**拨号方式设置*/
	private View kc_seting_call;
	/**来电接听方式*/
	private View kc_phone_call;
	/**自动接听*/
	private View kc_seting_zdjt;
	/**号码隐藏*/
	private View kc_seting_cid;
	/**区号设置*/
	private View kc_seting_citycode;
	/**声音设置*/
	private View kc_seting_voice;
	/**修改密码*/
	private View kc_seting_pwd;
	/**退出*/
	private View kc_seting_exit;
	/**
	 * Both start at 1 but are overwritten from GlobleVar each time their dialog opens. After that
	 * they only mirror the last value written.
	 */
	private int sipselect=1;
	private int callselect=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vs_setting_layout);
		hideTitleView();
        TextView  sys_title_txt = (TextView)findViewById(R.id.sys_title_txt);
        sys_title_txt.setText(getString(R.string.more_caption));
		kc_seting_call = findViewById(R.id.kc_seting_call);
		// Every row registers this activity as its click listener; checkOtherClick then tells the
		// rows apart.
		kc_seting_call.setOnClickListener(this);
		kc_seting_zdjt = findViewById(R.id.kc_seting_zdjt);
		kc_seting_zdjt.setOnClickListener(this);
		kc_seting_cid = findViewById(R.id.kc_seting_cid);
		kc_seting_cid.setOnClickListener(this);
		kc_seting_citycode = findViewById(R.id.kc_seting_citycode);
		kc_seting_citycode.setOnClickListener(this);
		kc_seting_voice = findViewById(R.id.kc_seting_voice);
		kc_seting_voice.setOnClickListener(this);
		kc_seting_pwd = findViewById(R.id.kc_seting_pwd);
		kc_seting_pwd.setOnClickListener(this);
		kc_seting_exit = findViewById(R.id.kc_seting_exit);
        kc_seting_exit.setOnClickListener(this);
          
        kc_phone_call=findViewById(R.id.kc_phone_call);
        kc_phone_call.setOnClickListener(this);
	}
	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
	/**
	 * Matches the clicked view by reference against the row fields. A view not listed here falls
	 * through and does nothing.
	 */
	@Override
	protected void checkOtherClick(View sender) {
		if (sender == kc_seting_call) {
			kc_seting_call();
		} else if (sender == kc_phone_call) {
			kc_phone_call();
		} else if (sender == kc_seting_zdjt) {
			// The five sub-screen rows differ only in the target activity class.
			Intent intent = new Intent(this,SetingAutoAnswerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == kc_seting_cid) {
			Intent intent = new Intent(this,SetingHideCallerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == kc_seting_citycode) {
			Intent intent = new Intent(this,QuhaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == kc_seting_voice) {
			Intent intent = new Intent(this,SetingVoiceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == kc_seting_pwd) {
			Intent intent = new Intent(this,ModiPwdActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == kc_seting_exit) {
			// Confirmation dialog for logout. It is shown before setContentView so the custom
			// layout replaces the dialog's default content.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
            dlg.show();
            Window window = dlg.getWindow();  
            window.setContentView(R.layout.vs_myself_dialog);
            // 根据id在布局中找到控件对象
            
            TextView message = (TextView)window.findViewById(R.id.message);
            message.setText(getString(R.string.vs_setiong_exit_dialog_hint));
            // Despite its id, negativeButton is labeled OK and carries out the logout;
            // positiveButton further down is labeled cancel.
            Button negativeButton = (Button)window.findViewById(R.id.negativeButton);
            // 为按钮绑定点击事件监听器
            negativeButton.setText(getString(R.string.ok));
            negativeButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {    
                    dlg.cancel();
                    // finish() only schedules the close, so the clearing and the broadcast below
                    // still run. Receivers must match the exact action string
                    // com.aldenia.netphone.logout.
                    MoreActivity.this.finish();
                    // GlobleVar is cleared before the broadcast is sent, so the stored session
                    // data is already gone when the broadcast goes out.
                    GlobleVar.clear();
					Intent xintent = new Intent("com.aldenia.netphone.logout");
					sendBroadcast(xintent);
                }
            });
            // Labeled cancel; it only dismisses the dialog and changes nothing.
            Button positiveButton = (Button)window.findViewById(R.id.positiveButton);
            // 为按钮绑定点击事件监听器
            positiveButton.setText(getString(R.string.cancel));
            positiveButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {           
                    dlg.cancel();

                }
            });
		}
	}
	/**
	 * Incoming-call answer mode: call_hit_select stores 1, call_hit_self stores 2 and
	 * call_hit_phone stores 3 through GlobleVar.callselectSet.
	 */
	private void kc_phone_call() {
		callselect=GlobleVar.callselectGet();
		final AlertDialog dlg=new AlertDialog.Builder(this).create();
		dlg.show();
		final Window window=dlg.getWindow();
		window.setContentView(R.layout.phone_call_setting);
		RadioButton call_hit_self=(RadioButton)window.findViewById(R.id.call_hit_self);
		// Only the button matching the stored value is pre-checked. A stored value outside 1 to 3
		// leaves all three unchecked.
		if(callselect==2)
		{
			call_hit_self.setChecked(true);
		}
		call_hit_self.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value is saved the moment the button is clicked; the dialog stays open until
				// the user dismisses it.
				callselect=2;
				GlobleVar.callselectSet(callselect);
			}
		});
		RadioButton call_hit_phone=(RadioButton)window.findViewById(R.id.call_hit_phone);
		if(callselect==3)
		{
			call_hit_phone.setChecked(true);
		}
		call_hit_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callselect=3;
				GlobleVar.callselectSet(callselect);
			}
		});
		RadioButton call_hit_select=(RadioButton)window.findViewById(R.id.call_hit_select);
		if(callselect==1)
		{
			call_hit_select.setChecked(true);
		}
		call_hit_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callselect=1;
				GlobleVar.callselectSet(callselect);
			}
		});
	}

	/**
	 * Dialing mode: rb_call_hand stores 0 (ask in a dialog on each call), rb_call_can stores 1,
	 * rb_call_back stores 2 and rb_call_soft stores 3. CallrecordActivity.startcall maps 1, 2 and
	 * 3 to call_wifi, call_back and call_sip.
	 */
	private void kc_seting_call() {
		sipselect=GlobleVar.callsipGet();
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.kc_call_setting);
         
        RadioButton rb_call_back=(RadioButton)window.findViewById(R.id.rb_call_back);
        // Each button is pre-checked only when the stored value equals its code. A value outside 0
        // to 3 leaves none checked.
        if(sipselect==2)
        {
        	rb_call_back.setChecked(true);
        }
        rb_call_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sipselect=2;
				// Written to GlobleVar immediately, so a call started next sees the new mode even
				// if this dialog is still open.
				GlobleVar.callsipSet(sipselect);
			}
		});
        RadioButton rb_call_soft=(RadioButton)window.findViewById(R.id.rb_call_soft);
        if(sipselect==3)
        {
        	rb_call_soft.setChecked(true);
        }
        rb_call_soft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sipselect=3;
				GlobleVar.callsipSet(sipselect);
			}
		});
        RadioButton rb_call_can=(RadioButton)window.findViewById(R.id.rb_call_can);
        if(sipselect==1)
        {
        	rb_call_can.setChecked(true);
        }
        rb_call_can.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sipselect=1;
				GlobleVar.callsipSet(sipselect);
			}
		});
        RadioButton rb_call_hand=(RadioButton)window.findViewById(R.id.rb_call_hand);
        if(sipselect==0)
        {
        	rb_call_hand.setChecked(true);
        }
        rb_call_hand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sipselect=0;
				GlobleVar.callsipSet(sipselect);
			}
		});

	}

}
