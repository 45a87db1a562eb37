/*
 * Tests the parts one at a time, outside any screen flow: the XML-list base activity,
 * CustomButton, CalllogAdapter rows, SplashActivity's line reader and the network helpers in Util.
 * Each test builds its part directly, with a Robolectric activity as host where one is needed, and
 * checks what the part shows or returns. The network test changes the connection set up by
 * AppTestSupport to see how Util classifies each kind.
 */
package com.aldenia.netphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenia.netphone.adapter.CalllogAdapter;
import com.aldenia.netphone.model.CalllogItem;
import com.aldenia.netphone.ui.CustomButton;
import com.aldenia.netphone.xmlhandler.ItemXmlHandler;
import com.network.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Parts the screens do not use, for other code. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest extends AppTestSupport {

	/** A screen of other code that lists an XML document from a URL. */
	public static class XmlListActivity extends RemoteBaseActivity {
		/**
		 * Static because Robolectric constructs the activity itself, so the URL must be set before
		 * buildActivity.
		 */
		static String url;
		Integer what;
		Object items;

		@Override
		protected Thread getLoadThread(int what) {
			// Passes the requested what through and parses the URL's content with ItemXmlHandler.
			return new LoadXmlThread(what, new ItemXmlHandler(), url);
		}

		@Override
		protected void init() {
		}

		@Override
		protected void disposeMessage(Message msg) {
			// A non-null what is the signal the test waits for; items holds the parsed payload.
			what = msg.what;
			items = msg.obj;
		}

		@Override
		protected void handleTitleBarEvent(int buttonId) {
		}
	}

	@Test
	public void remoteListReadsItemsFromAnXmlUrl() throws Exception {
		File xml = File.createTempFile("items", ".xml");
		// Two result elements; the second has no url element, and only its name is checked.
		Files.write(xml.toPath(), "<results><result><name>商店</name><url>http://a/</url></result><result><name>帮助</name></result></results>"
				.getBytes("UTF-8"));
		// A file: URI, so loading needs no server.
		XmlListActivity.url = xml.toURI().toString();
		XmlListActivity list = Robolectric.buildActivity(XmlListActivity.class).setup().get();
		// Loading runs on a thread, so the test pumps the looper until disposeMessage has run.
		waitFor(() -> list.what != null);
		assertEquals(RemoteBaseActivity.WHAT_RELOAD, (int) list.what);
		List<Map<String, Object>> items = (List<Map<String, Object>>) list.items;
		assertEquals(2, items.size());
		assertEquals("商店", items.get(0).get("name"));
		assertEquals("http://a/", items.get(0).get("url"));
		assertEquals("帮助", items.get(1).get("name"));
	}

	@Test
	public void customButtonTogglesAndTellsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Label and both icons are resolved from resources: the mute string, plus a pressed and a
		// normal drawable.
		CustomButton button = new CustomButton(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text_name, "@string/mute")
				.addAttribute(R.attr.ic_press, "@drawable/vs_callphone_voice_click")
				.addAttribute(R.attr.ic_normal, "@drawable/vs_callphone_voice").build());
		assertEquals("静音", ((TextView) button.findViewById(R.id.tv_mute)).getText().toString());
		int[] clicks = {0};
		button.setClickListener(() -> clicks[0]++);
		// A second button with no attributes shows whether pressed state belongs to each instance.
		CustomButton other = new CustomButton(activity, Robolectric.buildAttributeSet().build());
		button.performClick();
		assertTrue(button.isPressdown());
		ImageView icon = button.findViewById(R.id.iv_mute);
		// After the first click the pressed icon is shown.
		assertEquals(R.drawable.vs_callphone_voice_click, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertFalse("each button has its own state", other.isPressdown());
		button.performClick();
		assertFalse(button.isPressdown());
		// The listener fires on both clicks, not only when the button becomes pressed.
		assertEquals(2, clicks[0]);
	}

	@Test
	public void callLogRowsShowNameOrNumberAndType() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CalllogItem named = new CalllogItem();
		named.setName("张三");
		named.setPhone("13900000001");
		named.setType("1");
		named.setTime("08:30:00");
		CalllogItem unnamed = new CalllogItem();
		unnamed.setPhone("13900000002");
		unnamed.setType("3");
		unnamed.setTime("09:00:00");
		ListView parent = new ListView(activity);
		// One row with a name and one without.
		CalllogAdapter adapter = new CalllogAdapter(activity, Arrays.asList(named, unnamed));
		View first = adapter.getView(0, null, parent);
		assertEquals("张三", ((TextView) first.findViewById(R.id.textview_calllog_name)).getText().toString());
		// Number and time are joined by a single space.
		assertEquals("13900000001 08:30:00", ((TextView) first.findViewById(R.id.textview_calllog_num)).getText().toString());
		// Passes the first view back as convertView so the recycling path is used.
		View second = adapter.getView(1, first, parent);
		// Without a name, the number appears in the name field.
		assertEquals("13900000002", ((TextView) second.findViewById(R.id.textview_calllog_name)).getText().toString());
		// Type "3" gets the missed-call icon.
		assertEquals(R.drawable.ic_calllog_missed,
				shadowOf(((ImageView) second.findViewById(R.id.imageview_calllog_type)).getDrawable()).getCreatedFromResId());
		// A position past the end gives null rather than an exception.
		assertNull(adapter.getItem(2));
	}

	@Test
	public void splashReadsGbkLinesUpTo128() throws Exception {
		// Two text lines plus 130 numbered lines, 132 in all, encoded as GBK.
		StringBuilder text = new StringBuilder("第一行\n  second  \n");
		for (int i = 0; i < 130; i++) text.append(i).append('\n');
		String[] lines = SplashActivity.getString(new ByteArrayInputStream(text.toString().getBytes(Charset.forName("GBK"))));
		assertEquals("第一行", lines[0]);
		// Surrounding spaces are trimmed.
		assertEquals("second", lines[1]);
		// Index 2 holds "0", so index 127 holds "125"; lines beyond the 128th are dropped.
		assertEquals("125", lines[127]);
		assertEquals(128, lines.length);
		// Empty input still yields an array, whose first element is null.
		assertNull(SplashActivity.getString(new ByteArrayInputStream(new byte[0]))[0]);
	}

	@Test
	public void utilNetworkHelpers() {
		// The Wi-Fi network set up by AppTestSupport.
		assertEquals(Util.eAPNType.APN_WIFI, Util.getNetWorkIntType());
		assertEquals("WIFI", Util.getNetWorkType());
		assertTrue(Util.getNetworkInfo(app).contains("TypeName:WIFI"));
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		// A mobile connection with no extra info is classed as unknown.
		assertEquals(Util.eAPNType.APN_UNKNOWN, Util.getNetWorkIntType());
		NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The extra info carries the APN name and is set through reflection, because NetworkInfo
		// offers no public setter for it.
		ReflectionHelpers.setField(info, "mExtraInfo", "CMWAP");
		assertEquals(Util.eAPNType.APN_CMWAP, Util.getNetWorkIntType());
		assertEquals("CMWAP", Util.getNetWorkType());
		ReflectionHelpers.setField(info, "mExtraInfo", "cmnet");
		// The lower-case "cmnet" is still recognised.
		assertEquals(Util.eAPNType.APN_CMNET, Util.getNetWorkIntType());
	}
}
