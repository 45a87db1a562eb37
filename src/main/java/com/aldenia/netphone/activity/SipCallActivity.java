/*
 * Runs the screen for a single SIP call. onCreate prepares a record directory, makes sure the
 * phone service and SIP engine exist, registers the account if needed, and reads the number, name
 * and direction from the launching intent; it then either dials out or waits for the answer
 * button. Engine events arrive through the listener callbacks, which post status text via
 * mHandler, start a 500 ms elapsed-time ticker on connect and write a call-log row on end. A
 * second handler drives a four-dot loading animation while loading_start is 1 and fetches an
 * advert background on its fifth tick. Static flags are class-wide and are cleared in onDestroy.
 */
package com.aldenia.netphone.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qfishphone.sipengine.SipEngineEventListener;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.ImageDownLoader;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.PhoneService;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements both listener interfaces itself, so the same instance is handed to PhoneService for
 * call events and to the SensorManager for proximity readings.
 */
public class SipCallActivity extends BaseActivity implements
		SipEngineEventListener, SensorEventListener {

	/**
	 * 加载动画是否运行
	 */
	static private int loading_start = 0;
	/**
	 * Index 0 to 3 of the highlighted loading dot; loading_layout_start wraps it back to 0 once it
	 * reaches 4.
	 */
	static private int loading_cur = 0;
	/**
	 * Counts animation ticks since dialling; the advert image is fetched once, when the count hits
	 * 5, about 2.5 s after the animation is posted at 500 ms per tick.
	 */
	static private int disp_advert_count = 0;
	/**
	 * 1 only between OnCallConnected and the end, failure or destroy that removes the timer
	 * runnable; it keeps removeCallbacks from running when no timer was started.
	 */
	static private int is_talking = 0;

	@SuppressLint("SdCardPath")
	static private String RECORD_DIR = "";
	/**
	 * True only when external storage was mounted at the last onCreate.
	 */
	static private boolean can_recoding = false;
	/**
	 * Connect time in whole seconds since the epoch; it is null until OnCallConnected, which is
	 * also the only place that posts the ticker that reads it.
	 */
	private Long STARTTIME;

	private Button btn_sip_back;
	private LinearLayout vs_callphone_button_layout;

	private SiteSDK siteSDK = new SiteSDK();

	/**
	 * Elapsed call seconds last computed by the ticker; this is the duration passed to
	 * insertCallLog, so it stays 0 for a call that never connected.
	 */
	private long timelong = 0;

	/**
	 * Period in milliseconds shared by the loading animation and the call timer.
	 */
	private int TIME = 500; // ms

	/**
	 * calltype "in" marks an incoming call; any other value is treated as outgoing.
	 */
	private String num, name, calltype;
	/**
	 * The form of num actually dialled, after any area-code and "66" prefixes.
	 */
	private String newnum;
	private boolean LoudspeakerStatus = false;
	private boolean MuteMic = false;
	/**
	 * True while play_wav's player is set up, so stop_playwav tears it down only once.
	 */
	private boolean soundstart = false;

	private TextView sip_call_num;
	private TextView sip_call_name;

	private TextView tv_callcaption;
	private Button vs_callphone_rightbtn;

	private ImageButton vs_callphone_voice_btn;
	private ImageButton vs_callphone_hf_btn;
	private ImageButton vs_callphone_keyboard_btn;
	private ImageButton vs_callphone_contacts_btn;

	private LinearLayout vs_callphone_loading_layout;
	private RelativeLayout vs_callphone_layout;
	private RelativeLayout vs_callphone_keyboard_layout;

	private ImageDownLoader mImageDownLoader;

	/**
	 * Created by play_wav; stop_playwav releases it and sets it back to null.
	 */
	MediaPlayer mMediaPlayer;

	/**
	 * Counts only the fully mounted state; a read-only mount returns false.
	 */
	public static boolean isSDCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance();
		// Stores the application context in MyApplication's static field before the rest of this
		// method uses it.
		MyApplication.context = getApplicationContext();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			RECORD_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "SipEngineSDK";
		} else {
			RECORD_DIR = getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ File.separator + "SipEngineSDK";
		}
		File dir = new File(RECORD_DIR);
		// mkdirs also creates any missing parent folders on first run.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (isSDCardAvailable()) {
			can_recoding = true;
		} else {
			can_recoding = false;
		}
		// When the service is not ready it is only started here; this activity is registered as
		// its UI listener only in the else branch, when the service was already running.
		if (!PhoneService.isready()) {
			Log.d("*ASTGO*", "start PhoneService!");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClass(this, PhoneService.class);
			startService(intent);
		} else {
			if (MyApplication.getsipengine() == null) {
				MyApplication.setsipengine(PhoneService.getSipEngine());
			}
			PhoneService.RegisterUIEventListener(this);
			Log.d("*ASTGO*", "PhoneService already runing !");
		}
		// Enables noise suppression, automatic gain control and echo cancellation on the engine
		// before any call is placed.
		PhoneService.getSipEngine().SetNS(true);
		PhoneService.getSipEngine().SetAGC(true);
		PhoneService.getSipEngine().SetAEC(true);

		// 注册sip
		try {
			// Registration is attempted only when an engine exists and has no registered account;
			// any exception from the check or the request is logged and swallowed so the call
			// screen still opens.
			if (MyApplication.getsipengine() != null
					&& !MyApplication.getsipengine().AccountIsRegistered()) {
				MyApplication
						.getsipengine()
						.RegisterSipAccount(GlobleVar.sipusername(),
								GlobleVar.Loginpassword(), "sip.netphone.example",
								GlobleVar.MY_SIP_PORT);
				Log.e("*ASTGO*",
						"MyApplication.getsipengine().RegisterSipAccount: start");
			}
		} catch (Exception e) {
			Log.e("*ASTGO*",
					"MyApplication.getsipengine().AccountIsRegistered: error");
		}
		setView(R.layout.vs_callphone_layout);
		hideTitleView();
		// The caller supplies the "number", "name" and "calltype" extras.
		num = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		calltype = getIntent().getStringExtra("calltype");

		vs_callphone_rightbtn = (Button) findViewById(R.id.vs_callphone_rightbtn);
		vs_callphone_rightbtn.setOnClickListener(this);
		btn_sip_back = (Button) findViewById(R.id.vs_callphone_leftbtn);
		btn_sip_back.setOnClickListener(this);

		vs_callphone_button_layout = (LinearLayout) findViewById(R.id.vs_callphone_button_layout);
		vs_callphone_button_layout.setVisibility(View.VISIBLE);
		vs_callphone_voice_btn = (ImageButton) findViewById(R.id.vs_callphone_voice_btn);
		vs_callphone_voice_btn.setOnClickListener(this);
		vs_callphone_hf_btn = (ImageButton) findViewById(R.id.vs_callphone_hf_btn);
		vs_callphone_hf_btn.setOnClickListener(this);
		vs_callphone_keyboard_btn = (ImageButton) findViewById(R.id.vs_callphone_keyboard_btn);
		vs_callphone_keyboard_btn.setOnClickListener(this);
		vs_callphone_contacts_btn = (ImageButton) findViewById(R.id.vs_callphone_contacts_btn);
		vs_callphone_contacts_btn.setOnClickListener(this);

		vs_callphone_loading_layout = (LinearLayout) findViewById(R.id.vs_callphone_loading_layout);
		vs_callphone_layout = (RelativeLayout) findViewById(R.id.vs_callphone_layout);

		// Tapping the call area opens the advert link with ACTION_VIEW; any exception, such as no
		// app handling the link, is ignored.
		vs_callphone_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setData(Uri.parse(GlobleVar.advert_linkurl()));
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		sip_call_name = (TextView) findViewById(R.id.vs_callphone_callName);
		sip_call_num = (TextView) findViewById(R.id.vs_callphone_callName);
		tv_callcaption = (TextView) findViewById(R.id.vs_callphone_calltime);
		sip_call_name.setVisibility(View.VISIBLE);
		tv_callcaption.setVisibility(View.VISIBLE);
		// The name is shown when non-empty, otherwise the number takes its place.
		if (!"".equals(name) && name != null) {
			sip_call_name.setText(name);
		} else {
			sip_call_name.setVisibility(View.VISIBLE);
			sip_call_name.setText(num);
		}

		// Incoming calls show the answer button and a new-call caption; outgoing calls start the
		// caption at a zero timer.
		if (calltype.equals("in")) {
			vs_callphone_rightbtn.setVisibility(View.VISIBLE);
			tv_callcaption.setText(getString(R.string.newcalling));
		} else {
			tv_callcaption.setText("00:00:00");
		}

		newnum = num;
		if (MyApplication.getsipengine() != null) {
			// A number whose first digit is 2 to 9 gets the stored area code in front; for example
			// "81234567" with code "010" becomes "01081234567", while numbers starting with 0 or 1
			// are left unchanged.
			if (num.substring(0, 1).equals("2") || num.substring(0, 1).equals("3")
					|| num.substring(0, 1).equals("4")
					|| num.substring(0, 1).equals("5")
					|| num.substring(0, 1).equals("6")
					|| num.substring(0, 1).equals("7")
					|| num.substring(0, 1).equals("8")
					|| num.substring(0, 1).equals("9")) {
				newnum = GlobleVar.quhaoGet() + num;
			}

			// When hidecaller is "0", "66" goes in front of the already prefixed number, so the
			// example above becomes "6601081234567".
			if (GlobleVar.hidecaller().equalsIgnoreCase("0")) { // 否
				newnum = "66" + newnum;
			}
			// An incoming call is answered with the button, not dialled.
			if (MyApplication.getsipengine() != null && !calltype.equals("in")) {
				// A sip: address is dialled as given, without the prefixes.
				if (num.startsWith("sip:")) {
					MyApplication.getsipengine().MakeUrlCall(num);
				} else {
					MyApplication.getsipengine().MakeCall(newnum);
				}
			}
			// The animation runs for both directions; its first tick comes TIME ms later.
			loading_start = 1;
			disp_advert_count = 0;
			this.loadinghandler.postDelayed(loadingrunnable, TIME); // 启动loading效果
			Log.e("*ASTGO*", "newnum" + newnum + "\n");
		}
		// The advert configuration request is made whether or not an engine was found.
		first_submit();

		// Registers the first proximity sensor at UI rate; onDestroy unregisters it.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			List<Sensor> lSensorList = mSensorManager
					.getSensorList(Sensor.TYPE_PROXIMITY);
			if (lSensorList.size() > 0) {
				mSensorManager.registerListener(this, lSensorList.get(0),
						SensorManager.SENSOR_DELAY_UI);
				Log.i("*SipEngine*", "Proximity sensor detected, registering");
			}
		}
	}

	/**
	 * Switches audio to communication mode with the speaker on before playing the short calling
	 * sound, and marks soundstart so stop_playwav will undo it.
	 */
	private void play_wav() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setMicrophoneMute(false);
		audioManager.setSpeakerphoneOn(true);
		try {
			mMediaPlayer = MediaPlayer.create(this, R.raw.calling_short);
			mMediaPlayer.start();
			soundstart = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless soundstart is set; it restores normal audio mode, stops the player if it
	 * is still playing, and releases and clears it so a second call is harmless.
	 */
	private void stop_playwav() {
		if (soundstart) {
			soundstart = false;
			AudioManager audioManager = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			if (mMediaPlayer != null) {
				try {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.stop();
					}
					mMediaPlayer.release();
					mMediaPlayer = null;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() != KeyEvent.ACTION_UP)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Clearing loading_start makes the already queued animation tick do nothing, so the loop
	 * stops; all four dots are reset and the layout hidden.
	 */
	private void loading_layout_end() {
		loading_start = 0;
		ImageView vs_callphone_loading_01 = (ImageView) findViewById(R.id.vs_callphone_loading_01);
		ImageView vs_callphone_loading_02 = (ImageView) findViewById(R.id.vs_callphone_loading_02);
		ImageView vs_callphone_loading_03 = (ImageView) findViewById(R.id.vs_callphone_loading_03);
		ImageView vs_callphone_loading_04 = (ImageView) findViewById(R.id.vs_callphone_loading_04);
		vs_callphone_loading_01
				.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_02
				.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_03
				.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_04
				.setBackgroundResource(R.drawable.vs_shape_call_start);
		vs_callphone_loading_layout.setVisibility(View.GONE);
	}

	/**
	 * Clamps loading_cur to 0..3, highlights that dot and dims the rest, then advances; with
	 * loading_cur 3 the fourth dot lights and the counter becomes 4, which the next call wraps to
	 * 0.
	 */
	private void loading_layout_start() {
		loading_start = 1;
		if (loading_cur >= 4) {
			loading_cur = 0;
		}
		if (loading_cur < 0) {
			loading_cur = 0;
		}
		vs_callphone_loading_layout.setVisibility(View.VISIBLE);

		ImageView vs_callphone_loading_01 = (ImageView) findViewById(R.id.vs_callphone_loading_01);
		ImageView vs_callphone_loading_02 = (ImageView) findViewById(R.id.vs_callphone_loading_02);
		ImageView vs_callphone_loading_03 = (ImageView) findViewById(R.id.vs_callphone_loading_03);
		ImageView vs_callphone_loading_04 = (ImageView) findViewById(R.id.vs_callphone_loading_04);
		if (loading_cur == 0) {
			vs_callphone_loading_01
					.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_02
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04
					.setBackgroundResource(R.drawable.vs_shape_call_start);
		} else if (loading_cur == 1) {
			vs_callphone_loading_01
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02
					.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_03
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04
					.setBackgroundResource(R.drawable.vs_shape_call_start);
		} else if (loading_cur == 2) {
			vs_callphone_loading_01
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03
					.setBackgroundResource(R.drawable.vs_shape_call_end);
			vs_callphone_loading_04
					.setBackgroundResource(R.drawable.vs_shape_call_start);
		} else if (loading_cur == 3) {
			vs_callphone_loading_01
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_02
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_03
					.setBackgroundResource(R.drawable.vs_shape_call_start);
			vs_callphone_loading_04
					.setBackgroundResource(R.drawable.vs_shape_call_end);
		}
		loading_cur = loading_cur + 1;
	}

	/**
	 * Skips URLs shorter than five characters. A bitmap returned directly is applied at once, and
	 * one delivered later through the listener is applied when it arrives.
	 */
	private void get_advert_image() {
		String mImageUrl = GlobleVar.advert_imageurl();
		if (mImageUrl.length() >= 5) {
			mImageDownLoader = new ImageDownLoader(this.getApplicationContext());
			Bitmap bitmap = mImageDownLoader.downloadImage(mImageUrl,
					new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								vs_callphone_layout.setBackgroundDrawable(bd);
							}
						}
					});
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				vs_callphone_layout.setBackgroundDrawable(bd);
			}
		}
	}

	/**
	 * Created with the activity, so both this handler and the one below run their runnables on the
	 * thread that built the activity.
	 */
	Handler loadinghandler = new Handler();
	Runnable loadingrunnable = new Runnable() {
		public void run() {
			try {
				if (loading_start == 1) {
					// The next tick is posted before the frame work; if that work throws, the
					// catch clears loading_start so the queued tick does nothing and the loop
					// ends.
					loadinghandler.postDelayed(this, TIME); // 再次投递自身，TIME为延时
					loading_layout_start();
					disp_advert_count = disp_advert_count + 1;
					if (disp_advert_count == 5) {
						get_advert_image();
					}
				}
			} catch (Exception e) {
				loading_start = 0;
			}
		}
	};

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				handler.postDelayed(this, TIME); // 间隔500ms

				// Works in whole seconds; for example a connect at 1000 s and a current time of
				// 3725 s give timelong 2725, shown as "00:45:25".
				long curtime = System.currentTimeMillis() / 1000;
				timelong = curtime - STARTTIME;

				tv_callcaption.setText(formatLongToTimeStr(timelong * 1000));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

	/**
	 * Posts to mHandler, then hands a request that resets the tele action and asks siteSDK for the
	 * advert data, along with its callback, to doAsync.
	 */
	private void first_submit() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				doAsync(null, null, new Callable<String[]>() {
					@Override
					public String[] call() throws Exception {
						MyApplication.setteleAction(0);
						return siteSDK.callback(
								GlobleVar.loginUserKey(),"imageurl");
					}
				}, new Callback<String[]>() {
					@Override
					public void onCallback(String[] result) {
						if (result != null) {
							// A first field of "0" means success. The later fields are positional,
							// each stored only when the array reaches its index, so a short reply
							// updates only its leading values; the subtitles broadcast is sent for
							// every successful reply.
							if (result[0].equals("0")) {
								if (result.length > 1) {
									// 广告图片地址
									GlobleVar.set_advert_imageurl(result[1]);
								}

								if (result.length > 2) {
									// 广告链接地址
									GlobleVar.set_advert_linkurl(result[2]);
								}

								if (result.length > 3) {
									// 新优惠
									GlobleVar.Newffers(result[3]);
								}
								if (result.length > 4) {
									// 增值服务
									GlobleVar.service(result[4]);
								}
								if (result.length > 5) {
									GlobleVar.gotowap(result[5]);
								}
								if (result.length > 6) {
									// 帮助
									GlobleVar.help(result[6]);
								}

								if (result.length > 7) {
									GlobleVar.service_caption(result[7]);
								}
								if (result.length > 8) {
									GlobleVar.newffers_caption(result[8]);
								}
								if (result.length > 9) {
									GlobleVar.gotowap_caption(result[9]);
								}
								if (result.length > 10) {
									GlobleVar.help_caption(result[10]);
								}

								if (result.length > 11) {
									GlobleVar.subtitles(result[11]);
								}
								if (result.length > 12) {
									GlobleVar.subtitles_url(result[12]);
								}
								Intent lIntent = new Intent();
								lIntent.setAction("com.aldenia.netphone.subtitles");
								sendBroadcast(lIntent);
							}
						}
					}
				});
			}
		});
	}

	@Override
	protected void checkOtherClick(View sender) {
		// Cancel hangs up and finishes; onDestroy then hangs up once more.
		if (sender == btn_sip_back) { // 取消
			if (MyApplication.getsipengine() != null) {
				MyApplication.getsipengine().Hangup();
			}
			Log.d("*ASTGO*", "btn_sip_back onClick");
			finish();
		} else if (sender == vs_callphone_voice_btn) { // 静音
			// Muting updates the flag, the icon and the system microphone; onDestroy unmutes if
			// the flag is still set.
			MuteMic = !MuteMic;
			if (MuteMic) {
				vs_callphone_voice_btn
						.setBackgroundResource(R.drawable.vs_callphone_voice_click);
			} else {
				vs_callphone_voice_btn
						.setBackgroundResource(R.drawable.vs_callphone_voice);
			}
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(MuteMic);
		} else if (sender == vs_callphone_hf_btn) { // 免提
			// Speaker on switches to communication mode with speakerphone; off returns to normal
			// mode and the earpiece. The engine is told the new state in both cases.
			LoudspeakerStatus = !LoudspeakerStatus;
			if (LoudspeakerStatus) {
				vs_callphone_hf_btn
						.setBackgroundResource(R.drawable.kc_callphone_hf_click);
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audioManager.setSpeakerphoneOn(true);
			} else {
				AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(false);
				vs_callphone_hf_btn.setBackgroundResource(R.drawable.vs_callphone_hf);
			}
			MyApplication.getsipengine().SetLoudspeakerStatus(LoudspeakerStatus);
		} else if (sender == vs_callphone_keyboard_btn) { // 键盘
		} else if (sender == vs_callphone_contacts_btn) { // 联系人
		} else if (sender == vs_callphone_rightbtn) { // 接听
			// Answering stops the ring sound and the animation, routes audio back to the earpiece,
			// then answers; the button is hidden so it cannot be pressed a second time.
			stop_playwav();
			loading_layout_end();
			AudioManager audioManager = (AudioManager) getApplicationContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager
					.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
			MyApplication.getsipengine().AnswerCall();

			vs_callphone_rightbtn.setVisibility(View.GONE);
		}
	}

	/**
	 * displayStatus, insertCallLog and first_submit post through this handler so listener
	 * callbacks can update views even when they are delivered off the UI thread.
	 */
	public Handler mHandler = new Handler();

	public void displayStatus(final String status) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				tv_callcaption.setText(status);
			}
		});
	}

	/**
	 * Inserts one row into the system call log with type "1" for an incoming call, else "2", the
	 * date of insertion, and the duration in seconds as a string.
	 */
	public void insertCallLog(final long timelong) {
		// Posted rather than run inline, so num, name and calltype are read when the runnable
		// executes.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put(CallLog.Calls.NUMBER, num);
				values.put(CallLog.Calls.DATE, System.currentTimeMillis()); // 通话时间
				values.put(CallLog.Calls.DURATION, String.valueOf(timelong)); // 通话时长，单位秒
				values.put(CallLog.Calls.CACHED_NAME, name); // 联系人名称
				values.put(CallLog.Calls.TYPE, calltype.equals("in") ? "1" : "2"); // 拨入/拨出 2,拨出 1.拨入 3 未接
				getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
			}
		});
	}

	@Override
	public void OnSipEngineState(int state) {

	}

	@Override
	public void OnRegistrationState(int eRegistrationState, int expires) {
		Log.d("*ASTGO*", "OnRegistrationState");
	}

	@Override
	public void OnNewCall(int dir, String remote, boolean video) {
		Log.d("*ASTGO*", "OnNewCall");
		displayStatus("新的呼叫");
	}

	@Override
	public void OnCallProcessing() {
		Log.d("*ASTGO*", "OnCallProcessing");
		displayStatus("开始振铃");
	}

	@Override
	public void OnCallRinging() {
		Log.d("*ASTGO*", "OnCallRinging");
		displayStatus("正在振铃");
	}

	@Override
	public void OnCallConnected() {
		Log.d("*ASTGO*", "OnCallConnected");
		// Stops the loading loop, records the start second and starts the timer; is_talking lets
		// the end, failure and destroy paths know the timer needs removing.
		loading_start = 0;
		displayStatus("正在通话");
		STARTTIME = System.currentTimeMillis() / 1000;
		is_talking = 1;
		handler.postDelayed(runnable, TIME); // 启动计时器
	}

	@Override
	public void OnCallStreamsRunning(boolean video) {
		Log.d("*ASTGO*", "OnCallStreamsRunning");
	}

	@Override
	public void OnCallMediaStreamConnected(int mode) {
		Log.d("*ASTGO*", "OnCallMediaStreamConnected");
	}

	@Override
	public void OnCallPaused() {
		Log.d("*ASTGO*", "OnCallPaused");
		displayStatus("呼叫暂停");
	}

	@Override
	public void OnCallResuming() {
		Log.d("*ASTGO*", "OnCallResuming");
		displayStatus("呼叫重新唤醒");
	}

	@Override
	public void OnCallPausedByRemote() {
		Log.d("*ASTGO*", "OnCallPausedByRemote");
	}

	@Override
	public void OnCallResumingByRemote() {
		Log.d("*ASTGO*", "OnCallResumingByRemote");
	}

	@Override
	public void OnCallEnded() {
		// A call-log row is written for every ended call, with duration 0 when it never connected;
		// the timer is stopped only if it was started.
		Log.d("*ASTGO*", "OnCallEnded");
		loading_start = 0;
		displayStatus("呼叫结束");
		insertCallLog(timelong); // 记录呼叫日志
		if(is_talking==1){
			is_talking = 0;
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void OnCallFailed(int id) {
		// Unlike OnCallEnded, a failure writes no call-log row.
		Log.d("*ASTGO*", "OnCallFailed");
		displayStatus("呼叫失败");
		loading_start = 0;
		if(is_talking==1){
			is_talking = 0;
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void OnNetworkQuality(int quality, String qualityName) {
		Log.d("*ASTGO*", "OnNetworkQuality");
	}

	@Override
	public void OnRemoteDtmfClicked(int dtmf) {
		Log.d("*ASTGO*", "OnRemoteDtmfClicked");
	}

	@Override
	public void OnCallReport(long reportcode) {
		Log.d("*ASTGO*", "OnCallReport");
	}

	/*********************************** 毫秒转化时分秒 ****************************************/

	private static String formatLongToTimeStr(Long l) {
		// Converts milliseconds to H:M:S through truncating division; for example 3,725,000 ms
		// becomes 3725 s, then 62 min 5 s, then "01:02:05". Hours are not capped, so 100 hours
		// prints as "100".
		int hour = 0;
		int minute = 0;
		int second = 0;

		second = l.intValue() / 1000;

		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}

		return (getTwoLength(hour) + ":" + getTwoLength(minute) + ":" + getTwoLength(second));
	}

	private static String getTwoLength(final int data) {
		// Pads only values below 10, for example 7 becomes "07".
		return data < 10 ? "0" + data : "" + data;
	}

	/**
	 * Null when no sensor service is returned; onDestroy checks for this before unregistering.
	 */
	private SensorManager mSensorManager;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.d("*ASTGO*", "onAccuracyChanged");
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading counts as near when it is below 4 and not the sensor's maximum; for example,
		// with a maximum of 5, a reading of 0 hides the screen and 5 shows it again. Every reading
		// repeats the action.
		if (event.values[0] != event.sensor.getMaximumRange()
				&& event.values[0] < 4) {
			Log.d("*ASTGO*", "onSensorChanged hideScreen true");
			hideScreen(true);
		} else if (event.values[0] == event.sensor.getMaximumRange()
				|| event.values[0] >= 4) {
			hideScreen(false);
			Log.d("*ASTGO*", "onSensorChanged hideScreen false");
		}
	}

	private void hideScreen(boolean hide) {
		if (hide) {
			// FLAG_ACTIVITY_NEW_TASK is required because the lock screen is started from the
			// application context rather than from an activity.
			final Intent activityIntent = new Intent(getApplicationContext(),
					CalllockActivity.class);
			activityIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(activityIntent);
		} else {
			Intent intent = new Intent();
			intent.setAction("com.aldenia.netphone.action.close");
			sendBroadcast(intent); // 锁在这里发通知，activity监听获得并关闭
		}

	}

	@Override
	protected void onDestroy() {
		// Because the static flags outlive this instance, teardown clears them: it stops the timer
		// and ring sound, unmutes, removes the pending animation tick, drops the UI listener,
		// hangs up and unregisters the sensor before calling super.
		if(is_talking==1){
			is_talking = 0;
			handler.removeCallbacks(runnable);
		}
		stop_playwav();
		if (MuteMic) {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(false);
		}
		loading_start = 0;
		loadinghandler.removeCallbacks(loadingrunnable);
		if (PhoneService.isready()) {
			PhoneService.DeRegisterUIEventListener();
		}

		if (MyApplication.getsipengine() != null) {
			MyApplication.getsipengine().Hangup();
		}

		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		super.onDestroy();
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {

	}

}
