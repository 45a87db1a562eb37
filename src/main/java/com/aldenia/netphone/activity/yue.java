/*
 * Shows the logged-in account's balance, remaining call minutes and expiry date. The screen first
 * fills in zero placeholders and hides the minutes and expiry rows unless their GlobleVar flags
 * are exactly 1. refreshMoney fetches the values off the main thread through SiteSDK.getUserMoney,
 * and its callback writes them into the views and into GlobleVar. The back image closes the
 * screen, and the title-bar handler either refetches or closes.
 */
package com.aldenia.netphone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astgo.async.Callback;
import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.http.SiteSDK;
import com.network.util.Util;

import java.util.concurrent.Callable;

public class yue extends BaseActivity
{

	private TextView tv_cb_user, tv_cb_money,
			tv_cb_expiration,tv_cb_timelong;
   private ImageView btn_cancle;
   
   private SiteSDK siteSDK = new SiteSDK();
	
   
   @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        setView(R.layout.yue);
        hideTitleView();
        TextView sys_title_txt = (TextView) findViewById(R.id.title_back);
        sys_title_txt.setText(getString(R.string.query_fee_caption));
        tv_cb_user = (TextView) findViewById(R.id.tv_cb_user);
        tv_cb_money = (TextView) findViewById(R.id.tv_cb_money);
        tv_cb_expiration = (TextView) findViewById(R.id.tv_cb_expiration);
        tv_cb_timelong = (TextView) findViewById(R.id.tv_cb_timelong);
        // These placeholders stay visible until a successful reply arrives. They remain if the
        // fetch fails or the network is down.
        tv_cb_money.setText(getString(R.string.acctname_fee_title)+"0"+getString(R.string.yuan_caption));
        tv_cb_timelong.setText(getString(R.string.acctname_timelong_title)+"0");
        tv_cb_expiration.setText(getString(R.string.expiration_caption)+"0000-00-00");
        if (GlobleVar.Enable_date != 1)
        {
            tv_cb_expiration.setVisibility(View.GONE);
        }
        
        if (GlobleVar.Enable_calltimelong != 1)
        {
        	tv_cb_timelong.setVisibility(View.GONE);
        }
        tv_cb_user.setText(getString(R.string.acctname_caption) + GlobleVar.LoginUsername());
        
        btn_cancle = (ImageView) findViewById(R.id.umeng_fb_back);
        // The activity itself is the listener; checkOtherClick below matches the clicked view
        // against btn_cancle.
        btn_cancle.setOnClickListener(this);
        refreshMoney();
    }


/**
 * Without a network it opens the network settings prompt and returns without querying. Otherwise
 * the Callable runs getUserMoney with the login key and the Callback handles the array. In the
 * array, index 0 is a status where "0" means success, 1 is the balance, 2 is the minutes and 3 is
 * the expiry. For {"0","12.5","30"} the balance shows 12.5 and is stored, the minutes show 30, and
 * the expiry keeps its placeholder.
 */
private void refreshMoney()
{
    if(!Util.isNetWorkAvailable()){
        Util.toNetSeting(yue.this);
        return;
    }
    doAsync(new Callable<String[]>(){

        public String[] call() throws Exception
        {
           return siteSDK.getUserMoney(GlobleVar.loginUserKey());
            
        }
        
    }, new Callback<String[]>(){

        public void onCallback(String[] results)
        {
           if(results == null){
               showToast(getString(R.string.other_error_caption));
               return;
           }
            // Any status other than "0" leaves every field unchanged and shows no message.
            if (results[0].equals("0"))
            {
                if (results.length > 1)
                {
                	tv_cb_money.setText(getString(R.string.acctname_fee_title) +results[1]
                        + getString(R.string.yuan_caption));
 
                	// Stores the balance text in GlobleVar so it is kept outside this screen.
                	GlobleVar.set_Balance(results[1]);

                }
                if (results.length > 2)
                {
                	Log.d("*ASTGO*", " result[2]"+results[2]);
                	
                }
                if (results.length > 2)
                {
                	// The text is set even when the minutes row was hidden in onCreate, so the
                	// flag controls only visibility.
                	tv_cb_timelong.setText(getString(R.string.acctname_timelong_title) +results[2]+getString(R.string.fen_caption));

                }
                if (results.length > 3)
                {
                	tv_cb_expiration.setText(getString(R.string.expiration_caption) + results[3]);

                }

            }
            
        }
        
    });
    

    


}


@Override
protected void checkOtherClick(View v)
{
    if (v == btn_cancle)
    {
        this.finish();
    }
    
    
}

@Override
protected void handleTitleBarEvent(int id)
{
    // button 0 refreshes, any other closes the screen
    if(id == 0)
    {
        refreshMoney();
    }
    else
    {
        finish();
    }
    
}

}
