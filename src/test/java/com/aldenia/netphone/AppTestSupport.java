/*
 * Base for the Robolectric tests. Before each test it makes sure the account-server replacement is
 * running and reloads its data, and points MyApplication at the test application. It also sets up
 * a connected Wi-Fi network and a SIM with no number of its own, and clears the static state that
 * PhoneService and MyApplication keep between tests. Helpers launch activities, pump the main
 * looper until background work has posted back, and read new toasts and started intents.
 * PhoneProvider answers call-log and contacts queries from in-memory tables.
 */
package com.aldenia.netphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import accountserver.AccountServer;

/**
 * What the phone and the account server give the app in every test: the server replacement on
 * 127.0.0.1:1733 (fresh data each test), a connected network and the app's context.
 */
public abstract class AppTestSupport {
	/**
	 * Shared by all tests in the JVM; it is started lazily and set to null by serverDown so that
	 * the next test starts a new one.
	 */
	private static AccountServer server;
	/**
	 * Toasts already consumed, so nextToast reports only toasts shown after this point.
	 */
	private static int toastsSeen;
	protected Application app;

	@Before
	public void phone() throws Exception {
		if (server == null) {
			server = new AccountServer(AccountServer.DATA, AccountServer.PORT);
			server.start();
		}
		// Reloading before each test gives every test the same starting data while the server
		// itself is reused.
		server.reload();
		toastsSeen = ShadowToast.shownToastCount();
		app = RuntimeEnvironment.getApplication();
		MyApplication.context = app;
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		// a SIM that does not tell its own number
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("");
		// the app's statics outlive one test in the same sandbox
		ReflectionHelpers.setStaticField(PhoneService.class, "the_service", null);
		ReflectionHelpers.setStaticField(PhoneService.class, "the_ui_listener", null);
		// Also drops the engine held by MyApplication, so no test sees an engine from an earlier
		// one.
		MyApplication.setsipengine(null);
	}

	/** The account server goes away; the next test starts it again. */
	protected static void serverDown() {
		server.stop();
		server = null;
	}

	protected void network(int type, String typeName) {
		NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so it is written into the private field to make the
		// network report the given name, such as "WIFI".
		ReflectionHelpers.setField(ni, "mTypeName", typeName);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ni);
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup drives the activity through create, start, resume and visible before it is
		// returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	/** Lets the main looper run until the condition holds (background work posts back to it). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall-clock time. Each pass idles the main looper so that posted callbacks
		// run, then sleeps 20 ms to let background threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for a toast not yet looked at and returns the text of the latest. */
	protected static String nextToast() {
		waitFor(() -> ShadowToast.shownToastCount() > toastsSeen);
		// Marks every toast so far as seen; if several appeared, only the latest text is returned.
		toastsSeen = ShadowToast.shownToastCount();
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected Intent nextStartedInApp() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String md5(String s) {
		return com.aldenia.netphone.http.SiteSDK.md5(s);
	}

	/**
	 * The phone's own call log and contacts, which the host lacks: one SQLite table behind each
	 * authority, answering the queries and inserts the app makes.
	 */
	public static class PhoneProvider extends ContentProvider {
		/** The cursor of the latest query, to see that the app closes it. */
		public static Cursor lastQuery;
		private SQLiteDatabase db;
		private String table;

		@Override
		public boolean onCreate() {
			// create(null) opens an in-memory database, so each provider instance starts with
			// empty tables.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, name TEXT, type INTEGER)");
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT)");
			return true;
		}

		private String table(Uri uri) {
			// The "call_log" authority maps to calls; any other authority maps to phones.
			return uri.getAuthority().equals("call_log") ? "calls" : "phones";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Kept so a test can check that the app closed the cursor it was given.
			return lastQuery = db.query(table(uri), projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Appends the new row id; SQLiteDatabase.insert returns -1 on failure, and that value
			// then ends up in the URI.
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// delete and update change nothing and report zero rows.
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public static PhoneProvider register(String authority) {
			// Creates the provider under the given authority, so resolver calls with that
			// authority reach it.
			return Robolectric.buildContentProvider(PhoneProvider.class).create(authority).get();
		}

	}
}
