/*
 * Robolectric tests that drive the app's screens with a logged-in account and check what each tap,
 * broadcast or timer tick produces. They cover the tab host and its radio bar, the home page tiles
 * and banner, the me page, the web pages, the settings screens, and static helpers on
 * MyApplication and Util. Each test builds its activity through start or a Robolectric controller
 * and acts on views by id or tag. Results are read back from GlobleVar, from the next Intent the
 * app started, or from the broadcasts the shadow application recorded. Posted work and timers run
 * only when a test idles the main looper, so every check on async results comes after an idle,
 * idleFor or waitFor.
 */
package com.aldenia.netphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.qfishphone.sipengine.SipEngineCore;

import com.aldenia.netphone.AppTestSupport;
import com.aldenia.netphone.MainTabActivity;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.PhoneService;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.login.LoginActivity;
import com.aldenia.netphone.activity.more.ModiPwdActivity;
import com.aldenia.netphone.activity.more.MyRQActivity;
import com.aldenia.netphone.activity.more.MyWebActivity;
import com.aldenia.netphone.activity.more.QuhaoActivity;
import com.aldenia.netphone.activity.more.SetingAutoAnswerActivity;
import com.aldenia.netphone.activity.more.SetingHideCallerActivity;
import com.aldenia.netphone.activity.more.SetingVoiceActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.ui.ScrollTextView;
import com.network.util.Util;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends AppTestSupport {

	/**
	 * Runs before every test, so each screen sees this number and password. The expected URLs
	 * below carry 13800000001 and 123456 because of it, for example [regnum] and [regpwd] in a
	 * stored link.
	 */
	@Before
	public void loggedIn() {
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.Loginpassword("123456");
	}

	/**
	 * findViewById gives null for an id that is not in the activity's layout, and then
	 * performClick throws NullPointerException, so a wrong id fails the test at the click.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Each call takes one started screen. The banner test expects null once the only start has
	 * been taken, so tests call this exactly once per start they expect.
	 */
	private Intent opened() {
		return nextStartedInApp();
	}

	/**
	 * getComponent is null for an implicit Intent, so this throws for one that names no class,
	 * such as an SMS or dial intent.
	 */
	private static String screen(Intent i) {
		return i.getComponent().getClassName();
	}

	/**
	 * Keeps only RegistrationState broadcasts, in send order, and maps each to its code extra. The
	 * recorded list is never cleared within a test, so later checks compare the whole history, not
	 * just the newest codes.
	 */
	private List<String> broadcastCodes() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.aldenia.netphone.RegistrationState".equals(i.getAction()))
				.map(i -> i.getStringExtra("code")).collect(Collectors.toList());
	}

	// ---- main screen ----

	/** The host hands out a TabHost of its own, without tab views: the test gives it a pair. */
	private static MainTabActivity startMain() {
		// create() alone runs onCreate, which gives the TabHost whose two fields are set below.
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).create();
		TabHost host = c.get().getTabHost();
		// mTabWidget and mTabContent are private fields of TabHost, so they are set by reflection.
		// They are set after create() and before start(), so the later lifecycle steps find them
		// in place.
		ReflectionHelpers.setField(host, "mTabWidget", new TabWidget(c.get()));
		ReflectionHelpers.setField(host, "mTabContent", new FrameLayout(c.get()));
		// postCreate(null) passes no saved state; visible() attaches the window so clicks and
		// visibility checks behave as on a shown screen.
		return c.start().postCreate(null).resume().visible().get();
	}

	@Test
	public void mainScreenTabsAndBroadcasts() {
		// The service is created before the screen and is never destroyed here. The next test
		// reads its SIP engine through PhoneService.getSipEngine.
		Robolectric.buildService(PhoneService.class).create();
		MainTabActivity main = startMain();
		TabHost host = main.getTabHost();
		// All four tabs must exist by tag, and the dial pad is current right after start.
		for (String tag : new String[] {"tab_dialpad", "tab_calllog", "tab_contact", "tab_vshop"}) {
			assertNotNull(tag, shadowOf(host).getSpecByTag(tag));
		}
		assertEquals("tab_dialpad", shadowOf(host).getCurrentTabSpec().getTag());
		// Buttons are looked up by tag: radio_button1, 2 and 4 switch to the call log, contacts
		// and vshop tabs, and the last one stays checked.
		RadioGroup radios = main.findViewById(R.id.main_radio);
		radios.findViewWithTag("radio_button1").performClick();
		assertEquals("tab_calllog", shadowOf(host).getCurrentTabSpec().getTag());
		radios.findViewWithTag("radio_button2").performClick();
		assertEquals("tab_contact", shadowOf(host).getCurrentTabSpec().getTag());
		radios.findViewWithTag("radio_button4").performClick();
		assertEquals("tab_vshop", shadowOf(host).getCurrentTabSpec().getTag());
		assertTrue(((RadioButton) radios.findViewWithTag("radio_button4")).isChecked());

		// Broadcasts reach receivers through the main looper, so idle() must run before the bar's
		// visibility is read; status true hides it.
		app.sendBroadcast(new Intent("com.aldenia.netphone.keybord.status").putExtra("status", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, radios.getVisibility());
		// Both broadcasts are sent before one idle, so the checks see the state after both: status
		// false shows the bar again, and readmsg with status true shows the msg_notify badge.
		app.sendBroadcast(new Intent("com.aldenia.netphone.keybord.status").putExtra("status", false));
		app.sendBroadcast(new Intent("com.aldenia.netphone.readmsg").putExtra("status", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, radios.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.msg_notify).getVisibility());
		// the screen built again (as on rotation) has its tabs too
		assertNotNull(shadowOf(startMain().getTabHost()).getSpecByTag("tab_dialpad"));

		// A logout broadcast makes the screen start LoginActivity and finish itself; both happen
		// only after the looper idles.
		app.sendBroadcast(new Intent("com.aldenia.netphone.logout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), screen(nextStarted(main)));
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainScreenTimerFollowsDialModeAndNetwork() {
		Robolectric.buildService(PhoneService.class).create();
		SipEngineCore engine = PhoneService.getSipEngine();
		// Dial mode 2 is call-back only, so six seconds of timer ticks leave the SIP account
		// unregistered and send no registration codes.
		GlobleVar.callsipSet(2);
		startMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse("call-back only: no SIP", engine.AccountIsRegistered());
		// After switching to mode 1, five more seconds are enough for a tick to register. That
		// adds reg_start then reg_ok, and nothing was recorded before them.
		GlobleVar.callsipSet(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(engine.AccountIsRegistered());
		assertEquals(List.of("reg_start", "reg_ok"), broadcastCodes());
		// Making mobile the active network makes a later tick unregister. That appends reg_out to
		// the two earlier codes.
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(engine.AccountIsRegistered());
		assertEquals(List.of("reg_start", "reg_ok", "reg_out"), broadcastCodes());
	}

	// ---- home page ----

	@Test
	public void homePageTilesOpenTheirPages() {
		// Stored before the page starts, so the tiles read them while being built. The games
		// link's [regnum] and [regpwd] come back as 13800000001 and 123456 in the opened URL.
		GlobleVar.homepage_caption(1, "游戏");
		GlobleVar.homepage_url(1, "http://voip.example:1733/games.php?u=[regnum]&p=[regpwd]");
		GlobleVar.subtitles("欢迎使用网络电话，通话清晰");
		HomePageActivity home = start(HomePageActivity.class);
		assertEquals("游戏", ((TextView) home.findViewById(R.id.text_games)).getText().toString());
		assertEquals("商店", ((TextView) home.findViewById(R.id.text_apply_store)).getText().toString());
		assertEquals("欢迎使用网络电话，通话清晰", ((TextView) home.findViewById(R.id.text_maquree)).getText().toString());
		// The shop tile opens a pay page for the logged-in number, titled with the pay_fee_caption
		// string; this test stores no pay address.
		click(home, R.id.shop);
		Intent pay = opened();
		assertEquals("http://app.netphone.example:1733/pay/index.php?regnum=13800000001", pay.getStringExtra("url"));
		assertEquals(app.getString(R.string.pay_fee_caption), pay.getStringExtra("title"));
		click(home, R.id.set_games);
		Intent games = opened();
		assertEquals(MyWebActivity.class.getName(), screen(games));
		assertEquals("http://voip.example:1733/games.php?u=13800000001&p=123456", games.getStringExtra("url"));
		assertEquals("游戏", games.getStringExtra("title"));
		click(home, R.id.get_banlace);
		assertEquals(yue.class.getName(), screen(opened()));
		click(home, R.id.more);
		assertEquals(MyselfActivity.class.getName(), screen(opened()));
		// Each tap toggles the marquee between running and paused, starting from running.
		ScrollTextView marquee = home.findViewById(R.id.text_maquree);
		assertFalse(marquee.isPaused());
		marquee.performClick();
		assertTrue(marquee.isPaused());
		marquee.performClick();
		assertFalse(marquee.isPaused());
	}

	@Test
	public void homePageBannerShowsGalleryAndRefreshReadsTheAccount() {
		// An old caption is stored first, so the wait below can end only once the refresh has
		// replaced it with the caption from the reply.
		GlobleVar.homepage_caption(1, "旧标题");
		HomePageActivity home = start(HomePageActivity.class);
		ImageView first = home.findViewById(R.id.ViewFlipper_ImageView1);

		// update.guanggao makes the page fetch the account again. Balance 50.00, the banner image
		// URL and vshop id 1001 are values that reply stores in GlobleVar.
		app.sendBroadcast(new Intent("com.aldenia.netphone.update.guanggao"));
		TextView games = home.findViewById(R.id.text_games);
		waitFor(() -> games.getText().toString().equals("游戏专区"));
		assertEquals("50.00", GlobleVar.Balance());
		assertEquals("http://voip.example:1733/img/banner1.png", GlobleVar.gallery_imageurl(1));
		assertEquals("1001", GlobleVar.vshopid());
		// the banner the server sends: its 320x120 picture
		waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		assertEquals(120, ((BitmapDrawable) first.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void bannerPagesWrapAround() {
		HomePageActivity home = start(HomePageActivity.class);
		// Each fling reuses the two events as start and end. Right then left runs from x 50 to x
		// 300 with velocity 2000 (back); left then right runs from 300 to 50 with -2000 (on).
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0);
		MotionEvent right = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0);
		// back from the first page goes to the last (dots run in reverse: page 4 is dot 01)
		assertTrue(home.onFling(right, left, 2000, 0));
		assertTrue(home.findViewById(R.id.home_ratio_img_01).isSelected());
		assertFalse(home.findViewById(R.id.home_ratio_img_05).isSelected());
		// on from the last comes back to the first
		home.onFling(left, right, -2000, 0);
		assertTrue(home.findViewById(R.id.home_ratio_img_05).isSelected());
		assertFalse(home.findViewById(R.id.home_ratio_img_01).isSelected());
	}

	@Test
	public void bannerTapOpensItsLinkOnceAndClosingStopsTheBanner() throws Exception {
		// The link stored for gallery page 1 is what a tap on the first banner page should open.
		GlobleVar.set_gallery_linkurl(1, "http://voip.example:1733/news.php");
		ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).setup();
		View banner = c.get().findViewById(R.id.MyScrollView1);
		// Both events share the down time, as one gesture does. The up event's time is read after
		// the clock has moved 200 ms.
		long down = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// held past the show-press delay, then lifted
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		banner.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals("http://voip.example:1733/news.php", opened().getStringExtra("url"));
		assertNull("one page for one tap", opened());

		// The thread is read before destroy, so the test can still check afterwards that it ends.
		// join waits at most one second, and isAlive then tells whether it stopped.
		Thread slideshow = c.get().viewFlipperthread;
		c.destroy();
		// After destroy no receiver for update.guanggao is left, so a later refresh broadcast
		// cannot reach the finished page.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.aldenia.netphone.update.guanggao")).isEmpty());
		slideshow.join(1000);
		assertFalse(slideshow.isAlive());
	}

	// ---- me ----

	@Test
	public void mePageRowsOpenTheirPages() {
		// Stored before start. [regnum] in the news and help links is replaced with the login
		// number, and the invite SMS body ends with the download link as stored.
		GlobleVar.set_downloadurl("http://voip.example:1733/app/download.html");
		GlobleVar.Newffers("http://voip.example:1733/news.php?regnum=[regnum]");
		GlobleVar.help("http://voip.example:1733/help.php?regnum=[regnum]");
		MyselfActivity me = start(MyselfActivity.class);
		assertEquals("账号：13800000001", ((TextView) me.findViewById(R.id.vs_myselft_account)).getText().toString());
		// The small QR code on this page is 150 pixels wide; the one on MyRQActivity below is 300.
		BitmapDrawable qr = (BitmapDrawable) ((ImageView) me.findViewById(R.id.rl_weima)).getDrawable();
		assertEquals(150, qr.getBitmap().getWidth());
		click(me, R.id.rl_new_account);
		assertEquals("http://voip.example:1733/news.php?regnum=13800000001", opened().getStringExtra("url"));
		click(me, R.id.rl_help);
		assertEquals("http://voip.example:1733/help.php?regnum=13800000001", opened().getStringExtra("url"));
		click(me, R.id.rl_webadmin);
		assertEquals("http://admin.example:1733/astgo2015/", opened().getStringExtra("url"));
		click(me, R.id.rl_invite_friends);
		assertTrue(opened().getStringExtra("sms_body").endsWith("http://voip.example:1733/app/download.html"));
		click(me, R.id.rl_kc_setting);
		assertEquals(MoreActivity.class.getName(), screen(opened()));
		click(me, R.id.rl_weima);
		assertEquals(MyRQActivity.class.getName(), screen(opened()));

		MyRQActivity myQr = start(MyRQActivity.class);
		BitmapDrawable big = (BitmapDrawable) ((ImageView) myQr.findViewById(R.id.vs_my_qr)).getDrawable();
		assertEquals(300, big.getBitmap().getWidth());
	}

	// ---- web pages ----

	@Test
	public void webPagesOpenTheirAddress() {
		// The url and title extras decide what the page loads and shows; the back button in the
		// title bar finishes it.
		MyWebActivity web = start(MyWebActivity.class, new Intent(app, MyWebActivity.class)
				.putExtra("url", "http://voip.example:1733/help.php").putExtra("title", "使用帮助"));
		assertEquals("http://voip.example:1733/help.php", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("使用帮助", ((TextView) web.findViewById(R.id.titleText)).getText().toString());
		web.findViewById(R.id.titleBack).performClick();
		assertTrue(web.isFinishing());
		// A tel: address is not loaded: it is shown as text in wb_text, and the WebView is hidden.
		MyWebActivity text = start(MyWebActivity.class, new Intent(app, MyWebActivity.class)
				.putExtra("url", "tel:10000000000").putExtra("title", "服务热线"));
		assertEquals("tel:10000000000", ((TextView) text.findViewById(R.id.wb_text)).getText().toString());
		assertEquals(View.GONE, text.findViewById(R.id.webview).getVisibility());

		GlobleVar.set_vshopid("1001");
		VshopActivity shop = start(VshopActivity.class);
		// The token is the md5 of number, key, vshop id and password joined in that order, so the
		// expected URL is built the same way. Changing any of the four values, or their order,
		// changes the token.
		String token = md5("13800000001" + "YOUR_SHOP_KEY" + "1001" + "123456");
		assertEquals("http://wap.shop.example:1733/shop/mobile/index.php?agentid=1001&tonew=1&phone=13800000001&pwd=123456&token=" + token,
				shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	// ---- settings ----

	@Test
	public void settingsDialogsStoreTheChoiceAndRowsOpenScreens() {
		// With mode 2 stored, the dialog opens with rb_call_back checked. Tapping rb_call_soft
		// stores 3 and rb_call_hand stores 0, each taking effect at once.
		GlobleVar.callsipSet(2);
		MoreActivity more = start(MoreActivity.class);
		click(more, R.id.kc_seting_call);
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((RadioButton) dial.findViewById(R.id.rb_call_back)).isChecked());
		dial.findViewById(R.id.rb_call_soft).performClick();
		assertEquals(3, GlobleVar.callsipGet());
		dial.findViewById(R.id.rb_call_hand).performClick();
		assertEquals(0, GlobleVar.callsipGet());
		// In the second dialog, call_hit_phone stores 3 as the call-select setting.
		click(more, R.id.kc_phone_call);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.call_hit_phone).performClick();
		assertEquals(3, GlobleVar.callselectGet());
		// Parallel arrays: the row at index i must open the screen at the same index, so both must
		// be edited together.
		int[] rows = {R.id.kc_seting_zdjt, R.id.kc_seting_cid, R.id.kc_seting_citycode, R.id.kc_seting_voice, R.id.kc_seting_pwd};
		Class<?>[] screens = {SetingAutoAnswerActivity.class, SetingHideCallerActivity.class, QuhaoActivity.class,
				SetingVoiceActivity.class, ModiPwdActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(screens[i].getName(), screen(opened()));
		}
		// negativeButton in the exit dialog logs out: the screen finishes, the stored password
		// becomes empty, and a logout broadcast is recorded.
		click(more, R.id.kc_seting_exit);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(more.isFinishing());
		assertEquals("", GlobleVar.Loginpassword());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.aldenia.netphone.logout".equals(i.getAction())));
	}

	@Test
	public void switchScreensFlipAndStore() {
		SetingAutoAnswerActivity auto = start(SetingAutoAnswerActivity.class);
		// Each tap flips the switch: the first stores 0 and shows kc_switch_close, and the second
		// stores 1 again.
		click(auto, R.id.auto_answer_close);
		assertEquals(0, GlobleVar.autoAnswerGet());
		assertEquals(R.drawable.kc_switch_close, shadowOf(auto.findViewById(R.id.auto_answer_close).getBackground()).getCreatedFromResId());
		click(auto, R.id.auto_answer_close);
		assertEquals(1, GlobleVar.autoAnswerGet());

		// Stored as the string 0 before start, so the switch opens closed; one tap stores the
		// string 1.
		GlobleVar.hidecaller("0");
		SetingHideCallerActivity hide = start(SetingHideCallerActivity.class);
		assertEquals(R.drawable.kc_switch_close, shadowOf(hide.findViewById(R.id.cid_open_close).getBackground()).getCreatedFromResId());
		click(hide, R.id.cid_open_close);
		assertEquals("1", GlobleVar.hidecaller());

		SetingVoiceActivity voice = start(SetingVoiceActivity.class);
		// One tap on each voice switch turns both settings to 0.
		click(voice, R.id.vs_set_callVoice);
		click(voice, R.id.vs_set_hintVoice);
		assertEquals(0, GlobleVar.callVoiceGet());
		assertEquals(0, GlobleVar.hitVoiceGet());

		QuhaoActivity area = start(QuhaoActivity.class);
		((EditText) area.findViewById(R.id.vs_set_citycode_eidt)).setText("021");
		click(area, R.id.vs_set_citycode_btn);
		assertEquals("021", GlobleVar.quhaoGet());
		assertTrue(area.isFinishing());
	}

	// ---- rules ----

	@Test
	public void titleModeFollowsScreenSize() {
		// Three display sizes, from largest to smallest, give title modes 0, 1 and 2.
		MyApplication.setDisplay(480, 854, 240);
		assertEquals(0, MyApplication.getTitleDisplayMode());
		MyApplication.setDisplay(320, 480, 160);
		assertEquals(1, MyApplication.getTitleDisplayMode());
		MyApplication.setDisplay(240, 320, 120);
		assertEquals(2, MyApplication.getTitleDisplayMode());
	}

	@Test
	public void networkTypes() {
		// The starting network counts as Wi-Fi: APN type 1, available, and isWIFI true.
		assertEquals(1, MyApplication.getAPNType(app));
		assertTrue(Util.isNetWorkAvailable());
		assertTrue(Util.isWIFI());
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		assertEquals(2, MyApplication.getAPNType(app));
		assertTrue(Util.isNetWorkAvailable());
		assertFalse(Util.isWIFI());
		// A connected mobile network whose extra info is CMNET gives type 3 instead of plain
		// mobile's 2. mExtraInfo is a private NetworkInfo field and this factory takes no extra
		// info, so it is set by reflection.
		NetworkInfo cmnet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(cmnet, "mExtraInfo", "CMNET");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(cmnet);
		assertEquals(3, MyApplication.getAPNType(app));
		// With no active network, the type is -1 and isNetWorkAvailable turns false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(-1, MyApplication.getAPNType(app));
		assertFalse(Util.isNetWorkAvailable());
	}
}
