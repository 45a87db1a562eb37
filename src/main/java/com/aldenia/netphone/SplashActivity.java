/*
 * Decides the first screen at launch. It stores the application context and screen metrics in
 * MyApplication and starts PhoneService if it is not ready; otherwise it copies the service's SIP
 * engine into MyApplication when none is set. It then opens MainTabActivity if the stored login
 * username and password are both non-empty, or LoginActivity if not, and finishes the splash. With
 * SPLASH_TYPE 1 that choice waits two seconds, with 2 it is never made here, and with any other
 * value it happens at once.
 */
package com.aldenia.netphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.aldenia.netphone.activity.login.LoginActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class SplashActivity extends BaseActivity {
	String phone;
	
	private SiteSDK siteSDK=new SiteSDK();
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the context and metrics are stored before the layout is
		// inflated.
		setDisplay();
		setContentView(R.layout.splash);
		if(!PhoneService.isready()){
			Log.d("*ASTGO*", "start PhoneService SplashActivity");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClass(this, PhoneService.class);
			startService(intent);	
		}
		else {
			Log.d("*ASTGO*", "PhoneService already runing SplashActivity");
			if(MyApplication.getsipengine()==null){
				MyApplication.setsipengine(PhoneService.getSipEngine());
			}
		}
		if(GlobleVar.SPLASH_TYPE==1){
			Handler handler = new Handler();
			// The Thread object is used only as a Runnable, so its run method executes on the main
			// thread after 2000 ms instead of on a new thread.
			handler.postDelayed(new LoadMainTabThread(this), 2000);
		}
		else if(GlobleVar.SPLASH_TYPE!=2){
			if (GlobleVar.LoginUsername() != null && !GlobleVar.LoginUsername().equals("")
					&& GlobleVar.Loginpassword() != null && !GlobleVar.Loginpassword().equals("")) {
					Intent intent = new Intent(this, MainTabActivity.class);
					Bundle bundle = new Bundle(); 
					intent.putExtras(bundle);
					startActivity(intent);
					finish();

			} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					finish();
			}
		}

    }
	
	/**
	 * Reads the stream as GBK text into a fixed array of 128 trimmed lines. Lines after the 128th
	 * are read but dropped, and unused slots stay null.
	 */
	public static String[] getString(InputStream  inputStream){
		 String[] res=new String[128]; 
		 InputStreamReader inputStreamReader=null; 
		 try { 
			 inputStreamReader = new InputStreamReader(inputStream,"gbk"); 
			 } catch (UnsupportedEncodingException e1) { 
				 e1.printStackTrace(); 
		 }  
		 BufferedReader reader = new BufferedReader(inputStreamReader);  
		 String line = null; 
		 int i=0;
		 try { 
			   while ((line = reader.readLine()) != null) {
				   if(i>=0&&i<128)
					   res[i++]=line.trim();
			   }
		 } catch (IOException e) { 
			   e.printStackTrace(); 
		 } 
		 
		return res; 		 
	}

    private class LoadMainTabThread extends Thread{
    	private Activity activity;
    	public LoadMainTabThread(Activity activity){
    		this.activity = activity;
    	}
		public void run(){	
				if (GlobleVar.LoginUsername() != null && !GlobleVar.LoginUsername().equals("")
						&& GlobleVar.Loginpassword() != null && !GlobleVar.Loginpassword().equals("")) {
						Intent intent = new Intent(activity, MainTabActivity.class);
						Bundle bundle = new Bundle(); 
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.finish();

				} else {
						Intent intent = new Intent(activity, LoginActivity.class);
						// These unqualified calls resolve to the enclosing SplashActivity, which
						// is the same instance held in activity.
						startActivity(intent);
						finish();
				}
		}
    }
    
    @SuppressLint("NewApi")
	private void setDisplay(){
    	MyApplication.getInstance();
    	MyApplication.context = this.getApplicationContext();
    	DisplayMetrics metrics = new DisplayMetrics();
    	Display display=this.getWindowManager().getDefaultDisplay();
    	display.getMetrics(metrics);
        // Width and height come from the Display getters in pixels, passed along with the density
        // in dpi.
        MyApplication.setDisplay(display.getWidth(), display.getHeight(), metrics.densityDpi);   	
    }

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}  
}
