/*
 * Shows a full-screen layout without a title and keeps it up until a
 * "com.aldenia.netphone.action.close" broadcast arrives, which finishes it.
 */
package com.aldenia.netphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;

public class CalllockActivity extends BaseActivity{
	private MyBroadcastReciver myBroadcastReciver;

	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		 setView(R.layout.call_lock_main);
		 hideTitleView();
		 
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction("com.aldenia.netphone.action.close");
		 myBroadcastReciver = new MyBroadcastReciver();
		 registerReceiver(myBroadcastReciver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The receiver is always registered in onCreate, so it is unregistered here before the
		// base teardown.
		unregisterReceiver(myBroadcastReciver);
		super.onDestroy();
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions cannot reach this receiver because its filter holds only the close
			// action, so this check is just a guard.
			if (intent.getAction().equals(
					"com.aldenia.netphone.action.close")) {
				// 关闭自己
				finish();
			}
		}
	}

}
