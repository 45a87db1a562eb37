/*
 * Builds call-log rows from a List of CalllogItem using the calllog_list_item1 layout, reusing
 * recycled rows through a ViewHolder stored in the row's tag. Each row shows the name or phone,
 * the time, the date and a direction icon. No click listeners are attached to the rows.
 */
package com.aldenia.netphone.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldenia.netphone.R;
import com.aldenia.netphone.model.CalllogItem;

import java.util.List;

public class CalllogAdapter1 extends BaseAdapter {
	protected Activity activity;
	protected List<CalllogItem> rowList;

	public CalllogAdapter1(Activity activity, List<CalllogItem> rowList) {
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions return null, and getView dereferences that result without a
		// check.
		return position < rowList.size() ? rowList.get(position) : null;
	}

	/**
	 * Ids equal positions, so they change whenever items shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.calllog_list_item1, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_calllog_name = (TextView) convertView.findViewById(R.id.textview_calllog_name);
			viewHolder.textview_calllog_num = (TextView) convertView.findViewById(R.id.textview_calllog_num);
			viewHolder.textview_calllog_date = (TextView) convertView.findViewById(R.id.textview_calllog_date);
			viewHolder.imageview_calllog_type = (ImageView) convertView.findViewById(R.id.imageview_calllog_type);
			viewHolder.layout_calllog = convertView.findViewById(R.id.layout_calllog);
			viewHolder.layout_calllog_left = convertView.findViewById(R.id.layout_calllog_left);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CalllogItem calllogItem = (CalllogItem) getItem(position);
		String shijian = calllogItem.getTime();
		// When the name is non-empty, the top line shows it and the second line shows "phone
		// time". When the name is empty or null, the top line shows the phone and the second line
		// shows only the time.
		if (!"".equals(calllogItem.getName()) && calllogItem.getName() != null) {
			viewHolder.textview_calllog_name.setText(calllogItem.getName());
			viewHolder.textview_calllog_num.setText(calllogItem.getPhone()+" "+shijian);
		} else {
			viewHolder.textview_calllog_name.setText(calllogItem.getPhone());
			viewHolder.textview_calllog_num.setText(shijian);
		}
		
		// The left area still carries the item as its tag, even though this adapter does no click
		// handling.
		viewHolder.layout_calllog_left.setTag(calllogItem);
		viewHolder.textview_calllog_date.setText(calllogItem.getDate());

		// "1" gives the incoming icon, "2" the outgoing icon, and anything else the missed icon.
		if (calllogItem.getType().equals("1")) {
			// 来电
			viewHolder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_in));
		} else if (calllogItem.getType().equals("2")) {
			// 去电
			viewHolder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_out));
		} else {
			// 未接
			viewHolder.imageview_calllog_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_calllog_missed));
		}
		return convertView;
	}

	class ViewHolder {
		TextView textview_calllog_name;
		TextView textview_calllog_num;
		TextView textview_calllog_date;
		ImageView imageview_calllog_type;
		View layout_calllog;
		View layout_calllog_left;
	}


}
