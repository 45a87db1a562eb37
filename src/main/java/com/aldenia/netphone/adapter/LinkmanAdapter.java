/*
 * Binds ContentValues rows with "name" and "number" keys to linkman_list_item views and calls the
 * host CalloutActivity with the whole row when one is clicked.
 */
package com.aldenia.netphone.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldenia.netphone.R;
import com.aldenia.netphone.activity.CalloutActivity;

import java.util.List;

/**
 * 拨号盘匹配到的联系人；点一行就呼叫，activity 须是 CalloutActivity
 */
public class LinkmanAdapter extends BaseAdapter implements View.OnClickListener {
	protected Activity activity;
	protected List<ContentValues> rowList;

	public LinkmanAdapter(Activity activity, List<ContentValues> rowList) {
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		// rowList is held by reference, so changes made by the caller show up on the next refresh.
		return rowList.size();
	}

	public Object getItem(int position) {
		return rowList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids only match rows while the list is unchanged.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.linkman_list_item, null);
			// The listener is attached once per inflated view; recycled views keep it.
			convertView.setOnClickListener(this);
		}
		ContentValues cv = rowList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(cv.getAsString("name"));
		((TextView) convertView.findViewById(R.id.number)).setText(cv.getAsString("number"));
		// The tag is refreshed on every bind, so a recycled view reports the row it shows now, not
		// the one it was created for.
		convertView.setTag(cv);
		return convertView;
	}

	public void onClick(View v) {
		((CalloutActivity) activity).call((ContentValues) v.getTag());
	}
}
