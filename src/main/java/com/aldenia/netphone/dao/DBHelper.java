/*
 * Opens the local SQLite file netphone.db at version 1; creation and upgrade both do nothing, so
 * the database stays empty.
 */
package com.aldenia.netphone.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库；目前没有表
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "netphone.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at an older version.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
