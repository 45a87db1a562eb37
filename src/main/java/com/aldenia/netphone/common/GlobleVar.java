/*
 * Keeps the app's fixed server endpoints, feature switches and account defaults as static fields,
 * and wraps the default SharedPreferences of MyApplication.context in static getter and setter
 * pairs, one preference key per setting. Every method dereferences MyApplication.context, so it
 * must be set before any of them runs. Setters always finish with commit(), which writes
 * synchronously, so a getter called right after a setter sees the new value. Getters supply a
 * fallback when a key is absent: usually an empty string, a string resource for captions, and a
 * fixed int for dial settings. The URL builders join MY_SDK_URL with a caller's relative path and,
 * for user calls, the stored username as sid.
 */
package com.aldenia.netphone.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;

/**
 * Holds only static members, so callers use it without creating an instance; the non-final fields
 * are shared mutable state for the whole process and return to their initial values when the
 * process restarts.
 */
public class GlobleVar {

	/**
	 * Being static final and set from constants, the SIP host and port are compile-time constants
	 * that the compiler copies into callers, so a change here needs those callers recompiled too.
	 */
	public static final String MY_SIP_URL = "voip.example";
	public static final int MY_SIP_PORT = 5080;

	/**
	 * Ends with a slash because createUserDataXml and createPublicDataXml append the relative path
	 * directly, so that path should not start with another slash.
	 */
	public static final String MY_SDK_URL = "http://voip.example:1733/api/";
	public static final String WEB_ADMIN_URL = "http://voip.example:1733/astgo2015/";
	public static final String MY_UPDATE_URL = "http://voip.example:1733/app/astgo.apk";

	// 客服电话
	public static final String PHONE_SERVICE = "10000000000";
	// 网站的充值地址
	public static final String WAP_PAY_URL = "http://voip.example:1733/pay/index.php";
	// 客服电话，用于商家入驻之类的业务问题回复
	public static final String PHONE_PAY = "10000000000";

	/**
	 * Non-final, so any code can reassign these at runtime; nothing here writes them to
	 * preferences, so a reassignment lasts only until the process ends.
	 */
	public static String ACCT = "test";
	public static String ACCT_AIR_PWD = "PASSWORD_PLACEHOLDER";
	// 版本的全局标示
	public static final float SOFT_VERSION = 100;
	/**
	 * Held apart from the float SOFT_VERSION; nothing here keeps the two in step, so a version
	 * change has to update both.
	 */
	public static final String SOFT_VER = "14";

	public static final int SIP_OK = 1;

	// 是否启用充值卡系统，不启用后，充值的菜单全部消失
	public static int Enable_paycard_system = 1;
	// 是否启用联通充值，不启用后，联通充值不显示
	public static int Enable_paycard_chinaunicome = 0;
	// 是否启用移动充值，不启用后，移动充值不显示
	public static int Enable_paycard_chinamobile = 0;
	// 是否启用支付宝充值,1表示启用，其他表示不启用
	public static int Enable_paycard_alipay = 0;
	// 是否启用邀请好友
	public static int Enable_contect_share = 1;
	// 软电话：是否启用隐藏真实号码
	public static int Enable_hide_caller = 1;
	// 软电话：是否启用号码选择
	public static int Enable_callselect = 1;
	// 是否启用话费卡
	public static int Enable_calltimelong = 1;
	// 软电话：是否启用账户余额
	public static int Enable_banlace = 1;
	// 软电话：是否启用显示免费期至
	public static int Enable_date = 0;
	// 软电话：注册类型（1：按用户名注册，2：按手机号注册，3：按邮箱注册）
	public static int REG_TYPE = 3;
	// 是否启用商家
	public static int Enable_shop = 1;
	// 软电话：首次登录时是否弹出层登录
	public static int SPLASH_TYPE = 1;
	// 软电话：注册短信验证码（0：不启用，则忽略填写验证码；大于0:设置短信验证码）
	public static int REG_CODE = 0;

	// 商城相关配置：虚拟商店栏目下的子菜单名称与地址
	public static String ACCT_URL_NAME1 = "商城";
	public static String ACCT_URL1 = "";
	public static String ACCT_URL_NAME2 = "微电商";
	public static String ACCT_URL2 = "";

	/**
	 * Rejects short stored text: when the trimmed value has six characters or fewer, the resource
	 * text is returned instead. For example a stored "  abc  " trims to length 3 and is replaced,
	 * while a stored value whose trimmed length is 7 or more comes back untrimmed, with its
	 * surrounding spaces.
	 */
	public static String subtitles() {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("subtitles",
				MyApplication.context.getString(R.string.dial_rule_hit));
		if (data.trim().length() <= 6) {
			data = MyApplication.context.getString(R.string.dial_rule_hit);
		}
		return data;
	}

	/**
	 * Stores the value unchanged, so a short value is still saved even though subtitles() will not
	 * return it.
	 */
	public static void subtitles(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("subtitles", value);
		edit.commit();
	}

	/**
	 * Returns an empty string until subtitles_url(String) has stored a value.
	 */
	public static String subtitles_url() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("subtitles_url", "");
		return data;
	}

	public static void subtitles_url(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("subtitles_url", value);
		edit.commit();
	}

	// / <summary>
	// / 登录用户的服务器识别码
	// / </summary>
	public static String loginUserKey() {
		// Reads the same "username" key as LoginUsername(), so the server identifier is the login
		// name itself, and createUserDataXml sends it as sid.
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("username", "");
		return data;
	}

	/**
	 * service, gotowap, help and Newffers each store a raw string under a key with the method's
	 * name and read back an empty string when unset; unlike the caption setters further down, they
	 * store blank values unchanged.
	 */
	public static void service(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("service", value);
		edit.commit();
	}

	public static String service() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("service", "");
		return data;
	}

	public static void gotowap(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("gotowap", value);
		edit.commit();
	}

	public static String gotowap() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("gotowap", "");
		return data;
	}

	public static void help(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("help", value);
		edit.commit();
	}

	public static String help() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("help", "");
		return data;
	}

	/**
	 * Keys are case-sensitive, so "Newffers" here and "newffers_caption" below are separate
	 * entries.
	 */
	public static void Newffers(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("Newffers", value);
		edit.commit();
	}

	public static String Newffers() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("Newffers", "");
		return data;
	}

	/**
	 * Key is the prefix plus the decimal index, e.g. i = 3 gives "homepage_url3"; no range is
	 * enforced, so i = -1 would write "homepage_url-1".
	 */
	public static void homepage_url(int i, String v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("homepage_url" + String.valueOf(i), v);
		edit.commit();
	}

	/**
	 * Reads the key built the same way as the setter and returns an empty string for an index that
	 * was never written.
	 */
	public static String homepage_url(int i) {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("homepage_url" + String.valueOf(i),
				"");
		return data;
	}

	public static void homepage_caption(int i, String v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("homepage_caption" + String.valueOf(i), v);
		edit.commit();
	}

	public static String homepage_caption(int i) {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		// Fallback chosen by index 1 to 5; any other index, such as 0 or 6, falls back to an empty
		// string. The fallback applies only while nothing is stored under the key, so a stored
		// empty caption comes back empty.
		String defautv = "";
		if (i == 1)
			defautv = "游戏专区";
		if (i == 2)
			defautv = "免费抽奖";
		if (i == 3)
			defautv = "商店";
		if (i == 4)
			defautv = "找一找";
		if (i == 5)
			defautv = "服务热线";
		String data = sharedata.getString(
				"homepage_caption" + String.valueOf(i), defautv);
		return data;
	}

	/**
	 * Uses its own "sipusername" key, separate from the "username" login key, and returns an empty
	 * string when unset.
	 */
	public static String sipusername() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("sipusername", "");
		return data;
	}

	public static void sipusername(String sipusername) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("sipusername", sipusername);
		edit.commit();
	}

	/**
	 * Shares the "username" key with loginUserKey(); the matching setter is LoginUsername(String)
	 * further down.
	 */
	public static String LoginUsername() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("username", "");
		return data;
	}

	/**
	 * Returns an empty string when no password was stored and also after clear(), which blanks
	 * this key.
	 */
	public static String Loginpassword() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("password", "");
		return data;
	}

	public static void Loginpassword(String password) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("password", password);
		edit.commit();

	}

	// / <summary>
	// / 呼叫前缀
	// / </summary>
	public static String quhaoGet() {
		// Returns an empty string when no call prefix has been stored.
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("quhao", "");
		return data;

	}

	// / <summary>
	// / 呼叫前缀
	// / </summary>
	public static void quhaoSet(String quhao) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("quhao", quhao);
		edit.commit();
	}

	// / <summary>
	// / 号码选择类型 0 不选择 1，选择呼叫前缀 2：选择隐藏主叫 3：选择前缀和号码
	// / </summary>
	public static int callselectGet() {
		// Falls back to 3 until a value is stored. The key holds an int, so it must only be
		// written through callselectSet; reading it with getInt after a string was put under it
		// would throw ClassCastException.
		int data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getInt("callselect", 3);
		return data;
	}

	// / <summary>
	// / 号码选择类型 0 不选择 1，选择呼叫前缀 2：选择隐藏主叫 3：选择前缀和号码
	// / </summary>
	public static void callselectSet(int callselect) {
		// No range check: any int is stored, including values outside the documented 0 to 3.
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("callselect", callselect);
		edit.commit();
	}

	// / <summary>
	// / 拨号方式 0 每次选择 1 WiFi 下直拨，否则回拨 2 回拨 3 直拨
	// / </summary>
	public static int callsipGet() {
		// Falls back to 2 until callsipSet stores a value; like the other dial settings the key
		// holds an int.
		int data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getInt("callsip", 2);
		return data;
	}

	// / <summary>
	// / 拨号方式 0 每次选择 1 WiFi 下直拨，否则回拨 2 回拨 3 直拨
	// / </summary>
	public static void callsipSet(int callsip) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("callsip", callsip);
		edit.commit();
	}

	// / <summary>
	// / 来电是否自动接听 (1,启用自动 0 不启用自动)
	// / </summary>
	public static int autoAnswerGet() {
		// Falls back to 1, so auto-answer counts as enabled until 0 is stored; the key is the
		// lowercase "autoanswer".
		int data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getInt("autoanswer", 1);
		return data;
	}

	// / <summary>
	// / 来电是否自动接听 (1,启用自动 0 不启用自动)
	// / </summary>
	public static void autoAnswerSet(int v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("autoanswer", v);
		edit.commit();
	}

	// / <summary>
	// / 语音提示格式 1 免费通话效果 2 正常通话效果
	// / </summary>
	public static int  callVoiceGet() {
		// Falls back to 1 until callVoiceSet stores a value.
		int data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getInt("callVoice", 1);
		return data;
	}

	// / <summary>
	// / 语音提示格式 1 免费通话效果 2 正常通话效果
	// / </summary>
	public static void callVoiceSet(int v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("callVoice", v);
		edit.commit();
	}

	// / <summary>
	// / 预拨通知 1语音拨号提示,0:隐藏语音提示
	// / </summary>
	public static int  hitVoiceGet() {
		// Falls back to 1, so the voice notice counts as on until 0 is stored.
		int data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getInt("hitVoice", 1);
		return data;
	}

	// / <summary>
	// / 预拨通知 1语音拨号提示,0:隐藏语音提示
	// / </summary>
	public static void hitVoiceSet(int v) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("hitVoice", v);
		edit.commit();
	}

	/**
	 * Unlike the int dial settings, this flag is stored as a String and falls back to "1", so
	 * callers compare text rather than numbers.
	 */
	public static String hidecaller() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("hidecaller", "1");
		return data;

	}

	public static void hidecaller(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("hidecaller", value);
		edit.commit();
	}

	/**
	 * Setters in this group carry a set_ prefix while the getters use the bare name; both read and
	 * write the "advert_imageurl" key.
	 */
	public static void set_advert_imageurl(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("advert_imageurl", value);
		edit.commit();
	}

	public static String advert_imageurl() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("advert_imageurl", "");
		return data;
	}

	/**
	 * Stored separately from the image URL, so each can be updated without the other; both read
	 * back as empty strings when unset.
	 */
	public static void set_advert_linkurl(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("advert_linkurl", value);
		edit.commit();
	}

	public static String advert_linkurl() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("advert_linkurl", "");
		return data;
	}

	/**
	 * Uses the same prefix-plus-index key scheme as homepage_url, e.g. index 2 gives
	 * "gallery_imageurl2"; no index range is enforced.
	 */
	public static void set_gallery_imageurl(int index, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("gallery_imageurl" + String.valueOf(index), value);
		edit.commit();
	}

	public static String gallery_imageurl(int index) {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString(
				"gallery_imageurl" + String.valueOf(index), "");
		return data;
	}

	/**
	 * Link URLs use their own prefix, so an image and a link at the same index are written by
	 * separate calls and either may be missing.
	 */
	public static void set_gallery_linkurl(int index, String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("gallery_linkurl" + String.valueOf(index), value);
		edit.commit();
	}

	public static String gallery_linkurl(int index) {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString(
				"gallery_linkurl" + String.valueOf(index), "");
		return data;
	}

	/**
	 * Returns an empty string from vshopid() until a value is stored here.
	 */
	public static void set_vshopid(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("vshopid", value);
		edit.commit();
	}

	public static String vshopid() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("vshopid", "");
		return data;
	}

	/**
	 * Replaces a blank value, after trimming, with the resource caption before storing, so "   "
	 * saves the default text; a null value throws NullPointerException at trim().
	 */
	public static void service_caption(String value) {
		if (value.trim().length() < 1) {
			value = MyApplication.context.getString(R.string.more_service_caption);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("service_caption", value);
		edit.commit();
	}

	/**
	 * Falls back to the same resource text the setter substitutes, so this returns that text
	 * whether the key is unset or was written blank through the setter.
	 */
	public static String service_caption() {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("service_caption",
				MyApplication.context.getString(R.string.more_service_caption));
		return data;
	}

	/**
	 * Same blank-to-resource rule as service_caption, under the lowercase "newffers_caption" key.
	 */
	public static void newffers_caption(String value) {
		if (value.trim().length() < 1) {
			value = MyApplication.context.getString(R.string.more_news_caption);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("newffers_caption", value);
		edit.commit();
	}

	public static String newffers_caption() {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("newffers_caption",
				MyApplication.context.getString(R.string.more_news_caption));
		return data;
	}

	/**
	 * Same blank-to-resource rule as service_caption, using the gotowap caption resource.
	 */
	public static void gotowap_caption(String value) {
		if (value.trim().length() < 1) {
			value = MyApplication.context.getString(R.string.more_gotowap_caption);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("gotowap_caption", value);
		edit.commit();
	}

	public static String gotowap_caption() {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("gotowap_caption",
				MyApplication.context.getString(R.string.more_gotowap_caption));
		return data;
	}

	/**
	 * Same blank-to-resource rule as service_caption, using the help caption resource.
	 */
	public static void help_caption(String value) {
		if (value.trim().length() < 1) {
			value = MyApplication.context.getString(R.string.more_help_caption);
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("help_caption", value);
		edit.commit();
	}

	public static String help_caption() {
		SharedPreferences sharedata = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		String data = sharedata.getString("help_caption",
				MyApplication.context.getString(R.string.more_help_caption));
		return data;
	}

	// 从服务器下载自己的手机软件之下载页面
	public static String downloadurl() {
		// Reads the key "homepage", not "downloadurl"; it does not clash with the indexed
		// "homepage_url" or "homepage_caption" keys because those carry longer prefixes.
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("homepage", "");
		return data;
	}

	// 从服务器下载自己的手机软件之下载页面
	public static void set_downloadurl(String homepage) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("homepage", homepage);
		edit.commit();

	}

	/**
	 * Balance is kept as text exactly as given; no number format is checked.
	 */
	public static void set_Balance(String value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("Balance", value);
		edit.commit();
	}

	/**
	 * Falls back to "0" rather than an empty string, so an unset balance still reads as a
	 * number-like string.
	 */
	public static String Balance() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				MyApplication.context).getString("Balance", "0");
		return data;
	}

	/**
	 * Writing "username" also changes what loginUserKey() returns, and so the sid appended by
	 * createUserDataXml.
	 */
	public static void LoginUsername(String username) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("username", username);
		edit.commit();
	}

	public static String createUserDataXml(String baseUrl) {
		// Appends "&sid=" and the stored username as-is, so baseUrl must already hold a query: a
		// baseUrl of "x.php?a=1" with username "u1" gives MY_SDK_URL + "x.php?a=1&sid=u1". With no
		// username stored, the URL ends in "&sid=".
		return MY_SDK_URL + baseUrl + "&sid=" + loginUserKey();
	}

	public static String createPublicDataXml(String baseUrl) {
		// Same concatenation without the session id, for calls that do not depend on the logged-in
		// user.
		return MY_SDK_URL + baseUrl;
	}

	/**
	 * Blanks only the stored password; username, balance, dial settings and all other keys stay as
	 * they were.
	 */
	public static void clear() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.context);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("password", "");
		edit.commit();
	}

	public static boolean isMobileNO(String mobiles) {

		// Checks only length and the first character, not that the rest are digits: "12345678901"
		// and "1abcdefghij" both pass, "02345678901" fails. An empty string fails on the length
		// test before substring runs; a null argument throws NullPointerException.
		if (mobiles.length() == 11 && mobiles.substring(0, 1).equals("1")) {
			return true;
		} else {
			return false;
		}
	}

}
