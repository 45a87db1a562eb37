/*
 * Runs a dial-pad screen. Keypad buttons build a number in title_text, each key press plays a DTMF
 * tone, and the typed text filters an in-memory contact list by phone number or by the
 * keypad-digit form of each contact's sort key. The call button passes the number to startcall,
 * which picks a call path from GlobleVar.callsipGet(). Contacts are loaded once and asynchronously
 * into list by MyAsyncQueryHandler, so filtering only finds what has loaded so far. Above the
 * keypad a ViewFlipper rotates five images: viewFlipperthread posts SHOW_NEXT every 5 seconds,
 * flings change the direction, currentPage tracks the lit indicator and taps open the shown
 * slide's link. onDestroy undoes the thread, receiver and tone generator that onCreate sets up.
 */
package com.aldenia.netphone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.ImageDownLoader;
import com.aldenia.netphone.ImageDownLoader.onImageLoaderListener;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.more.MyWebActivity;
import com.aldenia.netphone.adapter.LinkmanAdapter;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.model.CalllogItem;
import com.aldenia.netphone.ui.MyScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is its own long-click, list-scroll, gesture, touch and item-click listener; of
 * these, only onLongClick, onSingleTapUp, onLongPress and onFling do any work.
 */
public class CalloutActivity extends BaseActivity implements OnLongClickListener,OnScrollListener,OnGestureListener,OnTouchListener, OnItemClickListener {
	private ViewFlipper viewFlipper;
	private TextView title_text;//号码文本框
	private ListView lv_linkman;//简单搜索侯列表
   	private LinearLayout bt_delete;//删除按钮
   	private LinearLayout bt_call;//拨号按钮
   	private LinearLayout bt_leftimage;
	private ImageView ViewFlipper_ImageView1;
	private ImageView ViewFlipper_ImageView2;
	private ImageView ViewFlipper_ImageView3;
	private ImageView ViewFlipper_ImageView4;
	private ImageView ViewFlipper_ImageView5;
	/**
	 * Height given to every slide image and to the match list. It is computed in the first
	 * pre-draw pass, and 0 means not yet computed.
	 */
	private int ViewFlipper_h=0;
	/**
	 * Direction used by the timed auto-flip. It is forward by default and is set by the last
	 * fling.
	 */
	private boolean showNext = true;
	/**
	 * Loop flag for viewFlipperthread; onDestroy clears it.
	 */
	private boolean isRun =true;
	/**
	 * 0-based index of the shown slide. It also picks the lit indicator, and currentPage+1 picks
	 * the link slot.
	 */
	private int currentPage = 0;
	private GestureDetector mGestureDetector;
   	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.call_layout);
		hideTitleView();

	
		MyApplication.getInstance();
		MyApplication.context = getApplicationContext();
		linkmanQuery = new MyAsyncQueryHandler(getContentResolver());
		// Column order matters: onQueryComplete reads name, number and sort key by index 1, 2 and
		// 3.
		String[] projection = new String[] { "_id", "display_name", "data1", "sort_key" };		
		// The query runs off the main thread and its result arrives in onQueryComplete, so typing
		// before it finishes filters an empty list.
		linkmanQuery.startQuery(0, null,ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,"sort_key COLLATE LOCALIZED asc");

		// Each keypad button's tag, not its id, supplies the text that checkOtherClick appends or
		// acts on, including "*" and "#".
		Button Num1=(Button)findViewById(R.id.dialNum1);
		Num1.setOnClickListener(this);
		Button Num2=(Button)findViewById(R.id.dialNum2);
		Num2.setOnClickListener(this);
		Button Num3=(Button)findViewById(R.id.dialNum3);
		Num3.setOnClickListener(this);
		Button Num4=(Button)findViewById(R.id.dialNum4);
		Num4.setOnClickListener(this);
		Button Num5=(Button)findViewById(R.id.dialNum5);
		Num5.setOnClickListener(this);
		Button Num6=(Button)findViewById(R.id.dialNum6);
		Num6.setOnClickListener(this);
		Button Num7=(Button)findViewById(R.id.dialNum7);
		Num7.setOnClickListener(this);
		Button Num8=(Button)findViewById(R.id.dialNum8);
		Num8.setOnClickListener(this);
		Button Num9=(Button)findViewById(R.id.dialNum9);
		Num9.setOnClickListener(this);
		Button Numx=(Button)findViewById(R.id.dialx);
		Numx.setOnClickListener(this);
		Button Num0=(Button)findViewById(R.id.dialNum0);
		Num0.setOnClickListener(this);
		Button Numj=(Button)findViewById(R.id.dialj);
		Numj.setOnClickListener(this);
		
		//LinearLayout右
		bt_delete=(LinearLayout)findViewById(R.id.bt_delete);
		bt_delete.setOnClickListener(this);
		// A short press on bt_delete removes one character; a long press clears the whole number
		// through onLongClick.
		bt_delete.setOnLongClickListener(this);
		bt_call=(LinearLayout)findViewById(R.id.bt_call);
		bt_call.setOnClickListener(this);
		// LinearLayout左
		bt_leftimage=(LinearLayout)findViewById(R.id.bt_leftimage);
		bt_leftimage.setOnClickListener(this);
		
		title_text=(TextView)findViewById(R.id.title_text);
		title_text.setOnClickListener(this);
		lv_linkman=(ListView) findViewById(R.id.lv_linkman);
		lv_linkman.setScrollingCacheEnabled(false);
		lv_linkman.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_linkman.setDivider(null);
		lv_linkman.setScrollbarFadingEnabled(true);
		lv_linkman.setOnItemClickListener(this);
		lv_linkman.setOnScrollListener(this);
		
        viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper);
		// The detector reports to this activity's OnGestureListener methods and is fed by
		// onTouchListener on myScrollView; the flipper's own onTouch just returns false.
		mGestureDetector = new GestureDetector(this);
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);

    	// Lights indicator 0 to match the flipper's first child before any flip.
    	displayRatio_select(currentPage);
	    myScrollView= (MyScrollView) findViewById(R.id.MyScrollView1);
	    myScrollView.setOnTouchListener(onTouchListener);
	    myScrollView.setGestureDetector(mGestureDetector);
	    
	     // A Thread cannot be started twice, so this runs once per activity and onDestroy ends it.
	     viewFlipperthread.start();
	     ViewFlipper_ImageView1=(ImageView) findViewById(R.id.ViewFlipper_ImageView1);
	     ViewFlipper_ImageView2=(ImageView) findViewById(R.id.ViewFlipper_ImageView2);
	     ViewFlipper_ImageView3=(ImageView) findViewById(R.id.ViewFlipper_ImageView3);
	     ViewFlipper_ImageView4=(ImageView) findViewById(R.id.ViewFlipper_ImageView4);
	     ViewFlipper_ImageView5=(ImageView) findViewById(R.id.ViewFlipper_ImageView5);
	    
	    final RelativeLayout callout_layout = (RelativeLayout) findViewById(R.id.callout_layout);
	    ViewTreeObserver vtov = callout_layout.getViewTreeObserver();   
	    
	    vtov.addOnPreDrawListener(new OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				// This runs before every frame but sizes the views only once, guarded by
				// ViewFlipper_h. For example, a 1200 px layout gives 1200/2-50 = 550 px.
				int height=callout_layout.getMeasuredHeight();
				if(ViewFlipper_h==0){
					ViewFlipper_h=(height/2)-50;
			    	LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ViewFlipper_ImageView1.getLayoutParams(); //取图片控件当前的布局参数
			    	linearParams.height = ViewFlipper_h;// 高度设为布局高度的一半减50
			    	// One LayoutParams object is shared by all five images and the list, so all of
			    	// them get the same height.
			    	ViewFlipper_ImageView1.setLayoutParams(linearParams); //把布局参数应用到各图片和联系人列表
					ViewFlipper_ImageView2.setLayoutParams(linearParams);
					ViewFlipper_ImageView3.setLayoutParams(linearParams);
					ViewFlipper_ImageView4.setLayoutParams(linearParams);
				    ViewFlipper_ImageView5.setLayoutParams(linearParams);
				    lv_linkman.setLayoutParams(linearParams);
				}
		    // Returning true lets the frame draw. The listener is never removed, so it runs again
		    // on later frames.
		    return true;  
		    }
	    });
	    
	    ViewTreeObserver vto = ViewFlipper_ImageView1.getViewTreeObserver();   
	    vto.addOnPreDrawListener(new OnPreDrawListener(){
			public boolean onPreDraw() {
				int height=ViewFlipper_ImageView1.getMeasuredHeight();
				// Keeps the first nonzero measured height, because passes before layout can
				// measure 0. The two listeners below record their views' heights the same way.
				if(height >0 && h_ViewFlipper_ImageView==0){
					//VIEW初始化完成
					h_ViewFlipper_ImageView=height;
				}	    
		    return true;  
		    }
	    });
		//linear_isviable
	    final LinearLayout linear_isviable=(LinearLayout) findViewById(R.id.linear_isviable);
	    ViewTreeObserver vto_linear_isviable = linear_isviable.getViewTreeObserver();   
	    vto_linear_isviable.addOnPreDrawListener(new OnPreDrawListener(){
			public boolean onPreDraw() {
				int height=linear_isviable.getMeasuredHeight();
				if(height >0 && h_linear_isviable==0){
					h_linear_isviable=height;
				}
		    return true;  
		    }
	    });
		//linear_bottom
	    final LinearLayout linear_bottom=(LinearLayout) findViewById(R.id.linear_bottom);
	    ViewTreeObserver vto_linear_bottom = linear_bottom.getViewTreeObserver();   
	    vto_linear_bottom.addOnPreDrawListener(new OnPreDrawListener(){
			public boolean onPreDraw() {
				int height=linear_bottom.getMeasuredHeight();
				if(height >0 && h_linear_bottom==0){
					h_linear_bottom=height;
				}
		    return true;  
		    }
	    });
	    
	    
	    // Loads all five slide images at start. The same calls run again when the update.guanggao
	    // broadcast arrives.
	    get_ViewFlipper_ImageView1();
	    get_ViewFlipper_ImageView2();
	    get_ViewFlipper_ImageView3();
	    get_ViewFlipper_ImageView4();
	    get_ViewFlipper_ImageView5();
		
	    try {
			// A missing setting counts as 1, so tones default to on. mDTMFToneEnabled is static,
			// so its value is shared by every instance of this activity.
			mDTMFToneEnabled = Settings.System.getInt(getContentResolver(),
					Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
	        // Creating, using and releasing mToneGenerator all happen under mToneGeneratorLock,
	        // here, in playTone and in onDestroy.
	        synchronized (mToneGeneratorLock) {
	            if (mDTMFToneEnabled && mToneGenerator == null) {
		              mToneGenerator = new ToneGenerator(
		                      AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
		              setVolumeControlStream(AudioManager.STREAM_DTMF);
	            }
	        }
		} catch (Exception e) {
			Log.d("*ASTGO*",e.getMessage());			
			// Any failure, such as a ToneGenerator that cannot be created, turns tones off so that
			// playTone returns at once.
			mDTMFToneEnabled=false;
			mToneGenerator=null;
		}

	    myUpdateguanggaoReceiver = new MyUpdateguanggaoReceiver();
	    IntentFilter filter_updateguanggao = new IntentFilter("com.aldenia.netphone.update.guanggao");
	    // Registered here and unregistered in onDestroy. The two calls must stay paired, since
	    // unregistering a receiver that is not registered throws.
	    registerReceiver(myUpdateguanggaoReceiver, filter_updateguanggao);
	}

    private MyUpdateguanggaoReceiver myUpdateguanggaoReceiver; 
	/**
	 * Reloads all five slide images on each update.guanggao broadcast. onReceive runs on the main
	 * thread, so it may set the ImageViews directly.
	 */
	private class MyUpdateguanggaoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            get_ViewFlipper_ImageView1();
            get_ViewFlipper_ImageView2();
            get_ViewFlipper_ImageView3();
            get_ViewFlipper_ImageView4();
            get_ViewFlipper_ImageView5();
			Log.e("*ASTGO*","------------------- call out  MyUpdateguanggaoReceiver");
		}

	}    
    
	@Override
	protected  void handleTitleBarEvent(int buttonId) {
	
	}

	@Override
	protected void onDestroy() {
		// isRun is cleared before the interrupt, so the woken thread's loop check sees false and
		// exits.
		isRun = false;
		viewFlipperthread.interrupt();
		unregisterReceiver(myUpdateguanggaoReceiver);
		// Released under the lock so that a playTone call in progress never uses a released
		// generator.
		synchronized (mToneGeneratorLock) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
		super.onDestroy();
	}
	
	/**
	 * AsyncQueryHandler delivers onQueryComplete on the thread that created it, here the main
	 * thread, so list is only written on the same thread that onFilterChanged reads it on.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler{
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		int findcount=0;
			// A null or empty cursor leaves list empty; a non-null cursor is still closed below.
			if(cursor !=null && cursor.getCount()>0){
				cursor.moveToFirst();
				for(int i=0;i<cursor.getCount();i++){
					ContentValues cv=new ContentValues();
					cursor.moveToPosition(i);
					String name=cursor.getString(1);
					String number=cursor.getString(2);
					String sortKey=cursor.getString(3);
					// Rows missing a name, number or sort key are skipped and do not count toward
					// the cap.
					if(name == null || number == null || sortKey == null){
						continue;
					}
					// The +86 prefix is dropped, so "+8612345" is stored as "12345"; other numbers
					// are stored as read.
					if(number.startsWith("+86")){
						//去掉国际区号
						cv.put(NAME, name);
						cv.put(NUMBER, number.substring(3));
				        cv.put(SORT_KEY, sortKey);
					}else{
						cv.put(NAME, name);
						cv.put(NUMBER, number);
				        cv.put(SORT_KEY, sortKey);
					}
					String key1="";//姓名拼音 包括数字
					String key2="";//前缀
					
					if(sortKey != null && !sortKey.equals("")){
						//把排序键中的字母转换成拨号键数字
						String[] array=sortKey.split(" ");
						if(array!=null){
							for (String str:array) {
								if(str==null || str.equals(""))continue;
								Pattern pattern = Pattern.compile("[A-Za-z]*");
								// The pattern admits only ASCII letters, so indexOf always finds c
								// in LETTER_INDEX, and LETTER_PAD gives its keypad digit.
								if(pattern.matcher(str).matches()){
									int xindex=0;
									//包含英文（字母）
									for(int k=0;k<str.length();k++){
										char c=str.toUpperCase().charAt(k);
										xindex=LETTER_INDEX.indexOf(c);
										int xxindex=Integer.parseInt(String.valueOf(LETTER_PAD.charAt(xindex)));
										key1=key1+String.valueOf(xxindex);
										if(k==0){
											key2=key2+String.valueOf(xxindex);
										}
									}
								}else{
									Pattern pattern2 = Pattern.compile("[0-9]*");
									// An all-digit token is added whole to key1 and by its first
									// digit to key2. A token mixing letters, digits or other
									// characters adds nothing.
									if(pattern2.matcher(str).matches()){
										//判断数字
										key1=key1+str;
										key2=key2+str.charAt(0);
									}
								}
							}
						}
					}
					cv.put("key1", key1);
					cv.put("key2", key2);
					list.add(cv);
					findcount++;
					// At most 501 usable rows are kept: findcount reaches 501 after the 501st add,
					// and the loop stops.
					if(findcount>500){
						break;
					}
				}
			}
			if(cursor != null){
				cursor.close();
			}
		}	
	}

	@Override
	public boolean onLongClick(View v) {
		// Clears the whole number and returns to the image view. Unlike the emptied-by-delete
		// path, it leaves label_linearlayout and linear_bottom_hide untouched.
		title_text.setText("");
		findViewById(R.id.linear_bottom).setVisibility(View.GONE);
		myScrollView.setVisibility(View.VISIBLE);
		lv_linkman.setVisibility(View.GONE);


		// The keybord.status action carries true when a digit key is pressed and false whenever
		// the number is cleared.
		Intent xintent = new Intent("com.aldenia.netphone.keybord.status");
		xintent.putExtra("status",false);
		sendBroadcast(xintent);
		return false;
	}
	

	
	/**
	 * Loads slide 1 from URL slot 1. A URL shorter than 5 characters counts as absent, and the
	 * view keeps its image. Each call makes a new ImageDownLoader. A bitmap returned at once is
	 * shown directly, and the listener also shows any non-null bitmap it is given.
	 */
	private void get_ViewFlipper_ImageView1(){
		String mImageUrl=GlobleVar.gallery_imageurl(1);
    	if(mImageUrl.length()>=5){
    		mImageDownLoader1=new ImageDownLoader(getApplicationContext());
    		Bitmap bitmap = mImageDownLoader1.downloadImage(mImageUrl, new onImageLoaderListener() {	
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (ViewFlipper_ImageView1!= null && bitmap != null) {
						ViewFlipper_ImageView1.setImageBitmap(bitmap);
					}				
				}	
			});
    		if(bitmap != null){
    			ViewFlipper_ImageView1.setImageBitmap(bitmap);
    		}
    	}
	}
	/**
	 * Same steps as get_ViewFlipper_ImageView1, for slot 2 and ViewFlipper_ImageView2.
	 */
	private void get_ViewFlipper_ImageView2(){
		String mImageUrl=GlobleVar.gallery_imageurl(2);
    	if(mImageUrl.length()>=5){
    		mImageDownLoader2=new ImageDownLoader(getApplicationContext());
    		Bitmap bitmap = mImageDownLoader2.downloadImage(mImageUrl, new onImageLoaderListener() {	
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (ViewFlipper_ImageView2!= null && bitmap != null) {
						ViewFlipper_ImageView2.setImageBitmap(bitmap);
					}				
				}	
			});
    		if(bitmap != null){
    			ViewFlipper_ImageView2.setImageBitmap(bitmap);
    		}
    		
    	}
	}
	/**
	 * Same steps as get_ViewFlipper_ImageView1, for slot 3 and ViewFlipper_ImageView3.
	 */
	private void get_ViewFlipper_ImageView3(){
		String mImageUrl=GlobleVar.gallery_imageurl(3);
    	if(mImageUrl.length()>=5){
    		mImageDownLoader3=new ImageDownLoader(getApplicationContext());
    		Bitmap bitmap = mImageDownLoader3.downloadImage(mImageUrl, new onImageLoaderListener() {	
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (ViewFlipper_ImageView3!= null && bitmap != null) {
						ViewFlipper_ImageView3.setImageBitmap(bitmap);
					}				
				}	
			});
    		
    		if(bitmap != null){
    			ViewFlipper_ImageView3.setImageBitmap(bitmap);
    		}
    	}
	}
	/**
	 * Same steps as get_ViewFlipper_ImageView1, for slot 4 and ViewFlipper_ImageView4.
	 */
	private void get_ViewFlipper_ImageView4(){
		String mImageUrl=GlobleVar.gallery_imageurl(4);
    	if(mImageUrl.length()>=5){
    		mImageDownLoader4=new ImageDownLoader(getApplicationContext());
    		Bitmap bitmap = mImageDownLoader4.downloadImage(mImageUrl, new onImageLoaderListener() {	
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (ViewFlipper_ImageView4!= null && bitmap != null) {
						ViewFlipper_ImageView4.setImageBitmap(bitmap);
					}				
				}	
			});
    		
    		if(bitmap != null){
    			ViewFlipper_ImageView4.setImageBitmap(bitmap);
    		}
    		
    	}
	}
	/**
	 * Same steps as get_ViewFlipper_ImageView1, for slot 5 and ViewFlipper_ImageView5.
	 */
	private void get_ViewFlipper_ImageView5(){
		String mImageUrl=GlobleVar.gallery_imageurl(5);
    	if(mImageUrl.length()>=5){
    		mImageDownLoader5=new ImageDownLoader(getApplicationContext());
    		Bitmap bitmap = mImageDownLoader5.downloadImage(mImageUrl, new onImageLoaderListener() {	
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (ViewFlipper_ImageView5!= null && bitmap != null) {
						ViewFlipper_ImageView5.setImageBitmap(bitmap);
					}				
				}	
			});
    		
    		if(bitmap != null ){
    			ViewFlipper_ImageView5.setImageBitmap(bitmap);
    		}
    	}
	}
	
	
	/**
	 * 每5秒通知一次切换广告图片
	 */
	Thread viewFlipperthread=new Thread(){
		@Override
		public void run() {
			// Every 5 seconds this posts SHOW_NEXT to the main-thread handler, because the flipper
			// can only be changed on that thread. The loop ends when onDestroy turns isRun false.
			while(isRun){
				try {
					// The interrupt from onDestroy lands in this sleep. The catch only logs it,
					// and the while check then ends the loop.
					Thread.sleep(5000);
					Message msg = new Message();
					msg.what = SHOW_NEXT;
					mviewFlipperHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}	
	};
	
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * change the flipper.
	 */
	Handler mviewFlipperHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NEXT:
				if(showNext){
					showNextView();
				}else{
					showPreviousView();
				}
				break;
			}
		}
	};
	
	/**
	 * tone is passed straight to ToneGenerator, whose TONE_DTMF_0 to TONE_DTMF_9 constants are 0
	 * to 9, so a digit key plays its own DTMF tone.
	 */
	private void playTone(int tone) {
		if (!mDTMFToneEnabled) {
			return;
		}

		// 静音或振动模式下不播放按键音
		AudioManager audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
		synchronized (mToneGeneratorLock) {
			// The generator is null after onDestroy released it or when creating it failed.
			if (mToneGenerator == null) {
				Log.w("*ASTGO*", "playTone: mToneGenerator == null, tone: " + tone);
				return;
			}
			// Start the new tone (will stop any playing tone)
			mToneGenerator.startTone(tone, TONE_LENGTH_MS);
		}
	}	

	/**
	 * ViewFlipper.showNext wraps around by itself, so the counter wraps to stay in step. With 5
	 * children, page 4 becomes 5, which equals the count, so indicator 4 is cleared and the page
	 * becomes 0.
	 */
	private void showNextView() {  
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));  
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));  
		viewFlipper.showNext();
		currentPage=currentPage+1;
		if(currentPage==viewFlipper.getChildCount()){
			displayRatio_normal(currentPage -1);
			currentPage=0;
			displayRatio_select(currentPage);
		}else{
			displayRatio_select(currentPage);
			displayRatio_normal(currentPage -1);
		}
	} 
	
	/**
	 * This mirrors showNextView. From page 0 the counter goes to -1, indicator 0 is cleared and
	 * the page wraps to the last child. The first displayRatio_select call reselects the indicator
	 * that is already lit.
	 */
	private void showPreviousView() {  
		displayRatio_select(currentPage);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));  
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));  
		viewFlipper.showPrevious();
		currentPage=currentPage-1;
		if(currentPage==-1){
			displayRatio_normal(currentPage +1);
			currentPage=viewFlipper.getChildCount()-1;
			displayRatio_select(currentPage);		
		}else{
			displayRatio_select(currentPage);
			displayRatio_normal(currentPage +1);
		}
	} 
	
	/**
	 * id indexes a fixed five-entry array listed from home_ratio_img_05 down to _01, so id must be
	 * 0 to 4, and page 0 lights home_ratio_img_05.
	 */
	private void displayRatio_select(int id) {
	    final int[] ratioIds = 
	      { R.id.home_ratio_img_05,R.id.home_ratio_img_04,R.id.home_ratio_img_03,
	        R.id.home_ratio_img_02,R.id.home_ratio_img_01};
	    ImageView ratioImg = (ImageView) this.findViewById(ratioIds[id]);
		ratioImg.setSelected(true);
	}
	/**
	 * Unlights the indicator picked the same way as in displayRatio_select.
	 */
	private void displayRatio_normal(int id) {
	    final int[] ratioIds = 
		      { R.id.home_ratio_img_05,R.id.home_ratio_img_04,R.id.home_ratio_img_03,
		        R.id.home_ratio_img_02,R.id.home_ratio_img_01};
	    ImageView ratioImg = (ImageView) this.findViewById(ratioIds[id]);
		ratioImg.setSelected(false);
	}

    /**
     * Passes every touch on myScrollView to mGestureDetector, so taps, long presses and flings
     * reach onSingleTapUp, onLongPress and onFling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {    
        @Override    
        public boolean onTouch(View view, MotionEvent event) {    
            return mGestureDetector.onTouchEvent(event);    
        }    
    };    

	
    @SuppressLint("NewApi")
	@Override
    protected void checkOtherClick(View sender) {
		if (sender instanceof Button) {
			// Every Button routed here must carry a tag, because its text decides the action.
			String dtmf=((Button)sender).getTag().toString();
			if(dtmf.equals("*")){ //黏贴
				// Any failure reading the clipboard, such as no text on it, is swallowed, and the
				// number is left as it was.
				try {
					  ClipboardManager plaster = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						String content= plaster.getText().toString().trim();
			        	title_text.setText(content);
				} catch (Exception e) {

			    }

			}else if(dtmf.equals("#")){ //保存到联系人
				Intent intent=new Intent(Intent.ACTION_INSERT);
				String addtxt=title_text.getText().toString();
				intent.putExtra("phone", addtxt); 
				intent.setType("vnd.android.cursor.dir/person");
				// Each setType call replaces the one before, so the intent carries only the
				// raw_contact type. The typed number travels in the "phone" extra.
				intent.setType("vnd.android.cursor.dir/contact");
				intent.setType("vnd.android.cursor.dir/raw_contact");
				startActivity(intent);
				
			}else{
				
				// A digit press announces keypad use, shows the bottom bar, appends the tag, plays
				// its tone, swaps the image area for the match list and filters again.
				Intent xintent = new Intent("com.aldenia.netphone.keybord.status");
				xintent.putExtra("status",true);
				sendBroadcast(xintent);

				findViewById(R.id.linear_bottom).setVisibility(View.VISIBLE);
				linear_bottom_hide=false;
				title_text.setText(title_text.getText()+dtmf);
				// A tag that is not a number keeps the default tone 1.
				int ndtmf=1;
				try {
					ndtmf=Integer.valueOf(dtmf);
				} catch (Exception e) {
					
				}
				playTone(ndtmf);
				myScrollView.setVisibility(View.GONE);
				lv_linkman.setVisibility(View.VISIBLE);
			    onFilterChanged();
			}
		}else if (sender instanceof LinearLayout) {
			Log.d("*ASTGO*","LinearLayout");
			if(sender==bt_delete){
				//删除最后一位
				String txt=title_text.getText().toString().trim();
				if(!txt.equals("")){
					title_text.setText(txt.substring(0, txt.length()-1));
				}
				// Once the number is empty, the screen returns to idle: bottom bar and list
				// hidden, label and image area shown, and status false broadcast.
				if(title_text.getText().toString().trim().equals("")){
						findViewById(R.id.linear_bottom).setVisibility(View.GONE);
						linear_bottom_hide=true;
						findViewById(R.id.label_linearlayout).setVisibility(View.VISIBLE);
						lv_linkman.setVisibility(View.GONE);
						myScrollView.setVisibility(View.VISIBLE);
						Intent xintent = new Intent("com.aldenia.netphone.keybord.status");
						xintent.putExtra("status",false);
						sendBroadcast(xintent);
				}else{
					onFilterChanged();
				}
	    		Log.d("*ASTGO*","bt_delete");
			}else if(sender==bt_call){
				//拨号
				String txt=title_text.getText().toString();
				// Numbers shorter than 3 characters are ignored: "12" does nothing, while "123" is
				// dialled.
				if(txt.length()>=3){
					findViewById(R.id.linear_bottom).setVisibility(View.GONE);
					linear_bottom_hide=true;
					findViewById(R.id.label_linearlayout).setVisibility(View.VISIBLE);
					lv_linkman.setVisibility(View.GONE);
					myScrollView.setVisibility(View.VISIBLE);
					Intent xintent = new Intent("com.aldenia.netphone.keybord.status");
					xintent.putExtra("status",false);
					sendBroadcast(xintent);
					// txt already holds the number, so clearing first is fine. onFilterChanged
					// then sees empty text and leaves the list as it is.
					title_text.setText("");
					startcall(txt,"");
					onFilterChanged();
				}
			}			
		}
	}

	/**
	 * on filter key changed.
	 */
	private void onFilterChanged() {
		// Keeps every entry whose number, key1 or key2 contains the typed text as a substring, so
		// "94" matches key1 "94264726". Empty text leaves the current adapter in place; otherwise
		// a new LinkmanAdapter is built on each change.
		String txt=title_text.getText().toString().trim();
		if (!txt.equals("")) {
			List<ContentValues> newlist = new ArrayList<ContentValues>();
			for(ContentValues cv:list){
				if(cv.getAsString(NUMBER).contains(txt) || cv.getAsString("key1").contains(txt) || cv.getAsString("key2").contains(txt)){
					newlist.add(cv);
				}
			}
			lv_linkman.setAdapter(new LinkmanAdapter(CalloutActivity.this,newlist));
			Log.e("*ASTGO*", "lv_linkman onFilterChanged txt:"+txt);
		}
	}	
	/**
	 * 打开当前广告图片对应的链接
	 */
	private void gotoLink(){
		// currentPage is 0-based while link slots start at 1. A link of 5 characters or fewer is
		// ignored, and a failure to start the web activity is swallowed.
		if(GlobleVar.gallery_linkurl(currentPage+1).length()>5){
			try {
				//打包发送数据
				Intent intent = new Intent(CalloutActivity.this, MyWebActivity.class);
				//链接地址
				intent.putExtra("url", GlobleVar.gallery_linkurl(currentPage+1));
				//信息窗口的标题
				intent.putExtra("title", getString(R.string.app_name));
				CalloutActivity.this.startActivity(intent);
				return;
			} catch (Exception e) {
			}
		}
	}
	public void call(CalllogItem item){
		startcall(item.getPhone(),item.getName());
	}
	/**
	 * Reads the NUMBER and NAME keys written by onQueryComplete.
	 */
	public void call(ContentValues cv){
		startcall(cv.getAsString(NUMBER),cv.getAsString(NAME));
	}
	/**
	 * Picks the call path from GlobleVar.callsipGet(), reading it again for each check. Any value
	 * other than 0 to 3 does nothing, and state 0 leaves the choice to the user.
	 */
	public void startcall(final String num,final String name){
		//0：未知状态
		//1：网络状态
		//2：回拨状态
		//3：直拨状态
		if(GlobleVar.callsipGet()==0){
			//网络状态未知
	    	final AlertDialog dlg = new AlertDialog.Builder(this).create();
	    	// show() comes first so the dialog's own layout is installed, then replaced by
	    	// verify_call_layout. num and name are final so that the button listeners can use
	    	// them.
	    	dlg.show();
	    	Window window = dlg.getWindow();
	    	// 设置窗口的内容页面,verify_call_layout.xml文件中定义view内容
	    	window.setContentView(R.layout.verify_call_layout);
	    	// Cancel only closes the dialog; the other two buttons close it and then start
	    	// callback or SIP calling with the same number and name.
	    	Button vs_cannel_btn=(Button)window.findViewById(R.id.vs_cannel_btn);
			vs_cannel_btn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dlg.cancel();
    			}
    		});
	    	Button vs_callback_btn=(Button)window.findViewById(R.id.vs_callback_btn);
			vs_callback_btn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dlg.cancel();
    				MyApplication.call_back(num,name);	
    				return;
    			}
    		});
	    	Button vs_callsip_btn=(Button)window.findViewById(R.id.vs_callsip_btn);
			vs_callsip_btn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dlg.cancel();
    				MyApplication.call_sip(num,name);	
    				return;
    			}
    		});
			
			return;
		}

		if(GlobleVar.callsipGet()==1){
			//网络状态
			MyApplication.call_wifi(num,name);
			return;
		}

		if(GlobleVar.callsipGet()==2){
			//回拨状态
			MyApplication.call_back(num,name);	
			return;
		}

		if(GlobleVar.callsipGet()==3){
			//直拨状态
			MyApplication.call_sip(num,name);	
			return;
		}
		return;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	private MyScrollView myScrollView;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
			// A single tap and a long press both open the link of the slide shown.
			gotoLink();
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		gotoLink();
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A leftward drag of more than 100 px with any nonzero horizontal speed shows the next
		// slide, and a rightward drag shows the previous one. showNext keeps the direction, so the
		// timer keeps flipping the same way.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {  
			
			showNextView();
			showNext=true;
			return true;  
		}  
		if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {  
			showPreviousView();
			showNext=false;
			return true;  
		}  
		return false;
	}
	/**
	 * what code of the flip message, posted by viewFlipperthread and read by mviewFlipperHandler.
	 */
	private static final int SHOW_NEXT = 9;
	private static final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 0;


	
	/**
	 * These two strings run in parallel: LETTER_PAD.charAt(i) is the phone key for
	 * LETTER_INDEX.charAt(i), so index 25, 'Z', maps to '9'.
	 */
	private static final String LETTER_INDEX="ABCDEFGHIJKLMNOPQRSTUVWXYZ"; 
	private static final String LETTER_PAD="22233344455566677778889999"; 
	/**
	 * First nonzero measured heights, recorded by the pre-draw listeners in onCreate.
	 */
	private  int h_ViewFlipper_ImageView=0;
	private  int h_linear_isviable=0;
	private  int h_linear_bottom=0;
	private boolean keybord_hide=false;
	private boolean linear_bottom_hide=false;
	/**
	 * Keys of each ContentValues in list, next to "key1" and "key2".
	 */
	private static final String NAME="name";
	private static final String NUMBER="number";
	private static final String SORT_KEY="sort_key";
	/**
	 * Each loader field is replaced by a new instance whenever its slot is loaded again.
	 */
	private ImageDownLoader mImageDownLoader1;    // 按加载顺序排序每个图片异步下载功能。
	private ImageDownLoader mImageDownLoader2;    // 按加载顺序排序每个图片异步下载功能。
	private ImageDownLoader mImageDownLoader3;    // 按加载顺序排序每个图片异步下载功能。
	private ImageDownLoader mImageDownLoader4;    // 按加载顺序排序每个图片异步下载功能。
	private ImageDownLoader mImageDownLoader5;    // 按加载顺序排序每个图片异步下载功能。

	private MyAsyncQueryHandler linkmanQuery;
	/**
	 * Contacts written by onQueryComplete and filtered by onFilterChanged.
	 */
	private List<ContentValues> list=new ArrayList<ContentValues>();
	
    /**
     * Guards mToneGenerator across onCreate, playTone and onDestroy.
     */
    private Object mToneGeneratorLock = new Object();
    private ToneGenerator mToneGenerator;
    private static boolean mDTMFToneEnabled;
    private static final int PLAY_TONE = 1;
    // The tone volume relative to other sounds in the stream
    private static final int TONE_RELATIVE_VOLUME = 80;
    /**
     * Length in milliseconds of each key tone started by playTone.
     */
    private static final int TONE_LENGTH_MS = 120;
    private static final int DTMF_DURATION_MS = 120;

    
}
