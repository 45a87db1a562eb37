/*
 * Shows an in-app web shop page, or a plain text message when there is no usable web address.
 * onCreate builds a shop URL carrying the login key, shop id, password and an MD5 token; a
 * non-trivial GlobleVar.ACCT_URL1 replaces it entirely. loadurl then decides between the WebView
 * and the TextView. The url field is written once in onCreate and read by loadurl, so onCreate
 * must set it before loadurl runs.
 */
package com.aldenia.netphone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VshopActivity extends BaseActivity
{
	private WebView mWebView;
	private TextView wb_text;
	private String url="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setView(R.layout.webview);
        hideTitleView();
    
        mWebView = (WebView) findViewById(R.id.webview);
        wb_text = (TextView) findViewById(R.id.wb_text);
        // The token input is the login key, a fixed string, the shop id and the password joined
        // with no separators; md5 turns it into 32 lowercase hex characters.
        String token = GlobleVar.loginUserKey()+ "YOUR_SHOP_KEY" + GlobleVar.vshopid()+GlobleVar.Loginpassword();
        	token = md5(token);
        	url="http://wap.shop.example:1733/shop/mobile/index.php?agentid="+GlobleVar.vshopid()+"&tonew=1&phone="+GlobleVar.loginUserKey()+"&pwd="+GlobleVar.Loginpassword()+"&token="+token;
        	// Only a trimmed ACCT_URL1 longer than 10 characters wins, so a blank or very short
        	// value keeps the built shop URL.
        	if(GlobleVar.ACCT_URL1.trim().length()>10)
        	{
        		url=GlobleVar.ACCT_URL1;
        	}
        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象
       

        mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持JAVASCRIPT;
        mWebView.getSettings().setBuiltInZoomControls(true);
        loadurl();

    } 
    
    protected void loadurl()
    {
    	
  
        if (url.length() > 4)
        {
            if (url.substring(0, 4).equalsIgnoreCase("http"))
            {
                mWebView.setVisibility(View.VISIBLE);
                wb_text.setVisibility(View.GONE);
                try
                {
                    mWebView.loadUrl(url);
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                mWebView.setVisibility(View.GONE);
                wb_text.setVisibility(View.VISIBLE);
                wb_text.setText(url);
            }

        }
        else
        {
            mWebView.setVisibility(View.GONE);
            wb_text.setVisibility(View.VISIBLE);
            wb_text.setText(url);
        }

        
       
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Every requested URL is reloaded into this same view, and returning true stops
                // the default handling.
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    protected void onResume()
    {
        super.onResume();

    }
    
    
    
    @Override
    protected void handleTitleBarEvent(int id) {
        
    }


    /**
     * Hashes the UTF-8 bytes of the input with MD5 and returns the 16-byte digest as 32 lowercase
     * hex characters. The checked exceptions are rethrown unchecked.
     */
    public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking turns the signed byte into 0–255, so -1 becomes 255 and prints as "ff".
			// Values below 16 get a leading zero: 0x0A prints "0a", not "a", which keeps the
			// output length fixed.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
    

	
    
}
