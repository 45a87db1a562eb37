/*
 * Builds the home screen: a five-slide picture carousel with a row of indicator dots, a scrolling
 * text banner, and a grid of shortcut tiles that open web pages or other screens. A background
 * thread posts a message every five seconds to mviewFlipperHandler, which flips the carousel in
 * the direction of the user's last swipe; currentPage and the indicator dots are kept in step by
 * showNextView and showPreviousView. Slide images, tile captions, tile URLs and the banner text
 * come from GlobleVar and are applied in onCreate. When the broadcast registered in onCreate
 * arrives, refreshguanggao fetches a string array through siteSDK, writes its fields back into
 * GlobleVar, then reloads the images and captions. onDestroy stops the thread and unregisters the
 * receiver.
 */
package com.aldenia.netphone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.ImageDownLoader;
import com.aldenia.netphone.ImageDownLoader.onImageLoaderListener;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.more.MyWebActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.aldenia.netphone.ui.MyScrollView;
import com.aldenia.netphone.ui.ScrollTextView;
import com.network.util.Util;

import java.util.concurrent.Callable;

/**
 * Of the listener interfaces implemented here, only the gesture callbacks onSingleTapUp,
 * onLongPress and onFling do any work; the list, scroll, item-click, long-click and touch
 * callbacks are empty or return false.
 */
public class HomePageActivity extends BaseActivity implements
		OnItemClickListener, OnScrollListener, OnLongClickListener,
		GestureDetector.OnGestureListener, OnTouchListener {
	/**
	 * Registered in onCreate for the action given in its IntentFilter and unregistered in
	 * onDestroy, so each register has exactly one matching unregister.
	 */
	private MyUpdateguanggaoReceiver myUpdateguanggaoReceiver;
	private LinearLayout apply_store, shop, set_games, look, set_hot_call,
			get_banlace, button_lottery, more;
	/**
	 * Used only by refreshguanggao to fetch the array whose indexed fields are copied into
	 * GlobleVar.
	 */
	private SiteSDK siteSDK = new SiteSDK();
	private ViewFlipper viewFlipper;
	private ImageView ViewFlipper_ImageView1;
	private ImageView ViewFlipper_ImageView2;
	private ImageView ViewFlipper_ImageView3;
	private ImageView ViewFlipper_ImageView4;
	private ImageView ViewFlipper_ImageView5;
	/**
	 * Each downloader is replaced with a new instance every time its matching
	 * get_ViewFlipper_ImageViewN runs, which happens in onCreate and again after each refresh.
	 */
	private ImageDownLoader mImageDownLoader1, mImageDownLoader2,
			mImageDownLoader3, mImageDownLoader4, mImageDownLoader5;
	private ScrollTextView text_maquree;

	private GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal travel, in pixels, between the down and up events before onFling treats a
	 * gesture as a swipe.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	/**
	 * Zero, so any horizontal fling speed that is not exactly zero passes the velocity test in
	 * onFling.
	 */
	private static final int FLING_MIN_VELOCITY = 0;
	/**
	 * Direction of the timed auto-advance: onFling sets it to true after a left swipe and to false
	 * after a right swipe, so the carousel keeps moving the way the user last swiped.
	 */
	private boolean showNext = true;
	/**
	 * Loop condition for viewFlipperthread; onDestroy clears it so the loop ends after its current
	 * sleep is interrupted.
	 */
	private boolean isRun = true;
	/**
	 * Zero-based index of the visible slide, always kept in the range 0 to childCount - 1 by the
	 * wrap-around in showNextView and showPreviousView, and used as the index into the indicator
	 * id arrays.
	 */
	private int currentPage = 0;
	/**
	 * Message code that viewFlipperthread sends and mviewFlipperHandler matches; any other code is
	 * ignored.
	 */
	private final int SHOW_NEXT = 9;
	private MyScrollView myScrollView;

	/**
	 * Used only by refreshguanggao to queue the async request behind whatever is already on this
	 * thread's message queue.
	 */
	public Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.screen_tab_settings);
		hideTitleView();
		/*
		 * shop
		 */
		shop = (LinearLayout) findViewById(R.id.shop);
		shop.setOnClickListener(this);
		/*
		 * set_games
		 */
		set_games = (LinearLayout) findViewById(R.id.set_games);
		set_games.setOnClickListener(this);

		/*
		 * get_banlace
		 */
		get_banlace = (LinearLayout) findViewById(R.id.get_banlace);
		get_banlace.setOnClickListener(this);
		/*
		 * button_lottery
		 */
		button_lottery = (LinearLayout) findViewById(R.id.button_lottery);
		button_lottery.setOnClickListener(this);

		/*
		 * apply_store
		 */
		apply_store = (LinearLayout) findViewById(R.id.apply_store);
		apply_store.setOnClickListener(this);

		/*
		 * look
		 */
		look = (LinearLayout) findViewById(R.id.look);
		look.setOnClickListener(this);
		/*
		 * set_hot_call
		 */
		set_hot_call = (LinearLayout) findViewById(R.id.set_hot_call);
		set_hot_call.setOnClickListener(this);
		more = (LinearLayout) findViewById(R.id.more);
		more.setOnClickListener(this);

		viewFlipper = (ViewFlipper) findViewById(R.id.mViewFliper);
		// The activity is the listener, so onSingleTapUp, onLongPress and onFling below receive
		// the detected gestures.
		mGestureDetector = new GestureDetector(this);
		// onTouch returns false, so touches on the flipper itself are not consumed here; gesture
		// detection relies on the scroll view wiring two lines below.
		viewFlipper.setOnTouchListener(this);
		viewFlipper.setLongClickable(true);
		// Marks the indicator for slide 0 before any flip, because the flip methods only change
		// dots when the page moves.
		displayRatio_select(currentPage);
		myScrollView = (MyScrollView) findViewById(R.id.MyScrollView1);
		// Every touch on the scroll view is forwarded to the gesture detector, so swipes and taps
		// anywhere in it reach onFling and the tap handlers.
		myScrollView.setOnTouchListener(onTouchListener);
		myScrollView.setGestureDetector(mGestureDetector);
		// Started before the images are requested; the first automatic flip happens about five
		// seconds after this call.
		viewFlipperthread.start();
		ViewFlipper_ImageView1 = (ImageView) findViewById(R.id.ViewFlipper_ImageView1);
		ViewFlipper_ImageView2 = (ImageView) findViewById(R.id.ViewFlipper_ImageView2);
		ViewFlipper_ImageView3 = (ImageView) findViewById(R.id.ViewFlipper_ImageView3);
		ViewFlipper_ImageView4 = (ImageView) findViewById(R.id.ViewFlipper_ImageView4);
		ViewFlipper_ImageView5 = (ImageView) findViewById(R.id.ViewFlipper_ImageView5);
		/*
		 * text_maquree
		 */
		text_maquree = (ScrollTextView) findViewById(R.id.text_maquree);
		// The banner is given its initial text and starts scrolling right away; set_link_caption
		// sets the same text again a few lines later.
		text_maquree.setText(GlobleVar.subtitles());
		text_maquree.setVisibility(View.VISIBLE);
		text_maquree.startScroll();
		text_maquree.setOnClickListener(this);

		// Each call skips its slide when the configured URL is shorter than five characters,
		// leaving whatever the layout shows for that slide.
		get_ViewFlipper_ImageView1();
		get_ViewFlipper_ImageView2();
		get_ViewFlipper_ImageView3();
		get_ViewFlipper_ImageView4();
		get_ViewFlipper_ImageView5();
		final LinearLayout settings_layout = (LinearLayout) findViewById(R.id.settings_layout);
		ViewTreeObserver vto1 = settings_layout.getViewTreeObserver();
		// The pre-draw listener stays attached, so it runs before every frame, but the
		// ViewFlipper_h == 0 test limits the resize to the first pass that sees a measured height.
		vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				int height = settings_layout.getMeasuredHeight();
				if (ViewFlipper_h == 0) {
					// Half of the settings layout height minus 50 pixels; for example a measured
					// height of 900 gives 450 - 50 = 400 pixels per slide. If the result is 0 the
					// test above fires again on the next frame.
					ViewFlipper_h = (height / 2) - 50;// 计算图片的高度
					LayoutParams linearParams = (LayoutParams) ViewFlipper_ImageView1
							.getLayoutParams();
					linearParams.height = ViewFlipper_h;
					// 所有轮播图片使用同一高度
					ViewFlipper_ImageView1.setLayoutParams(linearParams);
					ViewFlipper_ImageView2.setLayoutParams(linearParams);
					ViewFlipper_ImageView3.setLayoutParams(linearParams);
					ViewFlipper_ImageView4.setLayoutParams(linearParams);
					ViewFlipper_ImageView5.setLayoutParams(linearParams);
				}
				// Returning true lets the current frame draw; false would cancel it.
				return true;
			}

		});
		// Sets tile captions and banner text from GlobleVar; refreshguanggao calls it again after
		// updating those values.
		set_link_caption();
		/*
		 * 注册更新于广播通知跟新图片
		 */
		myUpdateguanggaoReceiver = new MyUpdateguanggaoReceiver();
		IntentFilter filter = new IntentFilter(
				"com.aldenia.netphone.update.guanggao");
		// Must stay paired with the unregisterReceiver call in onDestroy; a broadcast arriving
		// before then triggers refreshguanggao.
		registerReceiver(myUpdateguanggaoReceiver, filter);

	}

	/**
	 * Carousel image height in pixels, computed once by the pre-draw listener in onCreate; 0 means
	 * not yet computed.
	 */
	private int ViewFlipper_h = 0;
	/**
	 * Runs off the UI thread and only sends a message every 5000 ms, leaving all view changes to
	 * mviewFlipperHandler on the UI thread.
	 */
	Thread viewFlipperthread = new Thread() {
		@Override
		public void run() {
			while (isRun) {
				try {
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
	Handler mviewFlipperHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NEXT:
				if (showNext) {
					showNextView();
				} else {
					showPreviousView();
				}

				break;
			default:
				break;
			}
		}
	};
	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return mGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Advances one slide with left-push animations, then moves the selected dot. When currentPage
	 * reaches the child count it wraps to 0: with 5 slides and currentPage 4, the increment gives
	 * 5, so dot 4 is cleared and dot 0 selected.
	 */
	private void showNextView() {
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));

		viewFlipper.showNext();
		currentPage++;

		if (currentPage == viewFlipper.getChildCount()) {
			displayRatio_normal(currentPage - 1);
			currentPage = 0; // 到尾再来
			displayRatio_select(currentPage);
		} else {
			// Selecting the new dot before clearing the old one is harmless because they are
			// always different dots in this branch.
			displayRatio_select(currentPage);
			displayRatio_normal(currentPage - 1);
		}
	}

	/**
	 * Steps back one slide with right-push animations. When currentPage drops to -1 it wraps to
	 * the last slide: with 5 slides, going back from 0 clears dot 0 and selects dot 4.
	 */
	private void showPreviousView() {
		displayRatio_select(currentPage);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		viewFlipper.showPrevious();

		currentPage--;
		if (currentPage == -1) {
			displayRatio_normal(currentPage + 1);
			currentPage = viewFlipper.getChildCount() - 1; // 到头再来
			displayRatio_select(currentPage);
		} else {
			displayRatio_select(currentPage);
			displayRatio_normal(currentPage + 1);
		}
	}

	// 选中
	private void displayRatio_select(int id) {
		// The id list runs from img_05 down to img_01, so page 0 maps to home_ratio_img_05 and
		// page 4 to home_ratio_img_01; the id passed in must be 0 to 4.
		int[] idArr = new int[] { R.id.home_ratio_img_05, R.id.home_ratio_img_04, R.id.home_ratio_img_03,
				R.id.home_ratio_img_02, R.id.home_ratio_img_01 };
		ImageView home_ratio_img = (ImageView) findViewById(idArr[id]);
		home_ratio_img.setSelected(true);
	}

	// 未选中
	private void displayRatio_normal(int id) {
		// Uses the same reversed id order as displayRatio_select so that selecting and clearing a
		// page index touch the same dot.
		int[] idArr = new int[] { R.id.home_ratio_img_05, R.id.home_ratio_img_04, R.id.home_ratio_img_03,
				R.id.home_ratio_img_02, R.id.home_ratio_img_01 };
		ImageView home_ratio_img = (ImageView) findViewById(idArr[id]);
		home_ratio_img.setSelected(false);

	}

	/**
	 * Loads slide 1. A non-null bitmap returned at once is shown right away; otherwise the
	 * listener shows the bitmap when it arrives. The other four loaders differ only in slot
	 * number, loader field and target view.
	 */
	private void get_ViewFlipper_ImageView1() {
		// 图片类
		String mImageUrl = GlobleVar.gallery_imageurl(1);
		// URLs shorter than five characters, including an empty one, are treated as not configured
		// and nothing is loaded.
		if (mImageUrl.length() >= 5) {
			mImageDownLoader1 = new ImageDownLoader(getApplicationContext());
			Bitmap bitmap = mImageDownLoader1.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (ViewFlipper_ImageView1 != null && bitmap != null) {
								ViewFlipper_ImageView1.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				ViewFlipper_ImageView1.setImageBitmap(bitmap);
			}
		}
	}

	private void get_ViewFlipper_ImageView2() {
		// 图片类
		String mImageUrl = GlobleVar.gallery_imageurl(2);
		if (mImageUrl.length() >= 5) {
			mImageDownLoader2 = new ImageDownLoader(getApplicationContext());
			Bitmap bitmap = mImageDownLoader2.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (ViewFlipper_ImageView2 != null && bitmap != null) {
								ViewFlipper_ImageView2.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				ViewFlipper_ImageView2.setImageBitmap(bitmap);
			}
		}
	}

	private void get_ViewFlipper_ImageView3() {
		// 图片类
		String mImageUrl = GlobleVar.gallery_imageurl(3);
		if (mImageUrl.length() >= 5) {
			mImageDownLoader3 = new ImageDownLoader(getApplicationContext());
			Bitmap bitmap = mImageDownLoader3.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (ViewFlipper_ImageView3 != null && bitmap != null) {
								ViewFlipper_ImageView3.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				ViewFlipper_ImageView3.setImageBitmap(bitmap);
			}
		}
	}

	private void get_ViewFlipper_ImageView4() {
		// 图片类
		String mImageUrl = GlobleVar.gallery_imageurl(4);
		if (mImageUrl.length() >= 5) {
			mImageDownLoader4 = new ImageDownLoader(getApplicationContext());
			Bitmap bitmap = mImageDownLoader4.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (ViewFlipper_ImageView4 != null && bitmap != null) {
								ViewFlipper_ImageView4.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				ViewFlipper_ImageView4.setImageBitmap(bitmap);
			}
		}
	}

	private void get_ViewFlipper_ImageView5() {
		// 图片类
		String mImageUrl = GlobleVar.gallery_imageurl(5);
		if (mImageUrl.length() >= 5) {
			mImageDownLoader5 = new ImageDownLoader(getApplicationContext());
			Bitmap bitmap = mImageDownLoader5.downloadImage(mImageUrl,
					new onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (ViewFlipper_ImageView5 != null && bitmap != null) {
								ViewFlipper_ImageView5.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				ViewFlipper_ImageView5.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Each tile's caption comes from homepage_caption slots 1 to 5, the same slot numbers
	 * checkOtherClick uses for the tile's URL and page title.
	 */
	private void set_link_caption() {
		TextView text_games = (TextView) findViewById(R.id.text_games);
		text_games.setText(GlobleVar.homepage_caption(1));
		TextView text_lottery = (TextView) findViewById(R.id.text_lottery);
		text_lottery.setText(GlobleVar.homepage_caption(2));
		TextView text_apply_store = (TextView) findViewById(R.id.text_apply_store);
		text_apply_store.setText(GlobleVar.homepage_caption(3));
		TextView text_look = (TextView) findViewById(R.id.text_look);
		text_look.setText(GlobleVar.homepage_caption(4));
		TextView text_hot_call = (TextView) findViewById(R.id.text_hot_call);
		text_hot_call.setText(GlobleVar.homepage_caption(5));
		text_maquree.setText(GlobleVar.subtitles());
	}

	@Override
	protected void handleTitleBarEvent(int viewId) {
	}

	/**
	 * Tiles are told apart by identity against the fields set in onCreate. Web tiles read a URL
	 * template from homepage_url slots 1 to 5 and substitute the [regnum] and [regpwd]
	 * placeholders with the login values before opening MyWebActivity. Any sender that is not a
	 * LinearLayout toggles the banner between paused and scrolling; the only such view registered
	 * in onCreate is text_maquree.
	 */
	@Override
	protected void checkOtherClick(View sender) {
		if (sender instanceof LinearLayout) {
			if (sender == shop) {
				Log.d("*ASTGO*", "shop");
				// The shop tile does not use a configurable slot; it appends the login username to
				// a fixed URL and takes its title from a string resource.
				Intent intent = new Intent(this, MyWebActivity.class);
				intent.putExtra("url", "http://app.netphone.example:1733/pay/index.php?regnum=" + GlobleVar.LoginUsername());
				intent.putExtra("title",
						getString(R.string.pay_fee_caption));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == set_games) {
				Log.d("*ASTGO*", "set_games:" + GlobleVar.homepage_url(1));
				Intent intent = new Intent(this, MyWebActivity.class);
				String url = GlobleVar.homepage_url(1);
				// String.replace changes every occurrence, so a template can contain each
				// placeholder more than once; a template without them is passed through unchanged.
				url = url.replace("[regnum]", GlobleVar.LoginUsername());
				url = url.replace("[regpwd]", GlobleVar.Loginpassword());
				intent.putExtra("url", url);
				intent.putExtra("title",
						GlobleVar.homepage_caption(1));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == button_lottery) {
				Log.d("*ASTGO*", "button_lottery:" + GlobleVar.homepage_url(2));
				Intent intent = new Intent(this, MyWebActivity.class);
				String url = GlobleVar.homepage_url(2);
				url = url.replace("[regnum]", GlobleVar.LoginUsername());
				url = url.replace("[regpwd]", GlobleVar.Loginpassword());
				intent.putExtra("url", url);
				intent.putExtra("title",
						GlobleVar.homepage_caption(2));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == apply_store) {
				Log.d("*ASTGO*", "apply_store:" + GlobleVar.homepage_url(3));
				Intent intent = new Intent(this, MyWebActivity.class);
				String url = GlobleVar.homepage_url(3);
				url = url.replace("[regnum]", GlobleVar.LoginUsername());
				url = url.replace("[regpwd]", GlobleVar.Loginpassword());
				intent.putExtra("url", url);
				intent.putExtra("title",
						GlobleVar.homepage_caption(3));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else if (sender == look) {
				Log.d("*ASTGO*", "look:" + GlobleVar.homepage_url(4));
				Intent intent = new Intent(this, MyWebActivity.class);
				String url = GlobleVar.homepage_url(4);
				url = url.replace("[regnum]", GlobleVar.LoginUsername());
				url = url.replace("[regpwd]", GlobleVar.Loginpassword());
				intent.putExtra("url", url);
				intent.putExtra("title",
						GlobleVar.homepage_caption(4));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == set_hot_call) {
				Log.d("*ASTGO*", "set_hot_call:" + GlobleVar.homepage_url(5));
				Intent intent = new Intent(this, MyWebActivity.class);
				String url = GlobleVar.homepage_url(5);
				url = url.replace("[regnum]", GlobleVar.LoginUsername());
				url = url.replace("[regpwd]", GlobleVar.Loginpassword());
				intent.putExtra("url", url);
				intent.putExtra("title",
						GlobleVar.homepage_caption(5));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == get_banlace) {
				Log.d("*ASTGO*", "get_banlace");
				// The balance and more tiles open native screens and pass no extras.
				Intent intent = new Intent(this, yue.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (sender == more) {
				Log.d("*ASTGO*", "more");
				Intent intent = new Intent(this, MyselfActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else {
			if (text_maquree.isPaused()) {
				text_maquree.resumeScroll();
			} else {
				text_maquree.pauseScroll();
			}

		}

	}

	private class MyUpdateguanggaoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every matching broadcast starts a full refresh; broadcasts that arrive close
			// together each send their own request.
			refreshguanggao();
		}
	}

	/**
	 * If the banner is paused it is restarted first. When no network is available the settings
	 * helper is opened, but the request is still sent. The request is queued on mHandler, and its
	 * callback copies the indexed fields of the returned array into GlobleVar, then reloads the
	 * slides and captions so the screen shows the new values.
	 */
	private void refreshguanggao() {
		if (text_maquree.isPaused()) {
			text_maquree.resumeScroll();
		}
		Log.e("ASTGO", "refreshMoney Runnable START");
		if (!Util.isNetWorkAvailable()) {
			Log.e("ASTGO", "! isNetWorkAvailable");
			Util.toNetSeting(this);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The request itself runs in the Callable; the results are used only in the
				// Callback.
				doAsync(null, null, new Callable<String[]>() {
					@Override
					public String[] call() throws Exception {
						return siteSDK.getUserMoney(GlobleVar.loginUserKey());
					}
				}, new Callback<String[]>() {
					@Override
					public void onCallback(String[] result) {
						// A null result, or a first element other than "0", leaves GlobleVar and
						// the screen unchanged.
						if (result != null) {
							if (result[0].equals("0")) {

								// Every index is guarded by the array length, so a short response
								// applies only its leading fields. For example, an array of length
								// 24 updates everything up to index 23, the first slide image URL,
								// and keeps the old values for slides 2 to 5, links, captions and
								// tile URLs.
								if (result.length > 1) {
									GlobleVar.set_Balance(result[1]);
								}
								if (result.length > 4) {
									Log.e("HomePage", "---" + result[4] + "----");
								}
								if (result.length > 5) {
									Log.e("Newffers", "---" + result[5] + "----");
								}
								if (result.length > 6) {
									Log.e("service", "---" + result[6] + "----");
								}
								if (result.length > 7) {
									Log.e("gotowap", "---" + result[7] + "----");
								}
								if (result.length > 8) {
									Log.e("help", "---" + result[8] + "----");
								}
								if (result.length > 9) {
									Log.e("service_caption", "---" + result[9] + "----");
								}
								if (result.length > 10) {
									Log.e("newffers_caption", "---" + result[10] + "----");
								}
								if (result.length > 11) {
									Log.e("gotowap_caption", "---" + result[11] + "----");
								}
								if (result.length > 12) {
									Log.e("help_caption", "---" + result[12] + "----");
								}
								if (result.length > 13) {
									Log.e("set_advert_imageurl", "---" + result[13] + "----");
								}
								if (result.length > 14) {
									Log.e("set_advert_linkurl", "---" + result[14] + "----");
								}
								if (result.length > 15) {
									Log.e("subtitles", "---" + result[15] + "----");
								}
								if (result.length > 16) {
									Log.e("subtitles_url", "---" + result[16] + "----");
								}
								if (result.length > 17) {
									Log.e("enable_callselect", "---" + result[17] + "----");
								}
								if (result.length > 18) {
									Log.e("enable_hidecaller", "---" + result[18] + "----");
								}
								if (result.length > 19) {
									Log.e("enable_date", "---" + result[19] + "----");
								}
								if (result.length > 20) {
									Log.e("enable_calltimelong", "---" + result[20] + "----");
								}
								if (result.length > 21) {
									Log.e("enable_alipay", "---" + result[21] + "----");
								}
								if (result.length > 22) {
									Log.e("enable_telcard", "---" + result[22] + "----");
								}
								if (result.length > 23) {
									Log.e("gallery_imageurl1", "---" + result[23] + "----");
								}
								if (result.length > 24) {
									Log.e("gallery_imageurl2", "---" + result[24] + "----");
								}
								if (result.length > 25) {
									Log.e("gallery_imageurl3", "---" + result[25] + "----");
								}
								if (result.length > 26) {
									Log.e("gallery_imageurl4", "---" + result[26] + "----");
								}
								if (result.length > 27) {
									Log.e("gallery_imageurl5", "---" + result[27] + "----");
								}
								if (result.length > 28) {
									Log.e("gallery_linkurl1", "---" + result[28] + "----");
								}
								if (result.length > 29) {
									Log.e("gallery_linkurl2", "---" + result[29] + "----");
								}
								if (result.length > 30) {
									Log.e("gallery_linkurl3", "---" + result[30] + "----");
								}
								if (result.length > 31) {
									Log.e("gallery_linkurl4", "---" + result[31] + "----");
								}
								if (result.length > 32) {
									Log.e("gallery_linkurl5", "---" + result[32] + "----");
								}
								if (result.length > 33) {
									Log.e("vshopid", "---" + result[33] + "----");
								}

								if (result.length > 4) {
									GlobleVar.set_downloadurl(result[4]);
								}
								if (result.length > 5) {
									GlobleVar.Newffers(result[5]);
								}
								if (result.length > 6) {
									GlobleVar.service(result[6]);
								}
								if (result.length > 7) {
									GlobleVar.gotowap(result[7]);
								}
								if (result.length > 8) {
									GlobleVar.help(result[8]);
								}
								if (result.length > 9) {
									GlobleVar.service_caption(result[9]);
								}
								if (result.length > 10) {
									GlobleVar.newffers_caption(result[10]);
								}
								if (result.length > 11) {
									GlobleVar.gotowap_caption(result[11]);
								}
								if (result.length > 12) {
									GlobleVar.help_caption(result[12]);
								}
								if (result.length > 13) {
									GlobleVar.set_advert_imageurl(result[13]);
								}
								if (result.length > 14) {
									GlobleVar.set_advert_linkurl(result[14]);
								}
								if (result.length > 15) {
									GlobleVar.subtitles(result[15]);
								}
								if (result.length > 16) {
									GlobleVar.subtitles_url(result[16]);
								}

								// Flag fields are trimmed and read as "1" for on and anything else
								// for off, so "1 " turns the flag on while "true" or an empty
								// string turns it off.
								if (result.length > 18) {
									String enable_hidecaller = result[18].trim();
									if (enable_hidecaller.equals("1")) {
										GlobleVar.Enable_hide_caller = 1;
									} else {
										GlobleVar.Enable_hide_caller = 0;
									}
								}
								if (result.length > 19) {
									String enable_date = result[19].trim();
									if (enable_date.equals("1")) {
										GlobleVar.Enable_date = 1;
									} else {
										GlobleVar.Enable_date = 0;
									}
								}
                                if (result.length > 20) {
                                    String enable_calltimelong = result[20].trim();
                                    if (enable_calltimelong.equals("1")) {
                                        GlobleVar.Enable_calltimelong = 1;
                                    } else {
                                        GlobleVar.Enable_calltimelong = 0;
                                    }
                                }

                                // A single field at index 22 sets both pay-card flags to the same
                                // value.
                                if (result.length > 22) {
                                    String enable_telcard = result[22] .trim();
                                    if (enable_telcard.equals("1")) {
                                        GlobleVar.Enable_paycard_chinaunicome = 1;
                                        GlobleVar.Enable_paycard_chinamobile = 1;
                                    } else {
                                        GlobleVar.Enable_paycard_chinaunicome = 0;
                                        GlobleVar.Enable_paycard_chinamobile = 0;
                                    }
                                }




								// Indices 23 to 27 hold slide image URLs for slots 1 to 5, 28 to
								// 32 the matching link URLs, 34 to 38 the tile captions and 39 to
								// 43 the tile URL templates, all trimmed before storing.
								if (result.length > 23) {
									String gallery_imageurl1 = result[23].trim();
									GlobleVar.set_gallery_imageurl(1,
											gallery_imageurl1);
								}
								if (result.length > 24) {
									String gallery_imageurl2 = result[24].trim();
									GlobleVar.set_gallery_imageurl(2,
											gallery_imageurl2);
								}
								if (result.length > 25) {
									String gallery_imageurl3 = result[25].trim();
									GlobleVar.set_gallery_imageurl(3,
											gallery_imageurl3);
								}
								if (result.length > 26) {
									String gallery_imageurl4 = result[26].trim();
									GlobleVar.set_gallery_imageurl(4,
											gallery_imageurl4);
								}
								if (result.length > 27) {
									String gallery_imageurl5 = result[27].trim();
									GlobleVar.set_gallery_imageurl(5,
											gallery_imageurl5);
								}

								if (result.length > 28) {
									String gallery_linkurl1 = result[28].trim();
									GlobleVar.set_gallery_linkurl(1,
											gallery_linkurl1);
								}
								if (result.length > 29) {
									String gallery_linkurl2 = result[29].trim();
									GlobleVar.set_gallery_linkurl(2,
											gallery_linkurl2);
								}
								if (result.length > 30) {
									String gallery_linkurl3 = result[30].trim();
									GlobleVar.set_gallery_linkurl(3,
											gallery_linkurl3);
								}
								if (result.length > 31) {
									String gallery_linkurl4 = result[31].trim();
									GlobleVar.set_gallery_linkurl(4,
											gallery_linkurl4);
								}
								if (result.length > 32) {
									String gallery_linkurl5 = result[32].trim();
									GlobleVar.set_gallery_linkurl(5,
											gallery_linkurl5);
								}

								if (result.length > 33) {
									String vshopid = result[33].trim();
									GlobleVar.set_vshopid(vshopid);
								}
								if (result.length > 34) {
									String homepage_caption = result[34].trim();
									GlobleVar.homepage_caption(1,
											homepage_caption);
								}
								if (result.length > 35) {
									String homepage_caption = result[35].trim();
									GlobleVar.homepage_caption(2,
											homepage_caption);
								}
								if (result.length > 36) {
									String homepage_caption = result[36].trim();
									GlobleVar.homepage_caption(3,
											homepage_caption);
								}
								if (result.length > 37) {
									String homepage_caption = result[37].trim();
									GlobleVar.homepage_caption(4,
											homepage_caption);
								}
								if (result.length > 38) {
									String homepage_caption = result[38].trim();
									GlobleVar.homepage_caption(5,
											homepage_caption);
								}
								if (result.length > 39) {
									String homepage_url = result[39].trim();
									GlobleVar.homepage_url(1, homepage_url);
								}
								if (result.length > 40) {
									String homepage_url = result[40].trim();
									GlobleVar.homepage_url(2, homepage_url);
								}
								if (result.length > 41) {
									String homepage_url = result[41].trim();
									GlobleVar.homepage_url(3, homepage_url);
								}
								if (result.length > 42) {
									String homepage_url = result[42].trim();
									GlobleVar.homepage_url(4, homepage_url);
								}
								if (result.length > 43) {
									String homepage_url = result[43].trim();
									GlobleVar.homepage_url(5, homepage_url);
								}
								// Runs after every GlobleVar update above, so the new image URLs
								// and captions are the ones read back here.
								get_ViewFlipper_ImageView1();
								get_ViewFlipper_ImageView2();
								get_ViewFlipper_ImageView3();
								get_ViewFlipper_ImageView4();
								get_ViewFlipper_ImageView5();

								set_link_caption();

							}
						}
					}
				});
			}
		});
	}

	private void gotoLink(String url) {
		try {
			Intent intent = new Intent(this, MyWebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title",
					getString(R.string.app_name));
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the link for the visible slide, turning the zero-based currentPage into GlobleVar's
	 * one-based slot. Links of five characters or fewer are ignored, and any exception from
	 * starting the activity is swallowed.
	 */
	private void gotoLink() {
		if (GlobleVar.gallery_linkurl(currentPage + 1).length() > 5) {
			try {
				Intent intent = new Intent(this, MyWebActivity.class);
				intent.putExtra("url",
						GlobleVar.gallery_linkurl(currentPage + 1));
				intent.putExtra("title",
						getString(R.string.app_name));
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public boolean onLongClick(View v) {
		return false;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A single tap anywhere the detector sees it opens the current slide's link. Returning false
	 * does not stop the link from opening.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		gotoLink();
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * A long press opens the same link as a single tap.
	 */
	public void onLongPress(MotionEvent e) {
		gotoLink();
	}

	/**
	 * Compares only horizontal travel. For example, a down event at x = 400 and an up event at x =
	 * 250 gives 150 > 100, so the carousel moves to the next slide and later auto-flips also go
	 * forward. Travel of 100 pixels or less in either direction does nothing and returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;

		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showNextView();
			showNext = true;
			flag = true;
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			showPreviousView();
			showNext = false;
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// isRun is cleared before the interrupt, so when the sleeping thread wakes it leaves its
		// loop instead of sleeping again.
		isRun = false;
		viewFlipperthread.interrupt();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(myUpdateguanggaoReceiver);
		super.onDestroy();
	}

}
