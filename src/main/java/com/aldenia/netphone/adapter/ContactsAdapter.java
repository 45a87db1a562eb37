/*
 * Cursor adapter over phone-number rows from the contacts provider, meant to drive suggestions in
 * an AutoCompleteTextView. Each row shows the contact's display name and number (column data1),
 * and a share button tagged with that number. runQueryOnBackgroundThread supplies the filtered
 * cursor, matching the text box contents against name, sort key and number. convertToString turns
 * a chosen row back into its number.
 */
package com.aldenia.netphone.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.aldenia.netphone.R;

@SuppressLint("NewApi")
public class ContactsAdapter extends CursorAdapter{

	/**
	 * Provider access used by the default filtering query.
	 */
	private ContentResolver mContent;
	private View.OnClickListener share_listener;
	/**
	 * Source of the filter text. It is only set by the four-argument constructor.
	 */
	private AutoCompleteTextView acm=null;
	
	public ContactsAdapter(Context context, Cursor c) {
		super(context, c);
		mContent = context.getContentResolver();
	}
	
	public ContactsAdapter(Context context, Cursor c,View.OnClickListener btn_listener,AutoCompleteTextView acm) {
		super(context, c);
		mContent = context.getContentResolver();
		this.share_listener=btn_listener;
		this.acm=acm;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// newView fills the row as well. CursorAdapter also calls bindView on new rows, and that
		// is where the share listener gets attached.
		View view = inflater.inflate(R.layout.contact_list_item, null);
		
		TextView username = (TextView) view.findViewById(R.id.display_name);
		TextView phoneno1 = (TextView) view.findViewById(R.id.number);
		Button share=(Button)view.findViewById(R.id.share);
		
		String phone=cursor.getString(cursor.getColumnIndexOrThrow("data1"));
		phoneno1.setText(phone);
		username.setText(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
		share.setTag(phone);
		return view;
	}

	@SuppressWarnings("deprecation")
	public void bindView(View view, Context context, Cursor cursor) {
		TextView username = (TextView) view.findViewById(R.id.display_name);
		TextView phoneno1 = (TextView) view.findViewById(R.id.number);
		Button share=(Button)view.findViewById(R.id.share);
		// The listener is set on every bind, so recycled rows keep the current listener. The
		// button's tag is the number the listener can read.
		share.setOnClickListener(this.share_listener);
		
		String phone=cursor.getString(cursor.getColumnIndexOrThrow("data1"));
		phoneno1.setText(phone);
		username.setText(cursor.getString(cursor.getColumnIndexOrThrow("display_name")));
		share.setTag(phone);
	}

	@SuppressWarnings("deprecation")
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cur=null;

		// A FilterQueryProvider set from outside takes precedence over the built-in contacts
		// query.
		if (getFilterQueryProvider() != null) {
			cur=getFilterQueryProvider().runQuery(constraint);
		}
		else{	
			String arrs[]=null;
		
			// The text is read from acm rather than from constraint. Wrapping it in % matches it
			// anywhere, so "an" matches "Dan", "Anna" or a number containing it.
			if (acm.getText().toString()!= null) {
				// the same text is matched against name, sort key and number
				arrs=new String[]{'%'+acm.getText().toString()+'%','%'+acm.getText().toString()+'%','%'+acm.getText().toString()+'%'};
			}
			
			// A null projection returns every column. Rows are sorted by sort_key using the
			// device's localized collation.
			cur= mContent.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
					"display_name like? or sort_key like? or data1 like?", arrs,"sort_key COLLATE LOCALIZED asc"); 
		}
		
		return  cur;
	}

	@Override
	public CharSequence convertToString(Cursor cursor) {
		// Selecting a suggestion puts the phone number, not the name, into the text box.
		return cursor.getString(cursor
				.getColumnIndexOrThrow("data1"));
	}
}
