/*
 * Lets the user choose how to call a number. The number comes from a tel: URI in the intent data,
 * or from the "number" extra when there is no data. toPhoneCall starts the system call, toBackCall
 * hands the decoded number to MyApplication.call, and toback only closes. GlobleVar.callselectSet
 * stores 0 after a direct call and 1 otherwise, including when the screen closes with no choice. A
 * "…CallSelectCallActivity.close" broadcast finishes the screen; the receiver lives from onCreate
 * to onDestroy.
 */
package com.aldenia.netphone.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;

/**
 * 拨号界面
 * 
 */
public class CallSelectCallActivity extends BaseActivity {

	private final String TAG = "CallSelectCallActivity";
	private Button toPhoneCall;
	private Button toBackCall;
	private Button toback;
	
	private String number;
	/**
	 * Records whether a call option was picked, so onDestroy writes the default 1 only when none
	 * was.
	 */
	private boolean btn_clicked=false;

	private MyBroadcastReciver myBroadcastReciver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call);
		MyApplication.getInstance();
		MyApplication.context = getApplicationContext();
		// 获取电话
		if(getIntent().getData()!=null){
			if(getIntent().getData().toString().startsWith("tel:")){
				// Drops the four characters of "tel:", so "tel:12345" gives "12345". Data without
				// that prefix leaves number null.
				number = getIntent().getData().toString().substring(4);
				Log.e("*ASTGO*", "CallSelectCallActivity num:"+number);
			}
		}else{
			number = getIntent().getStringExtra("number");
		}
				
		this.toPhoneCall = (Button) findViewById(R.id.toPhoneCall);
		this.toBackCall = (Button) findViewById(R.id.toBackCall);
		this.toback = (Button) findViewById(R.id.toback);
		
		toBackCall.setText(R.string.app_name);
		
		toPhoneCall.setOnClickListener(this);
		toBackCall.setOnClickListener(this);
		toback.setOnClickListener(this);
		
		myBroadcastReciver = new MyBroadcastReciver();
        IntentFilter xfilter = new IntentFilter("com.aldenia.netphone.CallSelectCallActivity.close");
        registerReceiver(myBroadcastReciver, xfilter);
        Log.e("CallSelectCallActivity", "CallSelectCallActivity:" + number);

	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReciver);
        if(!btn_clicked) GlobleVar.callselectSet(1);
    }

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}

	@Override
	protected void checkOtherClick(View sender) {
		// Every click finishes the screen, toback included. The checks below still run because
		// finish only schedules destruction.
		finish();
		Log.e(TAG, "toPhoneCall1:" + number);
		if (sender == toPhoneCall) {
			btn_clicked=true;
			GlobleVar.callselectSet(0);
			Uri Phoneuri = Uri.parse("tel:" + number);
			Intent intent = new Intent(Intent.ACTION_CALL, Phoneuri)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == toBackCall) {
			btn_clicked=true;
			// The number is percent-decoded here, while the direct-call branch reuses it as is
			// inside a new tel: URI.
			MyApplication.call(Uri.decode(number), "");   //回拨
			GlobleVar.callselectSet(1);	
		}
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {
    	
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.aldenia.netphone.CallSelectCallActivity.close")) {
            	CallSelectCallActivity.this.finish();
            }
        }
    }
}
