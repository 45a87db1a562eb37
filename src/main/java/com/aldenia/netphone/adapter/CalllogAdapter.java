/*
 * Feeds call-log rows from a List of CalllogItem into a list view, reusing recycled rows through a
 * ViewHolder kept in each row's tag. getView writes the name, number, time, date and a direction
 * icon for each row. It also tags two clickable areas differently, so the shared onClick can tell
 * which area was tapped from the tag's type. The list is read live, so its current size is the row
 * count.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalllogAdapter extends BaseAdapter implements View.OnClickListener {
	protected Activity activity;
	protected List<CalllogItem> rowList;
	
	public CalllogAdapter(Activity activity, List<CalllogItem> rowList) {
		this.activity = activity;
		this.rowList = rowList;
	}

	public int getCount() {
		return rowList.size();
	}

	public Object getItem(int position) {
		// A position past the end returns null rather than throwing. getView casts this result and
		// uses it directly.
		return position < rowList.size() ? rowList.get(position) : null;
	}

	/**
	 * Row ids are just positions, so they are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated and their child views looked up only once. The click listeners are
		// also attached once here and carried along when the row is recycled.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.calllog_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_calllog_name = (TextView) convertView.findViewById(R.id.textview_calllog_name);
			viewHolder.textview_calllog_num = (TextView) convertView.findViewById(R.id.textview_calllog_num);
			viewHolder.textview_calllog_date = (TextView) convertView.findViewById(R.id.textview_calllog_date);
			viewHolder.imageview_calllog_type = (ImageView) convertView.findViewById(R.id.imageview_calllog_type);
			viewHolder.layout_calllog = convertView.findViewById(R.id.layout_calllog);
			viewHolder.layout_calllog.setOnClickListener(this);
			viewHolder.layout_calllog_left = convertView.findViewById(R.id.layout_calllog_left);
			viewHolder.layout_calllog_left.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CalllogItem calllogItem = (CalllogItem) getItem(position);
		String shijian = calllogItem.getTime();
		// Rows with a non-empty name show the name on top and "phone time" below. For example,
		// name "Ann", phone "123", time "10:05" gives "Ann" / "123 10:05". Otherwise the phone
		// takes the top line and only the time goes below.
		if (!"".equals(calllogItem.getName()) && calllogItem.getName() != null) {
			viewHolder.textview_calllog_name.setText(calllogItem.getName());
			viewHolder.textview_calllog_num.setText(calllogItem.getPhone()+" "+shijian);
		} else {
			viewHolder.textview_calllog_name.setText(calllogItem.getPhone());
			viewHolder.textview_calllog_num.setText(shijian);
		}
		
		// The left area is tagged with the bare item, and the main layout with a map holding it
		// under "calllogItem". onClick depends on this difference to tell the two areas apart.
		viewHolder.layout_calllog_left.setTag(calllogItem);		
		Map< String, Object > content =new HashMap<String, Object>(); 
		content.put("calllogItem", calllogItem);
		viewHolder.layout_calllog.setTag(content);
		
		viewHolder.textview_calllog_date.setText(calllogItem.getDate());

		// Type "1" shows the incoming icon and "2" the outgoing one. Any other value shows the
		// missed-call icon.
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

	public void onClick(View v) {
		Object object = v.getTag();
		CalllogItem calllogItem;
		// A Map tag means the main row area was tapped. Any other tag is the item itself, from the
		// left area.
		if(object instanceof Map<?, ?>){
			Map< String, Object > content = (Map< String, Object >)object;
			calllogItem = (CalllogItem)content.get("calllogItem");
		} else {
			calllogItem = (CalllogItem)v.getTag();
		}
	}

}
