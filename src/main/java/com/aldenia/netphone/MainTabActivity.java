/*
 * Hosts the app's main screen: a TabHost with four activity tabs, driven by a group of five radio
 * buttons, plus a repeating timer that keeps the SIP account registered or deregistered. onCreate
 * starts or attaches to PhoneService, schedules the timer, wires the radio buttons and registers
 * three broadcast receivers. onResume then builds the tabs once and checks the first button.
 * Registration results arrive through OnRegistrationState, which stores the code in REG_STATE for
 * the timer to read and rebroadcasts it as a string. The logout receiver stops the timer and
 * finishes the screen, and onDestroy deregisters the account, the engine listener and the
 * receivers.
 */
package com.aldenia.netphone;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import cn.qfishphone.sipengine.SipEngineEventListener;

import com.aldenia.netphone.activity.CalloutActivity;
import com.aldenia.netphone.activity.CallrecordActivity;
import com.aldenia.netphone.activity.HomePageActivity;
import com.aldenia.netphone.activity.index.MyCatactActivity;
import com.aldenia.netphone.activity.login.LoginActivity;
import com.aldenia.netphone.common.GlobleVar;

public class MainTabActivity extends TabActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SipEngineEventListener {

    /**
     * Number of radio buttons looked up by the tags radio_button0 to radio_button4. The layout
     * must hold a view for each tag, or initRadios throws when it sets the listeners.
     */
    private final static int tabCount = 5;
    /**
     * Set to 1 when Back sends the task to the background. It is reset to 0 in onCreate, and in
     * onResume when SPLASH_TYPE is 1.
     */
    public static int showsplash = 0;
    /**
     * Index of the checked radio button, kept static so it can be read without an instance.
     */
    public static int mMode;
    private RadioButton[] mRadioButtons;
    private TabHost mHost;
    /**
     * Per instance, so a screen recreated (for example on rotation) builds its tabs again. Tabs are
     * built and the first button checked only on the first onResume.
     */
    private boolean mJustStart = true;
    private MyKeybordStatusReceiver myKeybordStatusReceiver;
    private MyLogoutReceiver myLogoutReceiver;
    private MyUnreadMsgReceiver myUnreadMsgReceiver;

    /**
     * Delay in milliseconds between timer runs, so the registration check repeats every 5 seconds.
     */
    private int TIME = 5000;
    /**
     * Set to 1 by the logout receiver so that a run already executing does not post itself again.
     */
    private int TIME_CLOSE = 0;
    /**
     * Written by OnRegistrationState with the engine's code, and set to 3 by the timer itself just
     * before it deregisters.
     */
    private int REG_STATE = 0; // 0=START 1=STARTING 2=OK 3=OUT 4=ERROR

    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity, and
     * the timer body runs on the UI thread.
     */
    Handler handler = new Handler();
    // Periodically registers or deregisters the SIP account depending on the call mode and network
    Runnable runnable = new Runnable() {
        @Override
        public void run() 
        {

            try
            {
                {
                    // Call mode from GlobleVar; only the values 0, 1 and 3 below ask for
                    // registration.
                    int sipselect = GlobleVar.callsipGet();

                    // 1 is Wi-Fi, 2 or 3 is a mobile network, and -1 means no active network.
                    int getAPNType=MyApplication.getAPNType(MyApplication.context);
                    
            		// Registration is wanted in mode 1 only on Wi-Fi, and in modes 0 and 3 on any
            		// network. Example: mode 1 on a mobile network (type 3) takes the else branch
            		// and deregisters a registered account.
            		if ((sipselect==1 && getAPNType==1) || sipselect==3 || sipselect==0)
            		{
                        // Registers only from START (0) or OUT (3), so a run during STARTING (1)
                        // or after OK (2) does not send a second registration. ERROR (4) stays
                        // until a later engine code changes it.
                        if (REG_STATE == 0 || REG_STATE == 3) 
                        {
                            System.out.println("...RegisterSipAccount");
                            if (MyApplication.getsipengine() != null) {
                                MyApplication.getsipengine().
                                   RegisterSipAccount(GlobleVar.sipusername(), GlobleVar.Loginpassword(),
                                        "sip.voip-service.example", GlobleVar.MY_SIP_PORT);
                            }

                        }
                        
            		}
            		else
            		{
                        // Only a registered account is deregistered. REG_STATE moves to 3 at once,
                        // so the next run in a registration-wanted state registers again without
                        // waiting for the engine to report.
                        if (REG_STATE == 2)
                        {
                            REG_STATE=3;
                            if (MyApplication.getsipengine() != null) {
                                MyApplication.getsipengine().DeRegisterSipAccount();
                            }
                        	System.out.println("...DeRegisterSipAccount");
                        }
            		}


                    // removeCallbacks alone cannot stop a run that is already executing and would
                    // post itself again afterwards, so the flag is checked here.
                    if (TIME_CLOSE!=1) {
                    	handler.postDelayed(this, TIME);
                        System.out.println("..REG_STATE:" + String.valueOf(REG_STATE));
                    }
                }
            }catch(Exception e){System.out.println("exception...RegisterSipAccount");}
        }
    };


    /**
     * Most recent instance, set in onCreate and returned by getMainUI.
     */
    private static MainTabActivity the_ui;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        the_ui=this;
        
        showsplash=0;
        
        setContentView(R.layout.maintabs);
        // If the service is not ready yet, it is only started here and the engine listener is not
        // registered. Otherwise, its engine is copied into MyApplication when none is set there,
        // and this activity receives the engine callbacks.
        if (!PhoneService.isready()) {
            Log.d("*ASTGO*", "start PhoneService MainTabActivity");

            Intent serviceIntent = new Intent(Intent.ACTION_MAIN);
            serviceIntent.setClass(this, PhoneService.class);
            startService(serviceIntent);
        } else {
            if (MyApplication.getsipengine() == null) {
                MyApplication.setsipengine(PhoneService.instance().getSipEngine());
            }
            PhoneService.instance().RegisterUIEventListener(this);
            Log.d("*ASTGO*", "PhoneService RegisterUIEventListener !");
        }

        // First timer run comes one TIME (5 s) after creation.
        handler.postDelayed(runnable, TIME);

        mHost = getTabHost();
        initRadios();
        
        myKeybordStatusReceiver = new MyKeybordStatusReceiver();
		IntentFilter filter = new IntentFilter("com.aldenia.netphone.keybord.status");
		registerReceiver(myKeybordStatusReceiver, filter);
		
		myLogoutReceiver = new MyLogoutReceiver();
		IntentFilter xfilter = new IntentFilter("com.aldenia.netphone.logout");
		registerReceiver(myLogoutReceiver, xfilter);
		
		myUnreadMsgReceiver = new MyUnreadMsgReceiver();
		IntentFilter xfilter1 = new IntentFilter("com.aldenia.netphone.readmsg");
		registerReceiver(myUnreadMsgReceiver, xfilter1);
		
		MyApplication.getInstance();
		// The timer's first run reads MyApplication.context only after the 5 s delay, so this late
		// assignment is in place by then.
		MyApplication.context = getApplicationContext();
        
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Any Back event other than key-up sends the whole task to the background instead of
		// finishing this activity. Key-up events and all other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP)
		{
			moveTaskToBack(true);
			showsplash=1;
			return true; 
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}
    
	public static MainTabActivity getMainUI()
	{
		return the_ui;
	}
    
    @Override
    protected void onDestroy() {
    	System.out.println("MainTabActivity...onDestroy");
    	
        super.onDestroy();
        // Pending timer runs are removed before deregistering, so no later run registers the
        // account again.
        handler.removeCallbacks(runnable);
        
        // The service instance is used only when it reports ready; otherwise, neither the account
        // nor the listener is touched.
        if (PhoneService.isready()) {
            if (MyApplication.getsipengine() != null) {
                MyApplication.getsipengine().DeRegisterSipAccount();
            }
            PhoneService.instance().DeRegisterUIEventListener();
        }
        
    	// Each receiver registered in onCreate is unregistered here, once per instance.
    	unregisterReceiver(myKeybordStatusReceiver);
    	unregisterReceiver(myLogoutReceiver);
    	unregisterReceiver(myUnreadMsgReceiver);
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("MainTabActivity...onResume");

        // The order matters: tabs must exist before switchMode selects button 0, because the
        // resulting onCheckedChanged looks a tab up by tag.
        if (mJustStart) {
            mJustStart = false;
            setupIntent();
            switchMode(0);
            
        }
        
        // With SPLASH_TYPE 1, returning from the background clears the flag set by the Back key.
        if (GlobleVar.SPLASH_TYPE==1)
        {
            if (showsplash==1)
            {
                showsplash=0;
            }
        }

    }

    private void initRadios() 
    {
        // Buttons are found by tag inside the radio group, so mRadioButtons[j] is the view tagged
        // radio_button j.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        mRadioButtons = new RadioButton[tabCount];
        for (int j = 0; j < mRadioButtons.length; j++) {
            String tag = "radio_button" + j;
            mRadioButtons[j] = (RadioButton) radioGroup.findViewWithTag(tag);
            // Both listeners are set: onCheckedChanged switches tabs, and onClick handles the
            // extra action of button 4.
            mRadioButtons[j].setOnCheckedChangeListener(this);
            mRadioButtons[j].setOnClickListener(this);
        }
    }

    private void setupIntent() {
        // Clearing first keeps a rebuild from adding duplicate tabs. The tags given here are the
        // ones onCheckedChanged selects by.
        mHost.clearAllTabs();
        mHost.addTab(mHost.newTabSpec("tab_dialpad").setIndicator("tab_dialpad")
                .setContent(new Intent(this, CalloutActivity.class)));
        mHost.addTab(mHost.newTabSpec("tab_calllog").setIndicator("tab_calllog")
                .setContent(new Intent(this, CallrecordActivity.class)));
        mHost.addTab(mHost.newTabSpec("tab_contact").setIndicator("tab_contact")
                .setContent(new Intent(this, MyCatactActivity.class)));
        mHost.addTab(mHost.newTabSpec("tab_vshop").setIndicator("tab_vshop")
                .setContent(new Intent(this, HomePageActivity.class)));
    }

    private void switchMode(int mode) {
        mMode = mode;
        // toggle flips the state; on an unchecked button, it checks it and fires onCheckedChanged,
        // which shows the matching tab.
        mRadioButtons[mMode].toggle();
    }

    @Override
    public void onClick(View v) {
        // Only button 4 acts on a click: it broadcasts the update action. Buttons 0 and 3 only log
        // or do nothing.
        if (v == mRadioButtons[0]) {
            System.out.println("tab. mRadioButtons[0]..onClick");
        } else if (v == mRadioButtons[3]) {
        } else if (v == mRadioButtons[4]) {
            System.out.println("tab. mRadioButtons[3]..onClick");
            
            Intent xintent = new Intent("com.aldenia.netphone.update.guanggao");  
            sendBroadcast(xintent);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        System.out.println("onCheckedChanged");
        // The setChecked(false) calls below fire this listener again, and this early return ends
        // those nested calls.
        if (!isChecked) {
            return;
        }
        // Ignores check changes that arrive before onCreate has obtained the tab host.
        if (mHost == null) {
            return;
        }
        // Finds the index of the changed button, records it in mMode, then shows the tab by tag
        // and sets buttons 0 to 3 directly. Example: checking button 1 shows tab_calllog, checks
        // button 1 and clears buttons 0, 2 and 3.
        for (int j = 0; j < tabCount; j++) {
            if (buttonView == mRadioButtons[j]) {
                mMode = j;
                switch (j) {
                    case 0:
                        mHost.setCurrentTabByTag("tab_dialpad");
                        mRadioButtons[0].setChecked(true);
                        mRadioButtons[1].setChecked(false);
                        mRadioButtons[2].setChecked(false);
                        mRadioButtons[3].setChecked(false);
                        break;
                    case 1:
                        mHost.setCurrentTabByTag("tab_calllog");
                        mRadioButtons[0].setChecked(false);
                        mRadioButtons[1].setChecked(true);
                        mRadioButtons[2].setChecked(false);
                        mRadioButtons[3].setChecked(false);
                        break;
                    case 2:
                        mHost.setCurrentTabByTag("tab_contact");
                        mRadioButtons[0].setChecked(false);
                        mRadioButtons[1].setChecked(false);
                        mRadioButtons[2].setChecked(true);
                        mRadioButtons[3].setChecked(false);
                        break;
                    case 3:
                    	mHost.setCurrentTabByTag("tab_chat");
                        mRadioButtons[0].setChecked(false);
                        mRadioButtons[1].setChecked(false);
                        mRadioButtons[2].setChecked(false);
                        mRadioButtons[3].setChecked(true);
                        break;
                    case 4:
                        mHost.setCurrentTabByTag("tab_vshop");
                        mRadioButtons[0].setChecked(false);
                        mRadioButtons[1].setChecked(false);
                        mRadioButtons[2].setChecked(false);
                        mRadioButtons[3].setChecked(false);
                    default:
                        break;
                }
                break;
            }
        }
    }
    
    private class MyKeybordStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A true status extra hides the radio bar; a false or missing one shows it again.
			boolean status = intent.getBooleanExtra("status", false);
			if(status) {
				RadioGroup radiogroup = (RadioGroup)findViewById(R.id.main_radio);
				radiogroup.setVisibility(View.GONE);
			} else {
				RadioGroup radiogroup = (RadioGroup)findViewById(R.id.main_radio);
				radiogroup.setVisibility(View.VISIBLE);
			}
		}
		
    }
    
    /**
     * On logout, stop the timer, then open login and finish.
     */
    private class MyLogoutReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			TIME_CLOSE=1;
	        handler.removeCallbacks(runnable);
			
			System.out.println("MainTabActivity...onReceive MyLogoutReceiver");
			mJustStart = true;
			
			Intent xintent=new Intent(MainTabActivity.this,LoginActivity.class);
			startActivity(xintent);
			MainTabActivity.this.finish();
		}
		
    }
    
    private class MyUnreadMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A true status extra shows the unread-message badge; a false or missing one hides it.
			boolean status = intent.getBooleanExtra("status", false);
			if(status) {
				TextView msg_notify = (TextView)findViewById(R.id.msg_notify);
				msg_notify.setVisibility(View.VISIBLE);
			} else {
				TextView msg_notify = (TextView)findViewById(R.id.msg_notify);
				msg_notify.setVisibility(View.GONE);
			}
			System.out.println("MainTabActivity...onReceive MyUnreadMsgReceiver");
		}
		
    }

    /**
     * Engine state changes are ignored here; only registration state is acted on.
     */
    @Override
    public void OnSipEngineState(int code) {
    }

    @Override
    public void OnRegistrationState(int code, int error_code) {
        System.out.println("code:" + String.valueOf(code) + "- error_code:"
                + String.valueOf(error_code));
        // Every code is stored for the timer, but only codes 1 to 4 and 99 send a
        // RegistrationState broadcast. Its code extra is reg_start, reg_ok, reg_out or reg_err,
        // and both 4 and 99 map to reg_err.
        REG_STATE = code;
        if (code == 1) {
            System.out.println("正在注册...");
            Intent intent = new Intent();
            intent.setAction("com.aldenia.netphone.RegistrationState");
            intent.putExtra("code", "reg_start");
            getApplicationContext().sendBroadcast(intent);
        }

        if (code == 2) {
            System.out.println("注册成功！");
            Intent intent = new Intent();
            intent.setAction("com.aldenia.netphone.RegistrationState");
            intent.putExtra("code", "reg_ok");
            getApplicationContext().sendBroadcast(intent);
        }
        if (code == 3) {
            System.out.println("您的账号已注销");
            Intent intent = new Intent();
            intent.setAction("com.aldenia.netphone.RegistrationState");
            intent.putExtra("code", "reg_out");
            getApplicationContext().sendBroadcast(intent);
        }
        if (code == 4) {
            System.out.println("注册失败，错误代码 " + error_code);
            Intent intent = new Intent();
            intent.setAction("com.aldenia.netphone.RegistrationState");
            intent.putExtra("code", "reg_err");
            getApplicationContext().sendBroadcast(intent);
        }
        if (code == 99) {
            System.out.println("注册失败，错误代码 " + error_code);
            Intent intent = new Intent();
            intent.setAction("com.aldenia.netphone.RegistrationState");
            intent.putExtra("code", "reg_err");
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Call events reach this screen only to be logged or ignored; the call callbacks below have
     * empty bodies.
     */
    @Override
    public void OnNewCall(int CallDir, String peer_caller, boolean is_video_call) {
        System.out.println("OnNewCall CallDir" + String.valueOf(CallDir) + peer_caller);
    }

    @Override
    public void OnCallProcessing() {

    }

    @Override
    public void OnCallRinging() {

    }

    @Override
    public void OnCallConnected() {

    }

    @Override
    public void OnCallStreamsRunning(boolean is_video_call) {

    }

    @Override
    public void OnCallMediaStreamConnected(int mode) {

    }

    @Override
    public void OnCallPaused() {

    }

    @Override
    public void OnCallResuming() {

    }

    @Override
    public void OnCallPausedByRemote() {

    }

    @Override
    public void OnCallResumingByRemote() {

    }

    @Override
    public void OnCallEnded() {

    }

    @Override
    public void OnCallFailed(int status) {

    }

    @Override
    public void OnNetworkQuality(int nQuality, String vos_balance) {

    }

    @Override
    public void OnRemoteDtmfClicked(int c) {

    }

    @Override
    public void OnCallReport(long nCallId) {

    }

}
