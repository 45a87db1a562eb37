/*
 * Personal page: shows the logged-in account, a QR code of the app's download address, and rows
 * that open web pages, the QR screen, SMS sharing or the settings screen. Captions and most page
 * addresses come from GlobleVar. Before a page opens, the "[regnum]" placeholder in its address is
 * replaced with the login username, and gotoLink passes the result to MyWebActivity. createImage
 * draws the QR code once during onCreate.
 */
package com.aldenia.netphone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.more.MyRQActivity;
import com.aldenia.netphone.activity.more.MyWebActivity;
import com.aldenia.netphone.common.GlobleVar;

import java.util.Hashtable;

public class MyselfActivity extends BaseActivity {
	/**弹我的二维码*/
	private ImageView rl_weima;
	/**个人信息*/
	private TextView vs_myselft_account;
	/**免费开户*/
	private RelativeLayout rl_new_account;
	/**个人信息、弹二维码*/
	private RelativeLayout rl_my_account;
	/**邀请朋友*/
	private RelativeLayout rl_invite_friends;
	/**系统设置*/
	private RelativeLayout rl_kc_setting;
	/**联网网站*/
	private RelativeLayout rl_homepage;
	/**帮助*/
	private RelativeLayout rl_help;
	/**关于*/
	private RelativeLayout vs_myself_about;
	/**网络后台*/
	private RelativeLayout rl_webadmin;
	/*其他控件**/
	private TextView tv_myself_about;
	private TextView tv_help;
	private TextView tv_homepage;
	private TextView tv_new_account;
	
	/** 二维码宽 */
	private int QR_WIDTH = 150;
	/** 二维码高 */
	private int QR_HEIGHT = 150;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.fragment_myself);
		hideTitleView();
		TextView sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.more_caption));

		vs_myselft_account = (TextView) findViewById(R.id.vs_myselft_account);
		// Shows the account caption followed directly by GlobleVar.loginUserKey(), with no
		// separator.
		vs_myselft_account.setText(getString(R.string.vs_myselft_account) + GlobleVar.loginUserKey());
		vs_myselft_account.setOnClickListener(this);

		rl_weima = (ImageView) findViewById(R.id.rl_weima);
		rl_weima.setOnClickListener(this);

		rl_my_account = (RelativeLayout) findViewById(R.id.rl_my_account);
		rl_my_account.setOnClickListener(this);

		// Runs only after rl_weima is assigned, because createImage writes the bitmap straight
		// into that ImageView.
		createImage();

		rl_new_account = (RelativeLayout) findViewById(R.id.rl_new_account);
		rl_new_account.setOnClickListener(this);

		rl_invite_friends = (RelativeLayout) findViewById(R.id.rl_invite_friends);
		rl_invite_friends.setOnClickListener(this);

		rl_kc_setting = (RelativeLayout) findViewById(R.id.rl_kc_setting);
		rl_kc_setting.setOnClickListener(this);

		rl_homepage = (RelativeLayout) findViewById(R.id.rl_homepage);
		rl_homepage.setOnClickListener(this);
		
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(this);

		rl_webadmin = (RelativeLayout) findViewById(R.id.rl_webadmin);
		rl_webadmin.setOnClickListener(this);
		
		vs_myself_about=(RelativeLayout)findViewById(R.id.vs_myself_about);
		vs_myself_about.setOnClickListener(this);

		tv_myself_about=(TextView)findViewById(R.id.tv_myself_about);
		tv_help=(TextView)findViewById(R.id.tv_help);
		tv_homepage=(TextView)findViewById(R.id.tv_homepage);
		tv_new_account=(TextView)findViewById(R.id.tv_new_account);

        // The row captions come from GlobleVar rather than string resources, so they follow the
        // values stored there.
        tv_myself_about.setText(GlobleVar.service_caption());
		tv_help.setText(GlobleVar.help_caption());
		tv_homepage.setText(GlobleVar.gotowap_caption());
		tv_new_account.setText(GlobleVar.newffers_caption());

	}

	@Override
	protected void checkOtherClick(View sender) {
		if (sender == rl_new_account) {
			Log.i("*ASTGO*", GlobleVar.Newffers());
			String url = GlobleVar.Newffers();
			// String.replace swaps every occurrence of "[regnum]". For example, "...?u=[regnum]"
			// with username 8001 becomes "...?u=8001"; an address without the placeholder passes
			// through unchanged.
			url=url.replace("[regnum]", GlobleVar.LoginUsername());
			gotoLink(url);
		} else if (sender == rl_my_account || sender == rl_weima
				|| sender == vs_myselft_account) {
			Log.i("*ASTGO*", "checkOtherClick：rl_my_account");
			Intent intent = new Intent(this, MyRQActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == rl_invite_friends) {
			ShareSMS();
		} else if (sender == rl_kc_setting) {
			Log.i("*ASTGO*", "checkOtherClick：rl_kc_setting");
			Intent intent = new Intent(this, MoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (sender == rl_homepage) {
			Log.i("*ASTGO*", "checkOtherClick："+GlobleVar.gotowap());
			String url = GlobleVar.gotowap();
			url = url.replace("[regnum]", GlobleVar.LoginUsername());
			gotoLink(url);
		} else if (sender == rl_help) {
			Log.i("*ASTGO*", "checkOtherClick："+GlobleVar.help());
			String url = GlobleVar.help();
			url=url.replace("[regnum]", GlobleVar.LoginUsername());
			gotoLink(url);
		} else if (sender == vs_myself_about) {
			Log.i("*ASTGO*", "checkOtherClick：vs_myself_about"+GlobleVar.service());
			String url = GlobleVar.service();
			url = url.replace("[regnum]", GlobleVar.LoginUsername());
			gotoLink(url);
		} else if (sender == rl_webadmin) {
			// This address is fixed and gets no "[regnum]" substitution, unlike the other rows.
			String url="http://admin.example:1733/astgo2015/";
			Log.i("*ASTGO*", "checkOtherClick：rl_webadmin"+url);
			gotoLink(url);
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
	
	private void ShareQQ() {
	}
	/**
	 * The "smsto:" URI has no recipient, so the user picks one in the messaging app. The body
	 * joins the two hint strings, the app name and the download address with no separators.
	 */
	private void ShareSMS()
    {
    	Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", getString(R.string.share_used_hit)
				+getString(R.string.app_name)+getString(R.string.share_download_hit)+GlobleVar.downloadurl());
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivityForResult(sendIntent, 1002);
    }
	/**
	 * Any exception from building or starting the intent is caught and dropped, so a failure
	 * leaves this screen as it is with no message.
	 */
	private void gotoLink(String url) {
		try {
			Intent intent = new Intent(this, MyWebActivity.class);
			intent.putExtra("url", url);
			// Every page opened this way gets the app name as its title, whichever row was tapped.
			intent.putExtra("title", getString(R.string.app_name));
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Encodes the download address as a 150 by 150 QR code and shows it in rl_weima.
	 */
	private void createImage() {
		try {
			QRCodeWriter writer = new QRCodeWriter();

			String urlText = GlobleVar.downloadurl();

			Log.i("*ASTGO*", "生成的文本：" + urlText);
			// A null or empty address skips encoding, so rl_weima keeps the image from its layout.
			if (urlText == null || "".equals(urlText) || urlText.length() < 1) {
			} else {
				// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
				BitMatrix martix = writer.encode(urlText,
						BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT);

				// This first matrix is only used to print its size; the bitmap comes from the
				// second encode, which sets the UTF-8 hint.
				System.out.println("w:" + martix.getWidth() + "h:"
						+ martix.getHeight());

				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(urlText,
						BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				// Pixels are stored row-major, index y * QR_WIDTH + x. For example, x=3, y=2 gives
				// 2*150+3 = 303.
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {
						if (bitMatrix.get(x, y)) {
							// Set modules become opaque black and clear ones opaque white, both
							// with full alpha.
							pixels[y * QR_WIDTH + x] = 0xff000000;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}

					}
				}

				// setPixels uses QR_WIDTH as the stride, matching the row-major layout of the
				// pixels array.
				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
						Bitmap.Config.ARGB_8888);
				// 通过像素数组生成bitmap
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				rl_weima.setImageBitmap(bitmap);

			}
		} catch (WriterException e) {
			// Only WriterException is caught; it is printed, and rl_weima keeps its previous
			// image.
			e.printStackTrace();
		}
	}
}
