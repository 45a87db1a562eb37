/*
 * Requests a server callback to a dialled number and keeps the user informed while the phone waits
 * to ring back. onCreate cleans the number from a tel: URI or intent extras and builds the dial
 * string with an area prefix and an optional "66" prefix. It then submits that string
 * asynchronously through first_submit, whose result updates the status text, the call log and the
 * shared settings in GlobleVar. While waiting, a 500 ms runnable animates four loading dots and
 * fetches an advert image, a phone-state listener can auto-answer a ringing call, and a 35-second
 * timer or a close broadcast ends the screen. onDestroy undoes the listener, receiver, timers and
 * prompt sound.
 */
package com.aldenia.netphone.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.ImageDownLoader;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

@SuppressLint("NewApi")
public class CallbackActivity extends BaseActivity {
	
	private SiteSDK siteSDK = new SiteSDK();
	private Button btn_callback_back;
	private TextView tv_callback_status;
	private TextView tv_callback_name;
	private TextView tv_callback_num;
	/**
	 * Static, so the cleaned number survives across instances; it is what the screen shows and
	 * what goes into the call log, without the prefixes that newnum gets.
	 */
	private static String num;
	private String name;
	private FinishThread finishThread;
	private MyBroadcastReciver myBroadcastReciver;
	private ImageButton vs_callphone_hf_btn;
	/**
	 * The user's own speaker choice from the toggle button, which stop_playwav restores after the
	 * prompt sound has forced the speaker on.
	 */
	private boolean LoudspeakerStatus=false;
	/**
	 * Runs the 35-second finishThread timeout; onDestroy removes that callback from it.
	 */
	private Handler handler = new Handler();
	/**
	 * Queue that first_submit posts the server request onto.
	 */
	public Handler mHandler = new Handler();
	
	private boolean soundstart = false;
	/**
	 * loading_start is 1 while the loading runnable should keep rescheduling itself; loading_cur
	 * picks which of the four dots is lit (0 to 3).
	 */
	private static int loading_start = 0;
	private static int loading_cur = 0;
	
	/**
	 * Counts animation ticks since onCreate reset it; the fifth tick, about 2.5 s in, loads the
	 * advert image.
	 */
	private static int disp_advert_count = 0;
	
	/**
	 * The dial string sent to the server: num plus any area code and hide-caller prefix.
	 */
	private static String newnum;
	private ImageDownLoader mImageDownLoader;
	
	/**
	 * Interval in milliseconds between loading animation ticks.
	 */
	private int TIME=500;
    Handler loadinghandler = new Handler(); 
	
	// 拨打中的加载动画布局
	private LinearLayout vs_callphone_loading_layout;
	private LinearLayout vs_callphone_button_layout;
	
	// 广告语显示区
	private RelativeLayout vs_callphone_layout;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vs_callphone_layout);
		hideTitleView();
		
		// 用于处理第三方呼叫传递过来的号码
		if(getIntent().getData() != null){    
			// The URI text minus its four-character "tel:" scheme is percent-decoded, so
			// "tel:138%20000" becomes "138 000" before the cleanup below.
			if(getIntent().getData().toString().startsWith("tel:")){
				num=Uri.decode(getIntent().getData().toString().substring(4));
				Log.e("com.aldenia.netphone", "num:"+num);
			}    
		}else{
			// name is only set on this path, so a tel: launch always falls back to showing the
			// number as the name.
			num = getIntent().getStringExtra("number");
			name = getIntent().getStringExtra("name");
		}
		MyApplication.getInstance();
		// Stored for the auto-answer code, which uses the application context rather than the
		// activity.
		MyApplication.context = getApplicationContext();
		
		vs_callphone_layout = (RelativeLayout) findViewById(R.id.vs_callphone_layout);

		vs_callphone_button_layout = (LinearLayout) findViewById(R.id.vs_callphone_button_layout);
		
		//显示返回按钮 
		vs_callphone_button_layout.setVisibility(View.VISIBLE);		
		
		vs_callphone_hf_btn = (ImageButton) findViewById(R.id.vs_callphone_hf_btn);
		vs_callphone_hf_btn.setOnClickListener(this);
		
		vs_callphone_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A link of 10 characters or fewer after trimming is ignored; a failure to start a
				// viewer is only logged.
				if(GlobleVar.advert_linkurl().trim().length()>10) {
					try {
						Intent intent = new Intent();        
				        intent.setData(Uri.parse(GlobleVar.advert_linkurl()));//Url 就是你要打开的网址
				        intent.setAction(Intent.ACTION_VIEW);        
				        startActivity(intent);
						
						
					} catch (Exception e) {
						Log.e("*ASTGO*", "advert_linkurl: err ->" + GlobleVar.advert_linkurl() +"\n");
					}
				}
			}
		});
		
		
		
		// 去除国家码与分隔符号
		num = num.replace("+86", "");
		num = num.replace("%", "");
		num = num.replace(" ", "");
		num = num.replace("-", "");
		// The lines above strip "+86" first and then the separators, so "+86 10-1234 5678" becomes
		// "1012345678"; newnum starts as that value.
		newnum = num;
		
			
		
		// Only numbers starting with 2 to 9 get the stored area prefix, so "23456789" becomes the
		// prefix followed by "23456789", while numbers starting with 0 or 1 stay as they are.
		if(num.length() > 0 && (num.substring(0, 1).equals("2") || 
		num.substring(0, 1).equals("3") || 
		num.substring(0, 1).equals("4") || 
		num.substring(0, 1).equals("5") || 
		num.substring(0, 1).equals("6") || 
		num.substring(0, 1).equals("7") || 
		num.substring(0, 1).equals("8") || 
		num.substring(0, 1).equals("9"))) {
			newnum = GlobleVar.quhaoGet()+num;
		}
		
		// 根据隐藏号码设置添加拨号前缀
		if(GlobleVar.hidecaller().equalsIgnoreCase("0")) {
			// Added after the area prefix, so the result reads "66", then the area prefix, then
			// the number.
			newnum = "66" + newnum;
		}
		
		// 获取加载中布局
		vs_callphone_loading_layout = (LinearLayout) findViewById(R.id.vs_callphone_loading_layout);
		
		tv_callback_status = (TextView)findViewById(R.id.vs_callphone_calltime);  
		tv_callback_num = (TextView)findViewById(R.id.vs_callphone_edit);  
		tv_callback_num.setText(num);
		tv_callback_name = (TextView)findViewById(R.id.vs_callphone_callName);  
		// An empty or null name falls back to showing the number in the name field.
		if(!"".equals(name) && name != null){
			tv_callback_name.setText(name);
		}else{
			tv_callback_name.setVisibility(View.VISIBLE);
			tv_callback_name.setText(num);
		}
		finishThread = new FinishThread();
		
		btn_callback_back =(Button)findViewById(R.id.vs_callphone_leftbtn);
		btn_callback_back.setOnClickListener(this);
		
		// Numbers shorter than four characters only show an error; no receiver, listener or timer
		// is set up, which is why onDestroy checks myBroadcastReciver for null.
		if(num.length()>=4) {
        	
    		if(Util.isNetWorkAvailable())
    		{
    			first_submit();
    			
    			// 播放提示音
    			if(GlobleVar.hitVoiceGet() == 1) {
    				play_wav();
    			}
    			
    		} else {
    			// Without a network the settings screen opens, but the receiver, listener and
    			// timers below are still set up, so this screen still closes after 35 s.
    			Util.toNetSeting(this);
    		}
    		
    		myBroadcastReciver = new MyBroadcastReciver();
    		IntentFilter xfilter = new IntentFilter("com.aldenia.netphone.CallbackActivity.close");				
    		registerReceiver(myBroadcastReciver, xfilter);	
    		// 等待回拨时接听来电
    		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(answerListener, PhoneStateListener.LISTEN_CALL_STATE);
    		
    		
    		// 显示拨打loading 状态
    		loading_start = 1;
    		disp_advert_count = 0;
    		// The first animation tick runs 500 ms after creation.
    		loadinghandler.postDelayed(loadingrunnable, TIME);
    		
    		// Closes the screen 35 s after creation unless onDestroy has removed the callback
    		// first.
    		handler.postDelayed(finishThread, 35*1000);
        } else {
        	tv_callback_status.setText(getString(R.string.dail_num_error_hit));
        }
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key down and repeat events are consumed here; only the back up event and all other
		// keys reach the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {

		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 拦截back键
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Clearing loading_start makes the next queued tick stop rescheduling; the dots are reset to
	 * the unlit shape and the layout is hidden.
	 */
	private void loading_layout_end() {
		loading_start = 0;
		
		ImageView vs_callphone_loading_01 = (ImageView)findViewById(R.id.vs_callphone_loading_01);
		ImageView vs_callphone_loading_02 = (ImageView)findViewById(R.id.vs_callphone_loading_02);
		ImageView vs_callphone_loading_03 = (ImageView)findViewById(R.id.vs_callphone_loading_03);
		ImageView vs_callphone_loading_04 = (ImageView)findViewById(R.id.vs_callphone_loading_04);
		
		vs_callphone_loading_01.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_02.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_03.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_04.setBackgroundResource(R.drawable.vs_shape_call_start);

		vs_callphone_loading_layout.setVisibility(View.GONE);
	}
	
	private void loading_layout_start() {
		loading_start = 1;
		
		
		// loading_cur is static and may carry over from an earlier screen, so out-of-range values
		// are pulled back to 0.
		if(loading_cur>=4){
			loading_cur = 0;
		}
		
		if(loading_cur<0){
			loading_cur = 0;
		}
		
		vs_callphone_loading_layout.setVisibility(View.VISIBLE);
		
		ImageView vs_callphone_loading_01 = (ImageView)findViewById(R.id.vs_callphone_loading_01);
		ImageView vs_callphone_loading_02 = (ImageView)findViewById(R.id.vs_callphone_loading_02);
		ImageView vs_callphone_loading_03 = (ImageView)findViewById(R.id.vs_callphone_loading_03);
		ImageView vs_callphone_loading_04 = (ImageView)findViewById(R.id.vs_callphone_loading_04);
		
		// For example, loading_cur 3 lights the fourth dot and then becomes 4, which the check
		// above turns back to 0 on the next call, lighting the first dot.
		if(loading_cur==0){
			
			vs_callphone_loading_01.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_02.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04.setBackgroundResource(R.drawable.vs_shape_call_start);
						
		} else if(loading_cur==1){
			
			vs_callphone_loading_01.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_03.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04.setBackgroundResource(R.drawable.vs_shape_call_start);
			
			
		} else if(loading_cur==2){
			
			vs_callphone_loading_01.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_04.setBackgroundResource(R.drawable.vs_shape_call_start);
			
			
		} else if(loading_cur==3) {
			vs_callphone_loading_01.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04.setBackgroundResource(R.drawable.vs_shape_call_end);
			

		}
		
		loading_cur++;
		
	}
	
	Runnable loadingrunnable = new Runnable() { 
        @Override 
        public void run() { 
        	try { 
        	
	        	// The runnable reschedules itself before doing the work, so the chain only ends
	        	// when loading_start has become 0, either through loading_layout_end or through
	        	// the catch below.
	        	if(loading_start==1)
	        	{
	        		loadinghandler.postDelayed(this, TIME); 
	        		loading_layout_start();
	        		disp_advert_count++;
	        		
	        		// The counter keeps growing past 5, so the advert image is fetched only once
	        		// per screen.
	        		if(disp_advert_count==5)
	        		{
	        			// 获取广告语
	        			get_advert_image();
	        		}
	        	        			
	        	} 
        	
        	} catch(Exception e) {
        		// 只是处理发生错误的时候
        		loading_start=0;
        	}
        } 
    };
	
    /**
     * Switches audio to communication mode with the speaker on and plays the short calling sound;
     * soundstart records that stop_playwav has something to undo.
     */
    private void play_wav() {
    	
    	AudioManager audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setMicrophoneMute(false);
		audioManager.setSpeakerphoneOn(true);
		
 
		try { 
			mMediaPlayer = MediaPlayer.create(this, R.raw.calling_short); 
			// 播放
			mMediaPlayer.start();
			
			soundstart = true;
		
		} catch (IllegalStateException e) { 
			e.printStackTrace();
		}
 
    }

    private void stop_playwav() {
    	// soundstart makes the cleanup run at most once per play, and it is skipped entirely if
    	// playback never started.
    	if(soundstart) {
    		soundstart = false;
    	} else {
    		return;
    	}
    	
    	
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Returns to normal mode and puts the speaker back to the user's toggle instead of leaving
		// it forced on.
		am.setMode(AudioManager.MODE_NORMAL);
		// 提示音打开的免提还原为用户的选择
		am.setSpeakerphoneOn(LoudspeakerStatus);

		if (null != mMediaPlayer) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				// The player is released and set to null, so a later stop finds nothing to stop.
				mMediaPlayer.release();
				mMediaPlayer = null;

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Owned by play_wav and stop_playwav; it is null after release.
     */
    MediaPlayer mMediaPlayer;

	
	/**
	 * Posted on handler, so finish() runs on the main thread even though the class is named a
	 * thread.
	 */
	private class FinishThread implements Runnable{
		@Override
		public void run() {
			finish();
		}
	}
	
	private void get_advert_image() {
		// 获取广告图片，广告语
		String mImageUrl=GlobleVar.advert_imageurl();
    	
    	
    	// Advert URLs shorter than 5 characters are skipped.
    	if(mImageUrl.length()<5)
    	{
    		return;
    	}
    	
		mImageDownLoader = new ImageDownLoader(this.getApplicationContext());
		// The bitmap may come back directly from this call or later through the listener; either
		// path sets the advert area's background.
		Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
                new ImageDownLoader.onImageLoaderListener() {

					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if(bitmap != null){
							BitmapDrawable bd=new BitmapDrawable(bitmap);
							vs_callphone_layout.setBackgroundDrawable(bd);
						}
					}
                });
        if (bitmap != null) {
        	BitmapDrawable bd=new BitmapDrawable(bitmap);
			vs_callphone_layout.setBackgroundDrawable(bd);
        }
	}
	
	private void first_submit()
	{		
		// The request runs as the Callable passed to doAsync, and the result handler receives its
		// String array.
		mHandler.post(new Runnable() {			
			@Override
			public void run() {
				doAsync(null, null,  
						//耗时任务							
						new Callable<String[]>() {
							@Override
							public String[] call() throws Exception {
								// Auto-answer is turned off before the request, so a ring is not
								// answered until the server accepts the callback.
								MyApplication.setteleAction(0);
								return siteSDK.callback(GlobleVar.loginUserKey(), newnum);								
						} }, 
						//完成事件 
						new Callback<String[]>() { 
						public void onCallback(String[] result) { 
							// A null result is treated as a failed connection and only changes the
							// status text.
							if(result == null) {
								tv_callback_status.setText(getString(R.string.conect_server_err));
							} else {
								// Status "0" is the accepted case: the call is logged, auto-answer
								// is armed and the optional fields are stored by position. A
								// shorter array leaves the later settings unchanged, so a result
								// of length 3 only updates the image and link.
								if(result[0].equals("0")) {
									
									insertCallLog(num, name);
									MyApplication.setteleAction(1);
									tv_callback_status.setText(getString(R.string.submit_call_ok));
									
									if(result.length>1) {
										// 设置广告语url
										GlobleVar.set_advert_imageurl(result[1]);
									}
											
									if(result.length>2) {
										// 设置广告语链接
										GlobleVar.set_advert_linkurl(result[2]);
									}
									
									// 新优惠
									if(result.length>3) {
										GlobleVar.Newffers(result[3]);
									}
									
									// 客服
									if(result.length>4) {
										GlobleVar.service(result[4]);
									}
									
									// 去wap
									if(result.length>5) {
										GlobleVar.gotowap(result[5]);
									}
									
									// 小黑板
									if(result.length>6) {
										GlobleVar.help(result[6]);
									}
									
									// 显示客服描述
									if(result.length>7) {
										GlobleVar.service_caption(result[7]);
									}
									
									// 优惠描述
									if(result.length>8) {
										GlobleVar.newffers_caption(result[8]);
									}
									
									// 去wap描述
									if(result.length>9) {
										GlobleVar.gotowap_caption(result[9]);
									}
									
									// 显示小黑板
									if(result.length>10) {
										GlobleVar.help_caption(result[10]);
									}
									
									// 显示字幕
									if(result.length>11) {
										GlobleVar.subtitles(result[11]);
									}
									
									// 显示字幕url
									if(result.length>12) {
										GlobleVar.subtitles_url(result[12]);
									}
									// 发送通知
									Intent intent = new Intent();
									intent.setAction("com.aldenia.netphone.subtitles");
									sendBroadcast(intent); 
									
								} else if(result[0].equals("5")) {
									// Code "5" shows the same success text but skips the call log,
									// auto-answer arming and settings.
									tv_callback_status.setText(getString(R.string.submit_call_ok));
									return;
								}				    		
								else {
									// Any other code is appended to the error text so the user
									// sees it.
									tv_callback_status.setText(getString(R.string.submit_call_err)+result[0]);
									
									
								}	
							}					
					} });	
			}
		});			
	}
	
	/**
	 * 添加拨出通话记录
	 * @param number
	 * @param name
	 */
	private void insertCallLog(String number,String name) {
		// Writes an outgoing entry with duration 0 and the current time, using the displayed
		// number rather than the prefixed dial string.
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number); // 号码
		values.put(CallLog.Calls.DATE, System.currentTimeMillis()); // 呼叫时间
		values.put(CallLog.Calls.DURATION, "0"); // 通话时间
		values.put(CallLog.Calls.CACHED_NAME, name); // 名字
		values.put(CallLog.Calls.TYPE, "2"); // 1来电 2 拨出
		this.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}
	
	// 回拨的来电响铃时，按设置自动接听
	private PhoneStateListener answerListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Answers only while ringing, after the server accepted the request and with
			// auto-answer enabled; incomingNumber is not checked, so any call that rings in that
			// window qualifies.
			if (state == TelephonyManager.CALL_STATE_RINGING && MyApplication.getteleAction() == 1 && GlobleVar.autoAnswerGet() == 1) {
				// API level 16 and above use the headset-button broadcast; older levels try the
				// reflective path first.
				if (MyApplication.getSDK() >= Build.VERSION_CODES.JELLY_BEAN) new MyThread().answerRingingCall_ex(); else new MyThread().autoAnswerPhone();
			}
		}
	};
	
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "com.aldenia.netphone.CallbackActivity.close" broadcast closes the screen.
			if (intent.getAction().equals(
					"com.aldenia.netphone.CallbackActivity.close")) {
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disarms auto-answer so later incoming calls are not picked up once this screen is gone.
		MyApplication.setteleAction(0);
		// 号码过短时未注册广播
		if(myBroadcastReciver!=null){
			unregisterReceiver(myBroadcastReciver);
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(answerListener, PhoneStateListener.LISTEN_NONE);
		}
		
		if(handler!=null){
			handler.removeCallbacks(finishThread);
		}
		
		if(loadinghandler!=null){
			loadinghandler.removeCallbacks(loadingrunnable); 
		}
		
		// 停止提示音
		if(GlobleVar.hitVoiceGet() == 1) {
			// The prompt sound is only stopped when the setting that plays it is on; stop_playwav
			// also returns early when nothing started.
			stop_playwav();
		}
		
		// Resets the static loading_start so a queued tick does not reschedule after destruction.
		loading_layout_end();
	}
	
	@Override
	protected void checkOtherClick(View sender) {
		// The back button finishes the screen. The speaker button flips LoudspeakerStatus: on sets
		// communication mode with the speaker, off sets normal mode without it, and the button
		// image changes to match.
		if(sender == btn_callback_back){
			finish();
		}else if(sender == vs_callphone_hf_btn){
			//副扬声器 打开/关闭
			LoudspeakerStatus = !LoudspeakerStatus;
			if(LoudspeakerStatus){	
				vs_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf_click);
				AudioManager audioManager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);	
				audioManager.setSpeakerphoneOn(true);	

			} else {	
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				am.setMode(AudioManager.MODE_NORMAL);
				am.setSpeakerphoneOn(false);
				vs_callphone_hf_btn.setBackgroundResource(R.drawable.vs_callphone_hf);			
			}
		}
	}
	
	/**
	 * Callers only use the two answer methods here. run, when executed, sends a message with what
	 * 1 to handler once a second while runsec counts from 40 down to 0, which is 41 messages.
	 */
	public class MyThread implements Runnable { 
        @Override 
        public void run() { 
            int runsec = 40; 
            while (runsec>=0) { 
                try { 
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒 
                    Message message = new Message(); 
                    message.what = 1; 
                    handler.sendMessage(message); // 发送消息 

                    runsec--; 
                    Log.v("MyThread","runsec:" + String.valueOf(runsec)); 
                } catch (InterruptedException e) { 
                    e.printStackTrace(); 
                } 
            } 
        } 
        
    /**
     * Tries the hidden ITelephony interface through reflection to silence the ringer and answer.
     * Any failure falls back to simulated headset-button presses around a simulated headset plug
     * and unplug, and if sending those throws, to one last headset-button release sent without a
     * required permission.
     */
    public void autoAnswerPhone()
    {
		 Class<TelephonyManager> c = TelephonyManager.class;
		 Method getITelephonyMethod = null;
		 
		 try
		 {
			 // If this lookup fails, the method stays null and the invoke below throws, which
			 // sends control to the broadcast fallback.
			 getITelephonyMethod = c.getDeclaredMethod("getITelephony",(Class[]) null); // 获取声明的方法
			 getITelephonyMethod.setAccessible(true);
		 } catch (SecurityException e) {} 
		 catch (NoSuchMethodException e) {}
		 
		 try {
			 Log.i("*ASTGO*","autoAnswerPhone");
			 TelephonyManager mTelephonyManager = (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE); 
			 ITelephony itelephony = (ITelephony) getITelephonyMethod.invoke(mTelephonyManager,(Object[]) null);
			 
			 itelephony.silenceRinger();
			 itelephony.answerRingingCall();
		 } catch(Exception e) {
				try {
					Log.e("*ASTGO*","用于Android2.3及2.3以上的版本上");
					// A full headset-hook press is a down event followed by an up event, each sent
					// as an ordered broadcast that requires CALL_PRIVILEGED.
					Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
					intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
					MyApplication.context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");

					Intent intent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
					intent2.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent2);
					MyApplication.context.sendOrderedBroadcast(intent2, "android.permission.CALL_PRIVILEGED");
					
					// 模拟插入耳机
					Intent plugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
					// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
					// runtime; state 1 with microphone 1 reports a headset with a mic plugged in,
					// before a second hook press.
					plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					plugIntent.putExtra("state", 1);
					plugIntent.putExtra("microphone", 1);
					plugIntent.putExtra("name", "Headset");
					MyApplication.context.sendOrderedBroadcast(plugIntent, "android.permission.CALL_PRIVILEGED");
					
					Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
					downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
					MyApplication.context.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");
					
					Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
					upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
					MyApplication.context.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
					
					// 模拟拔出耳机
					Intent unplugIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
					unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					// State 0 reports the simulated headset as removed again after the press.
					unplugIntent.putExtra("state", 0);
					unplugIntent.putExtra("microphone", 1);
					unplugIntent.putExtra("name", "Headset");
					MyApplication.context.sendOrderedBroadcast(unplugIntent, "android.permission.CALL_PRIVILEGED");
					
				} catch (Exception e2) {
					e2.printStackTrace();
					
					Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
					KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
					mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
					MyApplication.context.sendOrderedBroadcast(mediaButtonIntent, null);
					
				}
		 }
    }
    
    /**
     * for version 4.1 or larger
     */
    public synchronized void answerRingingCall_ex() {
        // For API level 16 and above, sends a single headset-hook release as an ordered broadcast
        // that requires CALL_PRIVILEGED; if sending throws, the same event is resent with no
        // permission.
        try {
            Log.i("*ASTGO*","MyPhoneStateListener->answerRingingCall_ex");
            Log.i("MyPhoneStateListener", "for version 4.1 or larger");
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
             
            MyApplication.context.sendOrderedBroadcast(intent,"android.permission.CALL_PRIVILEGED");
        } catch (Exception e2) {
            Log.i("MyPhoneStateListener", "", e2);
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            MyApplication.context.sendOrderedBroadcast(mediaButtonIntent, null);
             
        }
    }
    
  } 
	
	/**
	 * The title bar is hidden in onCreate, so no title button events are handled.
	 */
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}

}
