package com.obveLin.ngn.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the local stores. All of them share one database, so TABLE_ST creates every table.
 * close() only closes the current connection: the next call opens it again.
 */
public class NgnDataBaseHelper {
	/**
	 * IF NOT EXISTS lets the statements run again on a database that already has these tables.
	 */
	public static final String[] TABLE_ST = {
			"CREATE TABLE IF NOT EXISTS recentFriends (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, friendId TEXT, firendsName TEXT, message TEXT, friendTime INTEGER, newMsgNum INTEGER)",
			"CREATE TABLE IF NOT EXISTS userInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, password TEXT)" };

	protected SQLiteOpenHelper mDataBaseOpenHelper;

	public NgnDataBaseHelper(Context context, String dbName, int version, final String[] createStatements) {
		// onCreate runs only when the database file is first created. onUpgrade is empty, so a
		// version bump leaves existing tables as they are.
		mDataBaseOpenHelper = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String statement : createStatements) {
					db.execSQL(statement);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public SQLiteOpenHelper getmDataBaseOpenHelper() {
		return mDataBaseOpenHelper;
	}

	public SQLiteDatabase getSQLiteDatabase() {
		// Opens the connection on first use and after close(). It throws when the database cannot
		// be opened for writing.
		return mDataBaseOpenHelper.getWritableDatabase();
	}

	public void close() {
		mDataBaseOpenHelper.close();
	}
}
