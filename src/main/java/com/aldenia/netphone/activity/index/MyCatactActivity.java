/*
 * Lists the phone's numbers from the contacts provider in localized sort order and narrows the
 * list as the user types in the search box. It places a call when a view with id share is clicked.
 * Such clicks reach checkOtherClick through BaseActivity.onClick because they do not come from a
 * title button.
 */
package com.aldenia.netphone.activity.index;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldenia.netphone.BaseActivity;
import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;
import com.aldenia.netphone.adapter.ContactsAdapter;

/**
 * 联系人：手机通讯录，输入时筛选，点按钮呼叫
 */
public class MyCatactActivity extends BaseActivity {
	private ContactsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.contacts);
		// setView builds the layout, then the title bar is hidden; the screen shows its own title
		// text instead.
		hideTitleView();
		TextView sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText(getString(R.string.tab_contact));
		AutoCompleteTextView contacts_editext = (AutoCompleteTextView) findViewById(R.id.contacts_editext);
		// No projection or selection: every phone row with all columns, ordered by sort_key with
		// locale-aware collation.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, "sort_key COLLATE LOCALIZED asc");
		adapter = new ContactsAdapter(this, cursor, this, contacts_editext);
		ListView contactlistview = (ListView) findViewById(R.id.contactlistview);
		contactlistview.setAdapter(adapter);
		contacts_editext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The filter runs on every edit, including deletions.
				adapter.getFilter().filter(s);
			}
		});
	}

	@Override
	protected void checkOtherClick(View sender) {
		// 呼叫按钮的 tag 是号码
		if (sender.getId() == R.id.share) {
			// The tag holds the number as a String; the second argument is passed empty.
			MyApplication.call((String) sender.getTag(), "");
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) {
	}
}
