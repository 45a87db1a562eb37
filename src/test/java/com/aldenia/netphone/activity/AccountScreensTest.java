/*
 * Exercises the login, registration, password and balance screens and checks how each reacts to
 * the server's answers. For every refusal it checks which toast appears, what ends up stored in
 * GlobleVar and which screen opens next. Tests start activities through the shared support class,
 * fill fields with type(), press buttons with click() and read results through nextToast() and
 * started(). GlobleVar holds process-wide static state, so registration tests switch REG_TYPE and
 * REG_CODE and the @After hook restores them. The last test calls SiteSDK directly, without any
 * screen, to pin the arrays it returns.
 */
package com.aldenia.netphone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenia.netphone.AppTestSupport;
import com.aldenia.netphone.MainTabActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.login.FindPwdActivity;
import com.aldenia.netphone.activity.login.LoginActivity;
import com.aldenia.netphone.activity.login.RegActivity;
import com.aldenia.netphone.activity.login.RegPageActivity;
import com.aldenia.netphone.activity.login.Regstep1Activity;
import com.aldenia.netphone.activity.login.Regstep2Activity;
import com.aldenia.netphone.activity.more.ModiPwdActivity;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

	/**
	 * The registration mode flags are static and outlive a test, so they are reset here. A
	 * leftover REG_TYPE of 1 or 2 would send the next test's register button to a different
	 * screen, as registerByPhone and registrationCodeStepsLeadToRegistration show.
	 */
	@After
	public void defaults() {
		GlobleVar.REG_TYPE = 3;
		GlobleVar.REG_CODE = 0;
	}

	/**
	 * Replaces the field's whole text, so typing again into the same id overwrites the old value
	 * instead of appending. The refusal tests rely on this to retry with one field changed.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Resolves a string resource through the application, so assertions compare against the exact
	 * text the screens show.
	 */
	private String text(int res) {
		return app.getString(res);
	}

	/**
	 * Returns null when nothing was started, which lets a test assert that a screen stayed put;
	 * otherwise it returns only the target class name.
	 */
	private static String started(Activity a) {
		Intent next = nextStarted(a);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void loginStoresAccountAndSettingsThenOpensMainScreen() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.vs_login_phone_edit, "13800000001");
		type(login, R.id.vs_longin_password_edit, "123456");
		click(login, R.id.btn_login);
		// Login does not complete synchronously, so the test waits for the screen to finish before
		// reading GlobleVar. After that it expects the account, the SIP user name and every
		// setting carried by the login answer to be stored: download link, balance, captions,
		// banner image, shop id and the date switch.
		waitFor(login::isFinishing);
		assertEquals(MainTabActivity.class.getName(), started(login));
		assertEquals("13800000001", GlobleVar.LoginUsername());
		assertEquals("123456", GlobleVar.Loginpassword());
		assertEquals("13800000001", GlobleVar.sipusername());
		assertEquals("http://voip.example:1733/app/download.html", GlobleVar.downloadurl());
		assertEquals("50.00", GlobleVar.Balance());
		assertEquals("客服中心", GlobleVar.service_caption());
		assertEquals("欢迎使用网络电话，拨打全国长途每分钟只要一毛钱！", GlobleVar.subtitles());
		assertEquals("http://voip.example:1733/img/banner1.png", GlobleVar.gallery_imageurl(1));
		assertEquals("1001", GlobleVar.vshopid());
		assertEquals(1, GlobleVar.Enable_date);
	}

	@Test
	public void loginRefusalsEachSaySo() {
		LoginActivity login = start(LoginActivity.class);
		// The checks run in order: an empty account, then an unknown account, then a wrong
		// password. Each one produces its own toast, and the screen never finishes.
		click(login, R.id.btn_login);
		assertEquals(text(R.string.acctname_isnot_null_caption), nextToast());
		type(login, R.id.vs_login_phone_edit, "13900000000");
		type(login, R.id.vs_longin_password_edit, "123456");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.login_error1_caption), nextToast());
		type(login, R.id.vs_login_phone_edit, "13800000001");
		type(login, R.id.vs_longin_password_edit, "000000");
		click(login, R.id.btn_login);
		assertEquals(text(R.string.login_error2_caption), nextToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginSimNumberShowPasswordClearButtonsAndBackAsks() {
		// The SIM line number with its +86 country prefix must fill the phone field as the bare
		// number, so +8613812345678 becomes 13812345678.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613812345678");
		LoginActivity login = start(LoginActivity.class);
		assertEquals("13812345678", ((EditText) login.findViewById(R.id.vs_login_phone_edit)).getText().toString());
		EditText password = login.findViewById(R.id.vs_longin_password_edit);
		password.setText("secret");
		// The clear button becomes visible once the password field holds text.
		assertEquals(View.VISIBLE, login.findViewById(R.id.vs_longin_password_eidt_del).getVisibility());
		click(login, R.id.set_password_show_btn);
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(login, R.id.vs_longin_password_eidt_del);
		assertEquals("", password.getText().toString());
		// Pressing back on the login screen opens a confirmation dialog instead of finishing the
		// screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.vs_setiong_exit_dialog_hint),
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithCardChecksInOrderThenOpensAccount() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_regcard);
		assertEquals(RegPageActivity.class.getName(), started(login));
		RegPageActivity reg = start(RegPageActivity.class);
		// Card registration validates in a fixed order, and each failure shows its toast before
		// the next field is looked at. The order is: empty phone, a malformed ten-digit number
		// starting with 2, empty card name, wrong card password, then success.
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.tel_isnot_null_caption), nextToast());
		type(reg, R.id.reg_phone, "2380000000");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.phone_code_error), nextToast());
		type(reg, R.id.reg_phone, "13800000009");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.pay_err_cardname_isnot_null), nextToast());
		type(reg, R.id.login_cardname, "88880001");
		type(reg, R.id.login_cardpassword, "9999");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.reg_error2_caption), nextToast());
		type(reg, R.id.login_cardpassword, "1234");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.reguser_ok_caption), nextToast());
		// A successful card registration returns to login and saves the new phone and the card
		// password as the login credentials.
		assertEquals(LoginActivity.class.getName(), started(reg));
		assertEquals("13800000009", GlobleVar.LoginUsername());
		assertEquals("1234", GlobleVar.Loginpassword());
		// the card is used now
		RegPageActivity again = start(RegPageActivity.class);
		type(again, R.id.reg_phone, "13800000008");
		type(again, R.id.login_cardname, "88880001");
		type(again, R.id.login_cardpassword, "1234");
		click(again, R.id.reg_ok_btn);
		assertEquals(text(R.string.reg_error3_caption), nextToast());
	}

	@Test
	public void registerByPhone() {
		GlobleVar.REG_TYPE = 1;
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_reg);
		assertEquals(RegActivity.class.getName(), started(login));
		RegActivity reg = start(RegActivity.class);
		type(reg, R.id.reg_et_nickname, "1380000");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.phone_code_error), nextToast());
		type(reg, R.id.reg_et_nickname, "13800000007");
		type(reg, R.id.login_password, "abc123");
		type(reg, R.id.login_re_password, "abc124");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.pwd_confirm_err_caption), nextToast());
		type(reg, R.id.login_re_password, "abc123");
		click(reg, R.id.reg_ok_btn);
		assertEquals(text(R.string.reguser_ok_caption), nextToast());
		assertEquals(LoginActivity.class.getName(), started(reg));
		assertEquals("13800000007", GlobleVar.LoginUsername());
		assertEquals("abc123", GlobleVar.Loginpassword());
		RegActivity taken = start(RegActivity.class);
		type(taken, R.id.reg_et_nickname, "13800000007");
		click(taken, R.id.reg_ok_btn);
		// Registering a phone that already exists shows the generic error caption with the result
		// code 1 appended.
		assertEquals(text(R.string.reg_error_caption) + "1", nextToast());
	}

	@Test
	public void registrationCodeStepsLeadToRegistration() {
		// With REG_TYPE 2 and REG_CODE 1, the register button leads into the two-step code flow.
		// Step one hands the code and the phone to step two as extras. Step two compares the typed
		// text with its own regcode field, which a resend replaces.
		GlobleVar.REG_TYPE = 2;
		GlobleVar.REG_CODE = 1;
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.btn_reg);
		assertEquals(Regstep1Activity.class.getName(), started(login));
		Regstep1Activity step1 = start(Regstep1Activity.class);
		type(step1, R.id.vs_register_edit, "13800000006");
		click(step1, R.id.vs_register_next_btn);
		waitFor(step1::isFinishing);
		Intent toStep2 = nextStarted(step1);
		String code = toStep2.getStringExtra("regcode");
		// Only the shape of the code is fixed, four or more digits, not its value.
		assertTrue(code.matches("\\d{4,}"));
		assertEquals("13800000006", toStep2.getStringExtra("phone"));

		Regstep2Activity step2 = start(Regstep2Activity.class, toStep2);
		TextView countdown = step2.findViewById(R.id.vs_msg_verify_agin_time);
		// Five seconds of main-looper time must lower the countdown below 90, so the countdown
		// runs on the looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(Integer.parseInt(countdown.getText().toString()) < 90);
		click(step2, R.id.vs_msg_verify_agin_layout);
		// A resend restarts the countdown at 90 and may change regcode, so the current code is
		// read back by reflection.
		waitFor(() -> countdown.getText().toString().equals("90"));
		String resent = ReflectionHelpers.getField(step2, "regcode");
		// Types a value that is certain to differ from the current code: the original code if the
		// resend changed it, otherwise 0.
		type(step2, R.id.vs_msg_verify_edit, code.equals(resent) ? "0" : code);
		click(step2, R.id.vs_msg_verify_next_btn);
		assertEquals(text(R.string.vs_code_erro), nextToast());
		type(step2, R.id.vs_msg_verify_edit, resent);
		click(step2, R.id.vs_msg_verify_next_btn);
		Intent toReg = nextStarted(step2);
		assertEquals(RegActivity.class.getName(), toReg.getComponent().getClassName());
		RegActivity reg = start(RegActivity.class, toReg);
		EditText phone = reg.findViewById(R.id.reg_et_nickname);
		assertEquals("13800000006", phone.getText().toString());
		// The phone number from the code steps is carried into registration and can no longer be
		// edited there.
		assertFalse(phone.isFocusable());

		Regstep1Activity registered = start(Regstep1Activity.class);
		// An already-registered number makes step one show a dialog instead of moving on to step
		// two.
		type(registered, R.id.vs_register_edit, "13800000001");
		click(registered, R.id.vs_register_next_btn);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(text(R.string.vs_reg_dialog_msg), ((TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void findPassword() {
		FindPwdActivity find = start(FindPwdActivity.class);
		// The order is: empty phone, then an account the server does not know, then a known
		// account. The known account sends the password and closes the screen.
		click(find, R.id.btn_ok);
		assertEquals(text(R.string.tel_isnot_null_caption), nextToast());
		type(find, R.id.fp_e164_field, "13900000000");
		click(find, R.id.btn_ok);
		assertEquals("账号不存在", nextToast());
		type(find, R.id.fp_e164_field, "13800000001");
		click(find, R.id.btn_ok);
		assertEquals(text(R.string.get_pwd_submit_caption), nextToast());
		assertTrue(find.isFinishing());
	}

	@Test
	public void balanceShowsAccountAndHidesSwitchedOffRows() {
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.Enable_date = 1;
		GlobleVar.Enable_calltimelong = 1;
		yue balance = start(yue.class);
		TextView money = balance.findViewById(R.id.tv_cb_money);
		// The balance rows are filled asynchronously from the account lookup. The remaining-time
		// row obeys Enable_calltimelong and the expiry row obeys Enable_date; with both switches
		// at 0 the rows are GONE.
		waitFor(() -> money.getText().toString().contains("50.00"));
		assertEquals("余额：50.00元", money.getText().toString());
		assertEquals("剩余时长：120分钟", ((TextView) balance.findViewById(R.id.tv_cb_timelong)).getText().toString());
		assertEquals("有效期至：2027-12-31", ((TextView) balance.findViewById(R.id.tv_cb_expiration)).getText().toString());
		GlobleVar.Enable_date = 0;
		GlobleVar.Enable_calltimelong = 0;
		yue hidden = start(yue.class);
		assertEquals(View.GONE, hidden.findViewById(R.id.tv_cb_expiration).getVisibility());
		assertEquals(View.GONE, hidden.findViewById(R.id.tv_cb_timelong).getVisibility());
		// Enable_calltimelong is static and is not reset by the @After hook, so it is put back to
		// 1 here.
		GlobleVar.Enable_calltimelong = 1;
	}

	@Test
	public void changePassword() {
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.Loginpassword("123456");
		ModiPwdActivity modi = start(ModiPwdActivity.class);
		click(modi, R.id.vs_resetpwd_btn);
		assertEquals(text(R.string.vs_pwd_isnull_str), nextToast());
		type(modi, R.id.vs_old_password_edit, "111111");
		// The new password contains &, + and %, which carry meaning in URL-encoded form data. The
		// final login with it therefore proves the password was sent and stored unchanged.
		type(modi, R.id.vs_new_password_edit, "2&2+2%2");
		click(modi, R.id.vs_resetpwd_btn);
		assertEquals("修改失败原密码错误", nextToast());
		type(modi, R.id.vs_old_password_edit, "123456");
		click(modi, R.id.vs_resetpwd_btn);
		assertEquals("修改成功！", nextToast());
		// After a successful change the saved password is wiped and a logout broadcast is sent, so
		// the user has to log in again.
		assertEquals("", GlobleVar.Loginpassword());
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.aldenia.netphone.logout".equals(i.getAction())));
		assertEquals("0", new SiteSDK().userLogin("13800000001", "2&2+2%2")[0]);
	}

	@Test
	public void accountCallsWithoutScreens() {
		// Each SiteSDK call returns a String array whose first element is a result code, with 0
		// meaning success, followed by any payload.
		SiteSDK sdk = new SiteSDK();
		// The first payment with the card returns 0 and the new balance: the 50.00 balance from
		// the login test plus the card's 30 gives 80.00. Reusing the card returns 2, and paying
		// for 13900000000, an account the login test shows as unknown, returns 1.
		assertArrayEquals(new String[] {"0", "80.00"}, sdk.pay("13800000001", "88880001", "1234", "1", "30"));
		assertEquals("2", sdk.pay("13800000001", "88880001", "1234", "1", "30")[0]);
		assertEquals("1", sdk.pay("13900000000", "88880002", "5678", "1", "20")[0]);
		assertArrayEquals(new String[] {"0", "http://voip.example:1733/app/astgo.apk"}, sdk.checkVer());
		// Recommending the unknown 13900000000 fails with 1. Recommending 13800000002 succeeds
		// once with 0 and is refused with 2 the second time.
		assertEquals("1", sdk.recommendgetfee("13800000001", "13900000000")[0]);
		assertEquals("0", sdk.recommendgetfee("13800000001", "13800000002")[0]);
		assertEquals("2", sdk.recommendgetfee("13800000001", "13800000002")[0]);
		assertArrayEquals(new String[] {"0", "5"}, sdk.getIntroducermoney("13800000001"));
		// billing stand-ins answer unpaid and credit nothing
		assertEquals("1", sdk.forcePay("13800000001")[0]);
		assertEquals("1", sdk.withdraw("13800000001", "shop", "nick")[0]);
		assertEquals("1", sdk.alipayOnlinePayStart("13800000001", "123456", "s", "b", "10", "1", "0", "0")[0]);
		assertEquals("1", sdk.YeePayOnlinePayStart("13800000001", "123456", "s", "b", "10", "1", "x", "c", "p")[0]);
		assertEquals("1", sdk.astgoOnlinePayStart("13800000001", "123456", "s", "b", "10", "1", "c", "p")[0]);
		// The balance ends at 85.00, above the 80.00 left after paying, while every payment start
		// in between reported 1.
		assertEquals("85.00", sdk.getUserMoney("13800000001")[1]);
	}
}
