/*
 * Covers the calling side: the dial pad with its contact search and banner, call-back calls, and
 * SIP calls through the engine the phone service creates. It also covers the call log, contacts,
 * the call-choice screen and MyApplication.call routing. Contacts and call log rows are inserted
 * through PhoneProvider, which is registered before each test, and the tests check that screens
 * close the cursors they query. The dial mode saved with GlobleVar.callsipSet decides between
 * call-back and SIP, so most tests set it first. SIP paths need phoneService() to build the engine
 * beforehand.
 */
package com.aldenia.netphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.qfishphone.sipengine.SipEngineCore;

import com.aldenia.netphone.AppTestSupport;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.PhoneService;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.index.CalllogActivity;
import com.aldenia.netphone.activity.index.MyCatactActivity;
import com.aldenia.netphone.activity.more.CallSelectCallActivity;
import com.aldenia.netphone.activity.more.MyWebActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.ui.PadButton;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallsTest extends AppTestSupport {

	@Before
	public void phoneParts() {
		PhoneProvider.register("call_log");
		PhoneProvider.register("com.android.contacts");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.aldenia.netphone/" + R.raw.calling_short),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.Loginpassword("123456");
	}

	/**
	 * Writes a row straight into the phone data table. The sort_key is what the dial pad matches
	 * letter digits against, and it may be null.
	 */
	private void contact(String name, String number, String sortKey) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("data1", number);
		v.put("sort_key", sortKey);
		app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
	}

	/**
	 * Every logged call gets a fixed 60-second duration. The type uses the CallLog codes: 1
	 * incoming, 2 outgoing, 3 missed.
	 */
	private void loggedCall(String number, String name, long date, int type) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, 60);
		v.put(CallLog.Calls.TYPE, type);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	private Cursor callLog() {
		return app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
	}

	/**
	 * Intents without a component, such as the add-contact insert, are reported by their action,
	 * so both kinds compare as plain strings. Null means nothing new was started.
	 */
	private String startedClass() {
		Intent next = nextStartedInApp();
		return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	private static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Creating the service makes PhoneService.getSipEngine() available;
	 * callRoutesByDialModeAndNetwork shows that SIP routes start nothing without an engine.
	 */
	private PhoneService phoneService() {
		return Robolectric.buildService(PhoneService.class).create().get();
	}

	// ---- dial pad ----

	@Test
	public void dialPadKeysSearchContactsAndRowsCall() {
		contact("李四", "+8613912345678", "LI SI");
		contact("王五", "010-88886666", "WANG WU");
		contact("赵六", "13700001111", "ZHAO LIU");
		// a row without a sort key (listed first) is skipped, not the end of the load
		contact("无名", "13600000000", null);
		// Dial mode 2 makes a picked match open the call-back screen.
		GlobleVar.callsipSet(2);
		CalloutActivity pad = start(CalloutActivity.class);
		// The pad loads contacts into its private list off the main thread, so the test polls the
		// list size and then checks that the query's cursor was closed.
		List<?> contacts = ReflectionHelpers.getField(pad, "list");
		waitFor(() -> contacts.size() == 3);
		assertTrue(PhoneProvider.lastQuery.isClosed());
		TextView number = pad.findViewById(R.id.title_text);
		ListView matches = pad.findViewById(R.id.lv_linkman);
		// Pressing 5 and then 4 shows the number and reveals the bottom bar. It also plays a tone
		// for the first key, and ToneGenerator's DTMF constant for digit 5 is 5.
		click(pad, R.id.dialNum5);
		click(pad, R.id.dialNum4);
		assertEquals("54", number.getText().toString());
		assertEquals(View.VISIBLE, pad.findViewById(R.id.linear_bottom).getVisibility());
		assertEquals(5, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals("JKL", ((PadButton) pad.findViewById(R.id.dialNum5)).getAltText());
		// LI SI spells 5474 and ZHAO LIU 9426548
		assertEquals(2, matches.getAdapter().getCount());
		// Adding 7 and 4 makes 5474, which only LI SI spells in full, so one match is left.
		click(pad, R.id.dialNum7);
		click(pad, R.id.dialNum4);
		assertEquals(1, matches.getAdapter().getCount());
		// A long press on delete clears the whole number, giving each new search a fresh start.
		pad.findViewById(R.id.bt_delete).performLongClick();
		// a number without its +86
		for (int id : new int[] {R.id.dialNum9, R.id.dialNum1, R.id.dialNum2}) click(pad, id);
		// 912 lies within 13912345678, so the contact is found by a run of its digits.
		assertEquals("李四", name(matches, 0));
		pad.findViewById(R.id.bt_delete).performLongClick();
		// initials: ZHAO LIU is 95
		click(pad, R.id.dialNum9);
		click(pad, R.id.dialNum5);
		// Only ZHAO LIU has initials spelling 95. Clicking that row calls through the mode set
		// above and passes the stored number and name.
		assertEquals(1, matches.getAdapter().getCount());
		matches.getAdapter().getView(0, null, matches).performClick();
		Intent call = nextStartedInApp();
		assertEquals(CallbackActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700001111", call.getStringExtra("number"));
		assertEquals("赵六", call.getStringExtra("name"));
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void dialPadDeleteClearAndCallByMode() {
		CalloutActivity pad = start(CalloutActivity.class);
		TextView number = pad.findViewById(R.id.title_text);
		click(pad, R.id.dialNum8);
		// Delete removes one digit and hides the bottom bar once the number is empty; a long press
		// clears everything at once.
		click(pad, R.id.bt_delete);
		assertEquals("", number.getText().toString());
		assertEquals(View.GONE, pad.findViewById(R.id.linear_bottom).getVisibility());
		click(pad, R.id.dialNum8);
		click(pad, R.id.dialNum8);
		pad.findViewById(R.id.bt_delete).performLongClick();
		assertEquals("", number.getText().toString());

		// mode 0 asks
		GlobleVar.callsipSet(0);
		for (int id : new int[] {R.id.dialNum8, R.id.dialNum8, R.id.dialNum1}) click(pad, id);
		// The pad clears its number as soon as the choice dialog opens. Picking call-back in the
		// dialog then starts CallbackActivity.
		click(pad, R.id.bt_call);
		assertEquals("", number.getText().toString());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vs_callsip_btn));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.vs_callback_btn).performClick();
		assertEquals(CallbackActivity.class.getName(), startedClass());

		// mode 3 goes by SIP with the engine
		phoneService();
		GlobleVar.callsipSet(3);
		// The call button reads the number field, so setting the text directly is enough to place
		// a call.
		number.setText("8801");
		click(pad, R.id.bt_call);
		assertEquals(SipCallActivity.class.getName(), startedClass());
		// two digits are not called
		number.setText("88");
		click(pad, R.id.bt_call);
		// Two digits start nothing, whereas the four digits of 8801 did.
		assertNull(startedClass());
	}

	@Test
	public void dialPadStarPastesHashAddsContactBannerFlipsAndOpens() throws InterruptedException {
		// Banner 2's link is set so the later tap can be checked against it. The controller is
		// kept so that destroy can be driven at the end.
		GlobleVar.set_gallery_linkurl(2, "http://voip.example:1733/promo2.html");
		ActivityController<CalloutActivity> c = Robolectric.buildActivity(CalloutActivity.class).setup();
		CalloutActivity pad = c.get();
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("n", " 88001234 "));
		// The paste key trims the clipboard text, turning " 88001234 " into 88001234.
		click(pad, R.id.dialx);
		TextView number = pad.findViewById(R.id.title_text);
		assertEquals("88001234", number.getText().toString());
		// The hash key asks the system to insert a contact prefilled with the typed number.
		click(pad, R.id.dialj);
		Intent add = nextStartedInApp();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("88001234", add.getStringExtra("phone"));

		long t = SystemClock.uptimeMillis();
		// A fling 200 pixels to the left at -2000 px/s advances the banner, which moves the
		// selected page indicator from 05 to 04.
		pad.onFling(android.view.MotionEvent.obtain(t, t, 0, 250, 50, 0), android.view.MotionEvent.obtain(t, t + 50, 1, 50, 50, 0), -2000, 0);
		assertTrue(pad.findViewById(R.id.home_ratio_img_04).isSelected());
		assertFalse(pad.findViewById(R.id.home_ratio_img_05).isSelected());
		// a tap held past the show-press delay opens the page once
		View banner = pad.findViewById(R.id.MyScrollView1);
		long down = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, 0, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		banner.dispatchTouchEvent(android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), 1, 10, 10, 0));
		Intent web = nextStartedInApp();
		assertEquals(MyWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://voip.example:1733/promo2.html", web.getStringExtra("url"));
		// The same tap must not start a second page.
		assertNull(nextStartedInApp());

		// The slideshow thread is captured before destroy. Destroy must unregister the
		// banner-update receiver, release the tone generator and stop the thread within a second.
		Thread slideshow = pad.viewFlipperthread;
		c.destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.aldenia.netphone.update.guanggao")).isEmpty());
		assertNull(ReflectionHelpers.getField(pad, "mToneGenerator"));
		slideshow.join(1000);
		assertFalse(slideshow.isAlive());
	}

	// ---- call-back ----

	private Intent callback(String number, String name) {
		return new Intent(app, CallbackActivity.class).putExtra("number", number).putExtra("name", name);
	}

	@Test
	public void callBackSubmitsPrefixedNumberLogsAndStoresSettings() {
		GlobleVar.quhaoSet("010");
		GlobleVar.hidecaller("0");
		// With area code 010 and hidecaller 0, "+86 88-00%1234" is cleaned to 88001234 and then
		// becomes 01088001234. It is submitted with a leading 66, which callBackNumberRules shows
		// is absent when hidecaller is 1.
		CallbackActivity call = start(CallbackActivity.class, callback("+86 88-00%1234", "王五"));
		assertEquals("6601088001234", ReflectionHelpers.getStaticField(CallbackActivity.class, "newnum"));
		TextView status = call.findViewById(R.id.vs_callphone_calltime);
		// Submission completes asynchronously. Once the status shows success, the test expects the
		// shown number, a call log row with the contact's name, the advert image link from the
		// answer and tele action 1.
		waitFor(() -> status.getText().toString().equals(app.getString(R.string.submit_call_ok)));
		assertEquals("88001234", ((TextView) call.findViewById(R.id.vs_callphone_edit)).getText().toString());
		Cursor log = callLog();
		assertTrue(log.moveToFirst());
		assertEquals("88001234", log.getString(log.getColumnIndex(CallLog.Calls.NUMBER)));
		assertEquals("王五", log.getString(log.getColumnIndex(CallLog.Calls.CACHED_NAME)));
		assertEquals("http://voip.example:1733/img/advert.png", GlobleVar.advert_imageurl());
		assertEquals(1, MyApplication.getteleAction());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The hands-free button toggles the speakerphone, first on and then off.
		click(call, R.id.vs_callphone_hf_btn);
		assertTrue(audio.isSpeakerphoneOn());
		click(call, R.id.vs_callphone_hf_btn);
		assertFalse(audio.isSpeakerphoneOn());
		// Left alone, the call-back screen finishes by itself within 35 seconds of main-looper
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
		assertTrue(call.isFinishing());
	}

	@Test
	public void callBackNumberRules() {
		// With hidecaller 1 no 66 is added. A mobile number only loses its dashes, and the local
		// 5555 1234 gets area code 021, giving 02155551234.
		GlobleVar.quhaoSet("021");
		GlobleVar.hidecaller("1");
		start(CallbackActivity.class, callback("139-1234-5678", ""));
		assertEquals("13912345678", ReflectionHelpers.getStaticField(CallbackActivity.class, "newnum"));
		start(CallbackActivity.class, callback("5555 1234", "张三"));
		assertEquals("02155551234", ReflectionHelpers.getStaticField(CallbackActivity.class, "newnum"));
		// a dial link from another app, its + escaped; the last call's name is not kept
		CallbackActivity tel = start(CallbackActivity.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:%2B8613912345678"), app, CallbackActivity.class));
		// The escaped %2B decodes to + and the +86 is then stripped. With no name given, the
		// number also fills the name field.
		assertEquals("13912345678", ((TextView) tel.findViewById(R.id.vs_callphone_edit)).getText().toString());
		assertEquals("13912345678", ((TextView) tel.findViewById(R.id.vs_callphone_callName)).getText().toString());
		// Three digits are too short, so the status shows the number error instead of submitting
		// the call.
		CallbackActivity shortNumber = start(CallbackActivity.class, callback("110", ""));
		assertEquals(app.getString(R.string.dail_num_error_hit),
				((TextView) shortNumber.findViewById(R.id.vs_callphone_calltime)).getText().toString());
	}

	@Test
	public void callBackRefusedAndDeadServerSaySo() {
		// Under this account the server refuses with code 2, which is shown after the error
		// caption, and no call log row is written.
		GlobleVar.LoginUsername("13800000002");
		CallbackActivity refused = start(CallbackActivity.class, callback("13912345678", ""));
		TextView status = refused.findViewById(R.id.vs_callphone_calltime);
		waitFor(() -> status.getText().toString().equals(app.getString(R.string.submit_call_err) + "2"));
		assertFalse(callLog().moveToFirst());
		// With the server unreachable, the status shows the connection error instead.
		serverDown();
		CallbackActivity dead = start(CallbackActivity.class, callback("13912345678", ""));
		TextView deadStatus = dead.findViewById(R.id.vs_callphone_calltime);
		waitFor(() -> deadStatus.getText().toString().equals(app.getString(R.string.conect_server_err)));
	}

	@Test
	public void callBackIsAnsweredWhenAutoAnswerIsOn() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		GlobleVar.autoAnswerSet(1);
		CallbackActivity call = start(CallbackActivity.class, callback("13912345678", ""));
		// Waits for tele action 1, which a successful submission sets, before simulating the
		// incoming ring.
		waitFor(() -> MyApplication.getteleAction() == 1);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
		// With auto answer on, the ring is answered by broadcasting a media button intent.
		assertTrue(mediaButtonSent());
		GlobleVar.autoAnswerSet(0);
		shadowOf(app).clearBroadcastIntents();
		// The line goes idle first so that the second ring is a fresh state change; with auto
		// answer off, that ring sends nothing.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
		assertFalse(mediaButtonSent());
		call.finish();
	}

	private boolean mediaButtonSent() {
		return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()));
	}

	// ---- SIP call ----

	@Test
	public void sipCallThroughTheEngine() throws InterruptedException {
		phoneService();
		// The engine keeps the dialled number and the speaker state in fields that the test reads
		// by reflection.
		SipEngineCore engine = PhoneService.getSipEngine();
		GlobleVar.quhaoSet("010");
		GlobleVar.hidecaller("1");
		SipCallActivity call = start(SipCallActivity.class, new Intent(app, SipCallActivity.class)
				.putExtra("number", "88001234").putExtra("name", "王五").putExtra("calltype", "out"));
		// With area code 010 and hidecaller 1, the SIP dial string is 01088001234, with no 66
		// prefix.
		assertEquals("01088001234", ReflectionHelpers.getField(engine, "dialledNumber"));
		assertTrue(engine.AccountIsRegistered());
		TextView status = call.findViewById(R.id.vs_callphone_calltime);
		// One idle of the looper lets the connected state reach the screen, which then shows the
		// in-call text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在通话", status.getText().toString());
		// the call timer reads the wall clock
		Thread.sleep(2100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After about 2.1 seconds of real time the timer must read 2 to 4 seconds; the range
		// leaves room for slow runs.
		assertTrue(status.getText().toString(), status.getText().toString().matches("00:00:0[2-4]"));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Mute goes through the audio manager's microphone mute, while hands-free goes through the
		// engine's loudspeaker setting.
		click(call, R.id.vs_callphone_voice_btn);
		assertTrue("the microphone is muted", audio.isMicrophoneMute());
		click(call, R.id.vs_callphone_hf_btn);
		assertTrue((Boolean) ReflectionHelpers.getField(engine, "loudspeaker"));
		// Hanging up finishes the screen. After the looper runs, the call is logged with a
		// duration of at least the 2 seconds waited.
		click(call, R.id.vs_callphone_leftbtn);
		assertTrue(call.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		Cursor log = callLog();
		assertTrue(log.moveToFirst());
		assertEquals("88001234", log.getString(log.getColumnIndex(CallLog.Calls.NUMBER)));
		assertTrue(log.getInt(log.getColumnIndex(CallLog.Calls.DURATION)) >= 2);
	}

	@Test
	public void sipUrlCallIncomingAnswerAndProximityCover() {
		phoneService();
		GlobleVar.hidecaller("0");
		SipCallActivity url = start(SipCallActivity.class, new Intent(app, SipCallActivity.class)
				.putExtra("number", "sip:alice@voip.example").putExtra("name", "").putExtra("calltype", "out"));
		// A sip: URI is dialled exactly as given, with no area code or prefix added.
		assertEquals("sip:alice@voip.example", ReflectionHelpers.getField(PhoneService.getSipEngine(), "dialledNumber"));
		click(url, R.id.vs_callphone_leftbtn);
		shadowOf(Looper.getMainLooper()).idle();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The proximity sensor, with a range of 5, is registered before the call screen starts so
		// that the screen can listen to it. A reading of 0 counts as covered and 5 as uncovered.
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		((ShadowSensor) Shadow.extract(proximity)).setMaximumRange(5f);
		shadowOf(sensors).addSensor(proximity);
		SipCallActivity call = start(SipCallActivity.class, new Intent(app, SipCallActivity.class)
				.putExtra("number", "13900000001").putExtra("name", "").putExtra("calltype", "in"));
		// An incoming call only answers and dials nothing, so the engine still holds the URI
		// dialled earlier.
		assertEquals("an incoming call dials nothing", "sip:alice@voip.example",
				ReflectionHelpers.getField(PhoneService.getSipEngine(), "dialledNumber"));
		View answer = call.findViewById(R.id.vs_callphone_rightbtn);
		assertEquals(View.VISIBLE, answer.getVisibility());
		// Answering hides the answer button, and the screen switches to the in-call text.
		answer.performClick();
		assertEquals(View.GONE, answer.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在通话", ((TextView) call.findViewById(R.id.vs_callphone_calltime)).getText().toString());

		// Covering the sensor opens the lock screen over the call, and uncovering it finishes that
		// lock screen.
		call.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {0f}).build());
		Intent cover = nextStartedInApp();
		assertEquals(CalllockActivity.class.getName(), cover.getComponent().getClassName());
		CalllockActivity lock = start(CalllockActivity.class, cover);
		call.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5f}).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lock.isFinishing());

		click(call, R.id.vs_callphone_leftbtn);
		shadowOf(Looper.getMainLooper()).idle();
		Cursor log = callLog();
		// The incoming call is logged with CallLog type 1. moveToLast is used because earlier rows
		// may exist.
		assertTrue(log.moveToLast());
		assertEquals("13900000001", log.getString(log.getColumnIndex(CallLog.Calls.NUMBER)));
		assertEquals("logged as incoming", 1, log.getInt(log.getColumnIndex(CallLog.Calls.TYPE)));
	}

	// ---- call log ----

	@Test
	public void callLogOneRowPerContactNewestFirst() {
		// The log holds two calls from the named contact at 1000 and 3000, one from 13900000002 at
		// 2000, and one from -1. The list shows one row per number, newest first: the contact's
		// 3000 row, then 13900000002. The -1 row is dropped, leaving 2 rows.
		loggedCall("13900000001", "张三", 1000L, 1);
		loggedCall("13900000002", null, 2000L, 3);
		loggedCall("13900000001", "张三", 3000L, 2);
		loggedCall("-1", null, 4000L, 1);
		GlobleVar.callsipSet(2);
		CallrecordActivity record = start(CallrecordActivity.class);
		ListView list = record.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(PhoneProvider.lastQuery.isClosed());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("张三", ((TextView) first.findViewById(R.id.textview_calllog_name)).getText().toString());
		assertEquals("13900000002", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.textview_calllog_name)).getText().toString());
		// The left part of a row calls the number, and the rest of the row opens the per-contact
		// log, which lists both of that contact's calls.
		first.findViewById(R.id.layout_calllog_left).performClick();
		Intent call = nextStartedInApp();
		assertEquals(CallbackActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("number"));
		first.findViewById(R.id.layout_calllog).performClick();
		Intent details = nextStarted(record);
		assertEquals(CalllogActivity.class.getName(), details.getComponent().getClassName());

		CalllogActivity calls = start(CalllogActivity.class, details);
		ListView all = calls.findViewById(R.id.listview);
		waitFor(() -> all.getAdapter() != null);
		assertTrue(PhoneProvider.lastQuery.isClosed());
		assertEquals(2, all.getAdapter().getCount());
	}

	// ---- contacts ----

	@Test
	public void contactsNarrowAsOneTypesAndCall() {
		contact("李四", "13912345678", "LI SI");
		contact("王五", "13812345678", "WANG WU");
		GlobleVar.callsipSet(2);
		MyCatactActivity contacts = start(MyCatactActivity.class);
		ListView list = contacts.findViewById(R.id.contactlistview);
		assertEquals(2, list.getAdapter().getCount());
		((TextView) contacts.findViewById(R.id.contacts_editext)).setText("WANG");
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王五", ((TextView) row.findViewById(R.id.display_name)).getText().toString());
		row.findViewById(R.id.share).performClick();
		Intent call = nextStartedInApp();
		assertEquals(CallbackActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13812345678", call.getStringExtra("number"));
	}

	// ---- call choice ----

	@Test
	public void callChoiceForATelNumber() {
		GlobleVar.callsipSet(2);
		Intent tel = new Intent(Intent.ACTION_CALL, Uri.parse("tel:13912345678"), app, CallSelectCallActivity.class);
		CallSelectCallActivity phone = start(CallSelectCallActivity.class, tel);
		// Choosing the phone hands the same tel: URI to the system dialer and saves choice 0.
		click(phone, R.id.toPhoneCall);
		Intent system = nextStarted(phone);
		assertEquals(Intent.ACTION_CALL, system.getAction());
		assertEquals("tel:13912345678", system.getData().toString());
		assertEquals(0, GlobleVar.callselectGet());
		CallSelectCallActivity ours = start(CallSelectCallActivity.class,
				new Intent(Intent.ACTION_CALL, Uri.parse("tel:%2B8613912345678"), app, CallSelectCallActivity.class));
		// Choosing call-back saves choice 1 and passes the decoded +8613912345678 unchanged;
		// removing the prefix is left to CallbackActivity.
		click(ours, R.id.toBackCall);
		Intent callBack = nextStartedInApp();
		assertEquals(CallbackActivity.class.getName(), callBack.getComponent().getClassName());
		assertEquals("+8613912345678", callBack.getStringExtra("number"));
		assertEquals(1, GlobleVar.callselectGet());
		CallSelectCallActivity closed = start(CallSelectCallActivity.class, tel);
		// The close broadcast finishes any open choice screen.
		app.sendBroadcast(new Intent("com.aldenia.netphone.CallSelectCallActivity.close"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(closed.isFinishing());
	}

	// ---- routing rules ----

	@Test
	public void callRoutesByDialModeAndNetwork() {
		phoneService();
		// Mode 1 uses SIP on the default network and call-back on mobile data; mode 2 uses
		// call-back and mode 3 uses SIP. Mode 0 also started call-back here, on mobile data.
		GlobleVar.callsipSet(1);
		MyApplication.call("13912345678", "");
		assertEquals(SipCallActivity.class.getName(), startedClass());
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		MyApplication.call("13912345678", "");
		assertEquals(CallbackActivity.class.getName(), startedClass());
		GlobleVar.callsipSet(2);
		MyApplication.call("13912345678", "");
		assertEquals(CallbackActivity.class.getName(), startedClass());
		GlobleVar.callsipSet(3);
		MyApplication.call("13912345678", "");
		assertEquals(SipCallActivity.class.getName(), startedClass());
		GlobleVar.callsipSet(0);
		MyApplication.call("13912345678", "");
		assertEquals(CallbackActivity.class.getName(), startedClass());
		// Three digits start nothing but are still remembered as the destination.
		MyApplication.call("110", "");
		assertNull(startedClass());
		assertEquals("110", MyApplication.get_dest_phone());
		// Without an engine, SIP mode starts nothing at all instead of falling back to call-back.
		MyApplication.setsipengine(null);
		GlobleVar.callsipSet(3);
		MyApplication.call("13912345678", "");
		assertNull(startedClass());
	}
}
