/*
 * Shows the device call log as a list with one row per contact name or number, and starts calls to
 * a chosen entry. reloadData sends an asynchronous query for the system call log in the provider's
 * default order (newest first). CalllogQueryHandler.onQueryComplete turns the cursor into
 * CalllogItem objects and installs a new CalllogAdapter2 on the ListView. The query runs in
 * onCreate and again in every onResume, so the list is rebuilt whenever the screen returns.
 * startcall picks how to dial from GlobleVar.callsipGet(); call and showlog feed it or open
 * CalllogActivity for one entry.
 */
package com.aldenia.netphone.activity;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.index.CalllogActivity;
import com.aldenia.netphone.adapter.CalllogAdapter2;
import com.aldenia.netphone.common.GlobleVar;
import com.aldenia.netphone.model.CalllogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//通话记录列表
public class CallrecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener,View.OnLongClickListener {
	/**
	 * Created in onCreate before the first reloadData, which needs it to be non-null; the same
	 * handler serves every later query.
	 */
	private CalllogQueryHandler asyncQuery;
	/**
	 * NAME and NUMBER are the ContentValues keys read by call(ContentValues).
	 */
	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String SORT_KEY = "sort_key";
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.base_listview);
		hideTitleView();
		TextView sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.tab_calllog));

		// Must be assigned before reloadData at the end of onCreate, or startQuery would be called
		// on null.
		asyncQuery = new CalllogQueryHandler(getContentResolver());
		listView = (ListView) findViewById(R.id.listview);
		listView.setScrollingCacheEnabled(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setDivider(null);
		listView.setScrollbarFadingEnabled(true);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		reloadData();

	}

	/**
	 * Created on the main thread in onCreate, so onQueryComplete runs on that thread and may set
	 * the ListView adapter directly.
	 */
	private class CalllogQueryHandler extends AsyncQueryHandler {

		public CalllogQueryHandler(ContentResolver cr) {
			super(cr);

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// One formatter gives the month-day part and the other the 24-hour time part of the
			// same call timestamp.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");

			// A null or empty cursor skips the rebuild, so the ListView keeps whatever adapter it
			// already had (none on first load).
			if (null != cursor && cursor.getCount() > 0) {
				cursor.moveToFirst();
				List<CalllogItem> list = new ArrayList<CalllogItem>();

				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);

					int numberColumn = cursor.getColumnIndex(CallLog.Calls.NUMBER);
					int nameColumn = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
					int typeColumn = cursor.getColumnIndex(CallLog.Calls.TYPE);
					int dateColumn = cursor.getColumnIndex(CallLog.Calls.DATE);

					String contactnumber = cursor.getString(numberColumn);
					String contactName = cursor.getString(nameColumn);
					String contactType = cursor.getString(typeColumn);
					// DATE is read as a string and parsed with Long.valueOf as epoch milliseconds;
					// a non-numeric value would throw NumberFormatException.
					String contactdate = sdf.format(new Date(Long.valueOf(cursor
							.getString(dateColumn))));
					String contacttime = sdf1.format(new Date(Long.valueOf(cursor
							.getString(dateColumn))));
					long duration=cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
					// Rows whose number is the literal string "-1" are dropped before the
					// duplicate check.
					if(contactnumber.equals("-1"))
					{
						continue;
					}
					// The duplicate key is the cached name, or the number when the name is null or
					// empty. Rows arrive newest first, so only the most recent call per key is
					// kept. Two numbers saved under one name collapse into a single row.
					String key = contactName;
					if("".equals(contactName) || contactName==null)
					{
						key=contactnumber;
					}
					if(map.containsKey(key))
					{
						continue;
					}
					// The map works as a set of seen keys; value and key are the same string.
					map.put(key, key);

					CalllogItem item = new CalllogItem();
					item.setDuration(duration);
					item.setName(contactName);
					item.setPhone(contactnumber);
					item.setType(contactType);
					item.setDate(contactdate);
					item.setTime(contacttime);
					list.add(item);
					// The cap counts cursor rows, not kept items, and is checked only after a row
					// is added. For example, if row 501 is a duplicate and row 502 is new, row 502
					// is added and then the loop ends.
					if(i>500)
					{
						break;
					}
				}

				listView.setAdapter(new CalllogAdapter2(CallrecordActivity.this, list));

			}
			// The adapter receives the built list, not the cursor, so closing it here does not
			// affect what the list shows.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Token 0 and a null cookie are passed, and onQueryComplete ignores both. With no selection,
	 * every call-log row is requested.
	 */
	private void reloadData() {
		Log.d("*ASTGO*", "--------------------reloadData---------------------------");
		String[] projection = { CallLog.Calls.DURATION,CallLog.Calls._ID,CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.TYPE, CallLog.Calls.DATE };

		asyncQuery.startQuery(0, null, CallLog.Calls.CONTENT_URI, projection, null,
				null, CallLog.Calls.DEFAULT_SORT_ORDER);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-querying on every resume picks up calls made while the screen was hidden. Because
		// onResume also follows onCreate, the first display issues two queries, and each one
		// replaces the adapter.
		reloadData();
	}
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
		handleBackAndHomeEvent(buttonId);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Dispatches on the stored dialing mode: 0 opens a dialog with cancel, callback and SIP
	 * buttons; 1 dials through call_wifi, 2 through call_back, and 3 through call_sip. Any other
	 * value does nothing. These are the values MoreActivity.kc_seting_call stores.
	 */
	public void startcall(final String num,final String name)
	{
		Log.d("*ASTGO*", "GlobleVar.callsipGet()->"+GlobleVar.callsipGet());
		if(GlobleVar.callsipGet()==0)
		{
			// show() runs before setContentView so the dialog window already exists; the custom
			// layout then replaces its default content.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
	        dlg.show();
	        Window window = dlg.getWindow();  
	        window.setContentView(R.layout.verify_call_layout);
	        
	        Button vs_cannel_btn = (Button)window.findViewById(R.id.vs_cannel_btn);
	        vs_cannel_btn.setOnClickListener(new View.OnClickListener()
	            {
	                public void onClick(View v)
	                {           
	                	dlg.cancel();
	                }
	            });
	        Button vs_callback_btn = (Button)window.findViewById(R.id.vs_callback_btn);
	        vs_callback_btn.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	            	// The dialog is dismissed before the call starts, in both the callback and SIP
	            	// handlers.
	            	dlg.cancel();
	            	MyApplication.call_back(num, name);
	            }
	        });
	        Button vs_callsip_btn = (Button)window.findViewById(R.id.vs_callsip_btn);
	        vs_callsip_btn.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v)
	            {
	            	dlg.cancel();
	            	MyApplication.call_sip(num, name);
	            }
	        });
		}
		else if(GlobleVar.callsipGet()==1)
			MyApplication.call_wifi(num, name);
		else if(GlobleVar.callsipGet()==2)
			MyApplication.call_back(num, name);
		else if(GlobleVar.callsipGet()==3)
			MyApplication.call_sip(num, name);
	}
	public void  call(CalllogItem item){
		startcall(item.getPhone(),item.getName());
	}
	/**
	 * getAsString returns null for a missing key, so a ContentValues without NUMBER or NAME passes
	 * null on to startcall.
	 */
	public void  call(ContentValues cv){
		startcall(cv.getAsString(NUMBER),cv.getAsString(NAME));
	}
	/**
	 * Opens CalllogActivity for one entry, passing its phone and name as extras.
	 */
	public void showlog(CalllogItem item)
	{
		Intent xintent=new Intent(this,CalllogActivity.class);
		xintent.putExtra("number", item.getPhone());
		xintent.putExtra("name", item.getName());
		startActivity(xintent);
	}
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
