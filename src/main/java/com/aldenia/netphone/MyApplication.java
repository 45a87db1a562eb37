/*
 * Process-wide static state and call-routing helpers: it holds the SIP engine reference, an app
 * context, screen size and the last dialled name and number. getAPNType classifies the active
 * network, and call and call_wifi combine it with the call mode from GlobleVar to open either
 * SipCallActivity or CallbackActivity. The routing and network methods read the static context, so
 * it must be set first; MainTabActivity sets it in onCreate.
 */
package com.aldenia.netphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.qfishphone.sipengine.SipEngineCore;

import com.aldenia.netphone.activity.CallbackActivity;
import com.aldenia.netphone.activity.SipCallActivity;
import com.aldenia.netphone.common.GlobleVar;

public class MyApplication extends Application {
	/**
	 * Incoming-call action code, read and written through getteleAction and setteleAction.
	 */
	public static int IncomingCallType=0;
	
	public static int HEIGHT=0;
	public static int WIDTH;
	public static int DENSITY_DPI=0;
	
	public static View v;
	public static WindowManager wm;
	public static Context context;

	/**
	 * Codes returned by getAPNType, which returns -1 when there is no active network or it is of
	 * another type.
	 */
	private final static int WIFI 	= 1;
	private final static int CMWAP 	= 2;
	private final static int CMNET 	= 3;
	
	/**
	 * Set by the constructor, so once Android creates the Application, getInstance returns that
	 * object rather than building a new one.
	 */
	private static MyApplication mApplication = null;
	private static SipEngineCore the_sipengine = null;
	
    public static String RECORD_DIR = "";

    public static boolean can_recoding=false;
	
	private static String dest_name="";
	private static String dest_phone="";
	
	/**
	 * Example: a mobile network whose extra info lowercases to cmnet gives 3; any other mobile
	 * network, including one with null extra info, gives 2; Wi-Fi gives 1; any other type stays
	 * -1.
	 */
	public static int getAPNType(Context context){
	    int APNType = -1;//means in fact unknown type
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();       
	    if(networkInfo==null){
	        return APNType;
	    }
	    int nType = networkInfo.getType();
	        
	    if(nType==ConnectivityManager.TYPE_MOBILE){  
	            String extraInfo = networkInfo.getExtraInfo();
	            if(extraInfo != null && extraInfo.toLowerCase().equals("cmnet")){
	                APNType = CMNET;
	            }
	            else{
	                APNType = CMWAP;
	            }
	            
	    }else if(nType==ConnectivityManager.TYPE_WIFI){
	        APNType = WIFI;
	    }
	    return APNType;
	}

	public MyApplication() {
		mApplication = this;
	}

	public static SipEngineCore getsipengine() {
		return the_sipengine;
	}

	public static void setsipengine(SipEngineCore the_instance) {
		the_sipengine = the_instance;
	}

	/**
	 * Synchronized lazy fallback that creates an instance only if none has been constructed yet.
	 */
	public static synchronized MyApplication getInstance() {
		if (mApplication == null) {
			mApplication = new MyApplication();
		}
		return mApplication;
	}
	
	public static void setDisplay(int WID,int HEI,int DPI)
	{
		HEIGHT=HEI;
		WIDTH=WID;
		DENSITY_DPI=DPI;
	}
	
	/**
	 * Example: 480x800 gives 0, 320x480 gives 1 because 480 > 320 and 320 > 240, and 240x320 gives
	 * 2. Before setDisplay is called, all sizes are 0, which also gives 2.
	 */
	public static int getTitleDisplayMode()
	{
        if (HEIGHT>=800 || WIDTH>=800) return 0;
        return (HEIGHT>320 && WIDTH>240)?1:2;
	}
	
	/**
	 * Records the destination, then opens the SIP call screen only when an engine is set; without
	 * one, nothing is started. FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an
	 * Activity.
	 */
	public static void call_sip(String number,String name) 
	{
			set_dest_name(name);
			set_dest_phone(number);
			
			if (getsipengine() != null) {
				Intent intent = new Intent(context,SipCallActivity.class);
				intent.putExtra("number", number);
	    		intent.putExtra("name", name);
	    		intent.putExtra("calltype", "out");
			
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
	}
	
	/**
	 * Unlike call_sip, this always starts the callback screen, whatever the engine state.
	 */
	public static void call_back(String number,String name) 
	{
			set_dest_name(name);
			set_dest_phone(number);

			Intent intent = new Intent(context,CallbackActivity.class);
    		intent.putExtra("number", number);
    		intent.putExtra("name", name);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	}
	
	public static void call_wifi(String destNumber,String destName) 
	{
		// Wi-Fi goes through call_sip, so with no engine set nothing is started. Every other
		// network, or none at all, uses callback.
		if (getAPNType(context)==WIFI)
			call_sip(destNumber,destName);
		else
			call_back(destNumber,destName);
	}
	
	// Chooses SIP call or callback depending on the configured call mode and network
	public static void call(String number,String name)
	{
			set_dest_name(name);
			set_dest_phone(number);
			
			// Numbers of three characters or fewer start nothing, though the destination above is
			// still recorded.
			if (number.length()>3)
			{
				// Mode 1 uses SIP only on Wi-Fi with an engine set, and callback otherwise. Mode 2
				// always uses callback. Mode 3 uses SIP only if an engine is set, and else starts
				// nothing. Any other value uses callback.
				int callsipGet=GlobleVar.callsipGet();

				if (callsipGet==1)
				{
 					int getAPNType=getAPNType(context);
					Log.d("*ASTGO*", "getAPNType:" + String.valueOf(getAPNType));
 					if (getAPNType==WIFI && MyApplication.getsipengine() != null)
 					{
							Intent intent = new Intent(context,SipCallActivity.class);
							intent.putExtra("number", number);
				    		intent.putExtra("name", name);
				    		intent.putExtra("calltype", "out");
						
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
 					} else {
 						Intent intent = new Intent(context,CallbackActivity.class);
 						intent.putExtra("number", number);
 						intent.putExtra("name", name);
 						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 						context.startActivity(intent);
 					}
					
				} else if(callsipGet==2) {
					Intent intent = new Intent(context,CallbackActivity.class);
					intent.putExtra("number", number);
					intent.putExtra("name", name);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (callsipGet==3) {

					if (MyApplication.getsipengine() != null) {
						Intent intent = new Intent(context,SipCallActivity.class);
						intent.putExtra("number", number);
			    		intent.putExtra("name", name);
			    		intent.putExtra("calltype", "out");
					
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(context,CallbackActivity.class);
					intent.putExtra("number", number);
					intent.putExtra("name", name);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
	}
	
	public static int getSDK()
	{
		int sdkVersion = 0;
	    try {
	        // Parses the platform's SDK level string, and gives 0 if it is not a number.
	        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
	    } catch (NumberFormatException e) {
	        
	    }
	    return sdkVersion;
	}
	
	public static void setteleAction(int action)
	{
		IncomingCallType=action;
	}
	
	public static int getteleAction()
	{
		return IncomingCallType;
	}
	
	/**
	 * The destination is overwritten by every call helper before any screen is launched.
	 */
	public static void set_dest_name(String s1)
	{
		dest_name=s1;
	}
	
	public static void set_dest_phone(String s1)
	{
		dest_phone=s1;
	}
	
	public static String get_dest_name()
	{
		return dest_name;
	}
	
	public static String get_dest_phone()
	{
		return dest_phone;
	}
}
