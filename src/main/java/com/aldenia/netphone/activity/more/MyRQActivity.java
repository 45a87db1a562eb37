/*
 * Renders the download address from GlobleVar as a 300 by 300 QR code in the vs_my_qr image, with
 * a back button in the title bar. The QR writer returns a BitMatrix, which is copied pixel by
 * pixel into an ARGB bitmap.
 */
package com.aldenia.netphone.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;

import java.util.Hashtable;

/**
 * 我的二维码：下载地址的大二维码
 */
public class MyRQActivity extends BaseActivity {
	/** 二维码边长 */
	private static final int QR_SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.myqr);
		setTitleBar(getString(R.string.back_caption), getString(R.string.vs_seting_myrq_str), null);
		String urlText = GlobleVar.downloadurl();
		// An empty address leaves the image view as the layout set it.
		if (urlText.length() > 0) {
			try {
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// Non-ASCII characters in the address are encoded as UTF-8 bytes.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(urlText,
						BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
				int[] pixels = new int[QR_SIZE * QR_SIZE];
				for (int y = 0; y < QR_SIZE; y++) {
					for (int x = 0; x < QR_SIZE; x++) {
						// Row-major index: the module at x=5, y=2 goes to 2*300+5 = 605. Set
						// modules become opaque black, the rest opaque white.
						pixels[y * QR_SIZE + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
				// The stride is QR_SIZE because each row of the array is exactly one bitmap row.
				bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
				((ImageView) findViewById(R.id.vs_my_qr)).setImageBitmap(bitmap);
			} catch (WriterException e) {
				// If encoding fails, no image is set.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);
	}
}
