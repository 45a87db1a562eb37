/*
 * Static helpers that read the active network from the ConnectivityManager of
 * MyApplication.context; getNetworkInfo uses the Context it is given instead. They also build the
 * external data directory path and show a dialog that offers the system wireless settings. Each
 * network query returns a fallback (null, APN_UNKNOWN, false or an empty string) when the context,
 * manager or active network is missing, and most of them log that case. isNetWorkAvailable also
 * records in a static flag whether the active network is Wi-Fi, and isWIFI reads that flag later.
 */
package com.network.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;

import java.io.File;

public class Util {
	/**
	 * Codes returned by getNetWorkIntType.
	 */
	public interface eAPNType {
		int APN_UNKNOWN = 0;
		int APN_CMNET = 1;
		int APN_CMWAP = 2;
		int APN_WIFI = 3;
	}

	public static String LOG_TAG = "NetWorkUtil";
	/**
	 * Returns the type name "WIFI" for Wi-Fi and otherwise the network's extra info, which may be
	 * null. It returns null when the context, manager or active network is missing.
	 */
	public static String getNetWorkType() {
		String type = null;

		if (MyApplication.context == null) {
			Log.e(LOG_TAG, "getNetWorkType context == null");
		} else {

			ConnectivityManager manager = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null)
				Log.e(LOG_TAG, "getNetWorkType manager == null");
			else {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo == null)
					Log.e(LOG_TAG, "getNetWorkType networkinfo == null");
				else {
					if (networkinfo.getTypeName().equals("WIFI")) {

						Log.d(LOG_TAG,
								"getNetWorkType networkinfo getTypeName "
										+ networkinfo.getTypeName());
						type = networkinfo.getTypeName();
					} else {
						Log.d(LOG_TAG,
								"getNetWorkType networkinfo getExtraInfo "
										+ networkinfo.getExtraInfo()
										+ " getTypeName "
										+ networkinfo.getTypeName());
						type = networkinfo.getExtraInfo();

					}
				}
			}
		}

		return type;
	}

	public static int getNetWorkIntType() {
		int type = eAPNType.APN_UNKNOWN;
		if (MyApplication.context == null) {
			Log.e(LOG_TAG, "getNetWorkType context == null");
		} else {

			ConnectivityManager manager = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null)
				Log.e(LOG_TAG, "isNetWorkAlivable manager == null");
			else {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo == null) {
					Log.e(LOG_TAG, "isNetWorkAlivable networkinfo == null");

				} else {

					{
						// Only an extra info of exactly "CMWAP" (case-sensitive) gives APN_CMWAP.
						// Any other non-null value gives APN_CMNET, and a null one leaves
						// APN_UNKNOWN.
						if (networkinfo.getTypeName() != null
								&& networkinfo.getTypeName().equals("WIFI")) {
							type = eAPNType.APN_WIFI;
						} else {
							if (networkinfo.getExtraInfo() != null) {
								if (networkinfo.getExtraInfo().equals("CMWAP"))
									type = eAPNType.APN_CMWAP;
								else
									type = eAPNType.APN_CMNET;
							}
						}
					}
				}
			}
		}

		return type;
	}

	public static String getDefaultHost() {
		// Returns the system's default proxy host, or null when none is set.
		return Proxy.getDefaultHost();
	}

	public static String getDataDir() {
		File fileToCreate = Environment.getExternalStorageDirectory();

		// 项目目录
		String PROJECT_NAME = "tongtong";
		// The result ends with a slash, so callers can append a file name directly.
		String strDir = fileToCreate + "/" + PROJECT_NAME + "/";
		return strDir;
	}

	public static String getNetworkInfo(Context context) {
		StringBuffer sInfo = new StringBuffer();
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {

			NetworkInfo networkinfo = conn.getActiveNetworkInfo();
			if (networkinfo != null) {
				Log.d("",
						"XYZ_NetState_"
								+ "|TypeName:" + networkinfo.getTypeName()
								+ "|Type:" + networkinfo.getType()
								+ "|State:" + networkinfo.getState()
								+ "|ExtraInfo:" + networkinfo.getExtraInfo()
								+ "|Reason:" + networkinfo.getReason()
								+ "|SubtypeName:"
								+ networkinfo.getSubtypeName() + "|Subtype:"
								+ networkinfo.getSubtype()
								+ "|DetailedState:"
								+ networkinfo.getDetailedState());
				// Fields are appended with no separators, for example
				// "DetailedState:CONNECTEDState:CONNECTEDType:1...". With no connectivity service
				// or no active network, the result is empty.
				sInfo.append("DetailedState:" + networkinfo.getDetailedState());
				sInfo.append("State:" + networkinfo.getState());
				sInfo.append("Type:" + networkinfo.getType());
				sInfo.append("TypeName:" + networkinfo.getTypeName());
				sInfo.append("ExtraInfo:" + networkinfo.getExtraInfo());
				sInfo.append("Reason:" + networkinfo.getReason());
				sInfo.append("Subtype:" + networkinfo.getSubtype());
				sInfo.append("SubtypeName:" + networkinfo.getSubtypeName());

			}
		}
		return sInfo.toString();
	}

	/**
	 * Alias of isNetWorkAvailable, so it also updates the Wi-Fi flag.
	 */
	public static boolean isNetWorkEnable() {
		return isNetWorkAvailable();
	}

	/**
	 * Shared static state written only by isNetWorkAvailable; it is false until that method runs.
	 */
	static private boolean pub_isWIFI = false;

	public static boolean isWIFI() {
		return pub_isWIFI;
	}

	public static boolean isNetWorkAvailable() {
		boolean flag = false;
		// Cleared first so that a failed check leaves isWIFI false.
		pub_isWIFI = false;
		if (MyApplication.context == null) {
			Log.e(LOG_TAG, "isNetWorkAvailable context == null");
		} else {

			ConnectivityManager manager = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null)

				Log.e(LOG_TAG, "isNetWorkAvailable manager == null");
			else {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo != null) {
					// An active network that reports itself not available gives false. An
					// available one counts as up whether or not isConnected is true.
					if (!networkinfo.isAvailable()) {
						Log.e(LOG_TAG, "isNetWorkAvailable "
								+ "isAvailable:" + networkinfo.isAvailable()
								+ " reason:" + networkinfo.getReason());
					} else {
						if (networkinfo.getTypeName().equals("WIFI")) {
							pub_isWIFI = true;
						}
						Log.e(LOG_TAG,
								"isNetWorkAvailable getTypeName:"
										+ networkinfo.getTypeName());
						Log.d(LOG_TAG,
								"isNetWorkAvailable networkinfo avilable state"
										+ networkinfo.isConnected());

						flag = true;
					}
				}
			}
		}
		return flag;
	}

	public static void CheckNetWork() {
	}

	// 进入网络设置
	public static void toNetSeting(final Activity activity) {

		// Shows a dialog asking whether to open network settings. The positive button starts the
		// system wireless settings screen, and the negative one only closes the dialog. Must be
		// called on the activity's UI thread.
		AlertDialog dlg = new AlertDialog.Builder(activity)
				.setIcon(R.drawable.icon).setTitle("网络连接失败!是否进入网络设置界面?")
				.setPositiveButton("进入", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						activity.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("不进入",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dlg.show();
	}
}
