/*
 * Shows the "url" extra in a WebView when it starts with http, and otherwise as plain text, under
 * the title from the "title" extra; back closes the screen.
 */
package com.aldenia.netphone.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;

/**
 * 打开 "url" 指定的网页，标题为 "title"；不是 http 的地址按文字显示
 */
public class MyWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.webview);
		setTitleBar(getString(R.string.back_caption), getIntent().getStringExtra("title"), null);
		WebView webView = (WebView) findViewById(R.id.webview);
		TextView wb_text = (TextView) findViewById(R.id.wb_text);
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 4 && url.substring(0, 4).equalsIgnoreCase("http")) {
			wb_text.setVisibility(View.GONE);
			webView.getSettings().setJavaScriptEnabled(true);
			// 页面里的链接仍在本界面打开
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(url);
		} else {
			webView.setVisibility(View.GONE);
			wb_text.setText(url);
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);
	}
}
