/*
 * Shows a one-field form for requesting a password reset by phone number and submits it through
 * SiteSDK. onCreate prefills the number from a tel: URI on the launching intent or, failing that,
 * from the "phone" extra. Tapping OK runs checkOtherClick, which checks the field and the network
 * and then calls findpassword on a background task. The number goes with an uppercase hex MD5 of
 * the trimmed number plus a fixed suffix. The callback treats result[0] as a status code: it
 * closes the screen on "0" and otherwise shows result[1].
 */
package com.aldenia.netphone.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.security.MessageDigest;
import java.util.concurrent.Callable;

public class FindPwdActivity extends BaseActivity {
	private SiteSDK siteSDK = new SiteSDK();
	private EditText fp_e164_field;
	private Button btn_ok;
	private TextView login_app_name;
	
	private String phone = "";

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		
	}

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.vs_getpwd_layout);
		 hideTitleView();
		 login_app_name = (TextView)findViewById(R.id.sys_title_txt);
		 login_app_name.setText(getString(R.string.app_name));
		 // URI data takes priority over the extra. For "tel:12345", substring(4) drops the
		 // four-character prefix and leaves "12345"; a URI with any other scheme leaves phone as
		 // "".
		 if(this.getIntent().getData()!=null){
			  if(this.getIntent().getData().toString().startsWith("tel:")){
				  phone = this.getIntent().getData().toString().substring(4);
			  }
		  }else{
			  // LoginActivity sets this extra from its account field when opening this screen.
			  phone = this.getIntent().getStringExtra("phone");
		  }
		 fp_e164_field = (EditText) findViewById(R.id.fp_e164_field);
		 fp_e164_field.setText(phone);
		 btn_ok = (Button) findViewById(R.id.btn_ok);
		 btn_ok.setOnClickListener(this);
	}
	/**
	 * Hashes the bytes of s in the platform default charset and renders all 16 digest bytes as 32
	 * uppercase hex characters. Any exception is logged and produces null.
	 */
	public final static String MD5(String s) {
    	char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};       
        try {
            byte[] btInput = s.getBytes();
           
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
          
            byte[] md = mdInst.digest();
           	// 将密文转换成16进制字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to an int, and the mask keeps only its high nibble. For
                // 0xAB (-85), this line writes 'A' and the next writes 'B'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	@Override
	protected void checkOtherClick(View sender) {
		 if (sender == btn_ok) {
			 // Only an exactly empty field is rejected, so whitespace-only input reaches the
			 // server.
			 if("".equals(fp_e164_field.getText().toString())){
				 showToast(getString(R.string.tel_isnot_null_caption));
				 return;
			 }
			 if (!Util.isNetWorkAvailable()) {
				 Util.toNetSeting(FindPwdActivity.this);
				  return;
			 }
			 doAsync(new Callable<String[]>() {			
					@Override
					public String[] call() throws Exception {
						// The number argument is sent untrimmed, while the hash input is trimmed,
						// so surrounding spaces change one but not the other.
						return FindPwdActivity.this.siteSDK.findpassword(
								fp_e164_field.getText().toString(),
								MD5(fp_e164_field.getText().toString().trim() + "YOUR_SALT"));
					}
				
					
				}, new Callback<String[]>() {
				
					public void onCallback(String[] result) {
						// A null result counts as a general failure. A non-"0" code shows
						// result[1] as the server's message, so such a reply needs at least two
						// elements.
						if (result == null) {
							FindPwdActivity.this.showToast(getString(R.string.other_error_caption));
						} else {
							if (result[0].equals("0")) {
								FindPwdActivity.this.showLongToast(getString(R.string.get_pwd_submit_caption));
								finish();
							}else{
								showToast(result[1]);
							}
						}
					}
				});
		 }	
	}
}
