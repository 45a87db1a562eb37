/*
 * Lists the device call-log entries for one phone number passed in the launching intent. The title
 * shows the contact name, or the number when there is no name. Each onResume starts a background
 * query on the system CallLog provider through an AsyncQueryHandler. When the query completes,
 * each row becomes a CalllogItem with formatted date and time, and the items are shown through a
 * new CalllogAdapter1. Because the query runs again on every resume, the list picks up calls made
 * while the screen was away.
 */
package com.aldenia.netphone.activity.index;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.widget.ListView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.R;
import com.aldenia.netphone.adapter.CalllogAdapter1;
import com.aldenia.netphone.model.CalllogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalllogActivity extends BaseActivity {
    private String name, number;
    private CalllogQueryHandler asyncQuery;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.base_listview);
        name = getIntent().getStringExtra("name");
        number = getIntent().getStringExtra("number");
        
        // "".equals(null) is false, so a null name falls through to the null check and the title
        // uses the number. The number may itself be null if the intent lacked it.
        if(!"".equals(name) && name != null ){
            setTitleBar(getString(R.string.back_caption),name,null);
        }else{
            setTitleBar(getString(R.string.back_caption),number,null);
        }
        
        asyncQuery = new CalllogQueryHandler(getContentResolver());
        
        listView = (ListView) findViewById(R.id.listview);
        listView.setScrollingCacheEnabled(false); // 不缓存列表图
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 设置列表的选择模式
        listView.setDivider(null);
        listView.setScrollbarFadingEnabled(true);
       
    }
    
    private void reloadData() {
        String[] projection = { CallLog.Calls.DURATION, CallLog.Calls._ID,
                CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                CallLog.Calls.TYPE, CallLog.Calls.DATE };

        // The selection matches the stored number exactly, so the same number in a different
        // format is not found. String.valueOf turns a null number into the text "null".
        // DEFAULT_SORT_ORDER puts the newest calls first, and the token and cookie are not used by
        // the handler.
        asyncQuery.startQuery(0, null,
                CallLog.Calls.CONTENT_URI, projection, "number=?", new String[] { String.valueOf(number) },
                CallLog.Calls.DEFAULT_SORT_ORDER);
    }    

    @Override
    protected void onStart() {
    	
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query is started here rather than in onCreate so that the data is refreshed each
        // time the screen returns to the foreground.
        reloadData();

    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * An inner class so that onQueryComplete can reach listView and the activity.
     * AsyncQueryHandler delivers the result on the thread that created it, here the main thread,
     * so touching the views is allowed.
     */
    private class CalllogQueryHandler extends AsyncQueryHandler {

        public CalllogQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
           // Both formats use the default locale and time zone. A call at 14:05:09 on March 7
           // gives "03-07" and "14:05:09".
           SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
           SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");  
            // With no rows the adapter is left as it was, so a list shown earlier stays on screen.
            // The cursor is closed in both cases.
            if (cursor != null && cursor.getCount() > 0) {
            	
                cursor.moveToFirst();
                List<CalllogItem> list = new ArrayList<CalllogItem>();
                for (int i = 0; i < cursor.getCount(); ++i) {
                    cursor.moveToPosition(i);
                    
                    int numberIdx = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    int nameIdx = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int typeIdx = cursor.getColumnIndex(CallLog.Calls.TYPE);
                    int dateIdx = cursor.getColumnIndex(CallLog.Calls.DATE);
                   
                    String contactnumber = cursor.getString(numberIdx);
                    String contactName = cursor.getString(nameIdx);
                    // The call type is kept as its numeric text, for example "1" for incoming, "2"
                    // for outgoing and "3" for missed.
                    String contactType = cursor.getString(typeIdx);
                    
                    // DATE holds milliseconds since the epoch. It is read as text and parsed back
                    // to a long for each of the two formats.
                    String contactdate = sdf.format(new Date(Long.valueOf(cursor.getString(dateIdx))));
                    String contacttime = sdf1.format(new Date(Long.valueOf(cursor.getString(dateIdx))));
                    // The call length in seconds, read as a long straight from the cursor.
                    long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));

                    if( !"".equals(contactName) && contactName  == null ){
                    }
                    CalllogItem calllogItem = new CalllogItem();
                    calllogItem.setDuration(duration);
                    calllogItem.setName(contactName);
                    calllogItem.setPhone(contactnumber);
                    calllogItem.setType(contactType);
                    calllogItem.setDate(contactdate);
                    calllogItem.setTime(contacttime);
                    list.add(calllogItem);
                }
                listView.setAdapter(new CalllogAdapter1(CalllogActivity.this, list));
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }    
    
    @Override
    protected void handleTitleBarEvent(int id) {
        handleBackAndHomeEvent(id);
    }
}
