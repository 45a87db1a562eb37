/*
 * Holds a DBHelper created from the given Android Context, and keeps a table name as a constant.
 */
package com.aldenia.netphone.dao;

import android.content.Context;

public class NetPhoneDAO {
	
    private static final String TABLE_NAME = "pinyin_mandarino";
    private DBHelper mOpenHelper;

    public NetPhoneDAO(Context context) {
        mOpenHelper = new DBHelper(context);
    }

}
