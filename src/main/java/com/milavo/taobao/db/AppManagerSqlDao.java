/*
 * Keeps the app's SQLite database of seller accounts and their per-project login sessions behind
 * one process-wide helper. getInstance(Context) must run before the no-argument getInstance, which
 * otherwise returns null. saveSession first makes sure an AccountModel row exists for the
 * nickname, reads it back through the reflective getInfobySql mapper to learn its id, then
 * replaces the AppModel row for that id and project. deleteAccount removes an account's AppModel
 * rows before the account row itself.
 */
package com.milavo.taobao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;

public final class AppManagerSqlDao extends SQLiteOpenHelper {

	/**
	 * Shared by both getInstance overloads; the tests reset it by reflection so each test gets a
	 * new helper.
	 */
	private static AppManagerSqlDao instance;

	private AppManagerSqlDao(Context context) {
		super(context, "appmanager.db", null, 1);
	}

	public static synchronized AppManagerSqlDao getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context means the singleton does not hold on to whichever
			// Activity first asked for it.
			instance = new AppManagerSqlDao(context.getApplicationContext());
		}
		return instance;
	}

	public static AppManagerSqlDao getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The unique nickname is what lets saveSession's CONFLICT_IGNORE insert act as
		// find-or-create.
		db.execSQL("create table AccountModel(id integer primary key autoincrement, nickname text unique)");
		// This table has no key or constraint; saveSession keeps one row per accountid and
		// projectid by deleting before it inserts.
		db.execSQL("create table AppModel(accountid integer, projectid text, url text, sessionkey text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The first row of the query mapped onto the class's fields by column name, or null. */
	public Object getInfobySql(String sql, String[] args, Class<?> cls) throws Exception {
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			// Needs a no-argument constructor; fields with no matching column keep their default
			// values.
			Object model = cls.getDeclaredConstructor().newInstance();
			for (Field field : cls.getDeclaredFields()) {
				int column = cursor.getColumnIndex(field.getName());
				if (column < 0) {
					continue;
				}
				field.setAccessible(true);
				// Only two cases: int fields such as AccountModel.id get cursor.getInt, and every
				// other field, such as nickname, gets cursor.getString.
				if (field.getType() == int.class) {
					field.setInt(model, cursor.getInt(column));
				} else {
					field.set(model, cursor.getString(column));
				}
			}
			return model;
		} finally {
			// Runs on the early null return and on reflection errors too.
			cursor.close();
		}
	}

	/** Makes nick an account (found or added) and stores the project's login as its AppModel row. */
	public AccountModel saveSession(String nick, String projectid, String url, String session) throws Exception {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues account = new ContentValues();
		account.put("nickname", nick);
		// When the nickname is already present the insert is ignored, so the existing row and its
		// id are reused.
		db.insertWithOnConflict("AccountModel", null, account, SQLiteDatabase.CONFLICT_IGNORE);
		AccountModel model = (AccountModel) getInfobySql("select * from AccountModel where nickname=?",
				new String[] { nick }, AccountModel.class);
		String[] key = new String[] { String.valueOf(model.getId()), projectid };
		// Deleting the old row first makes a second login for the same account and project replace
		// the session; e.g. s1 then s2 leaves only s2.
		db.delete("AppModel", "accountid=? and projectid=?", key);
		ContentValues row = new ContentValues();
		row.put("accountid", model.getId());
		row.put("projectid", projectid);
		row.put("url", url);
		row.put("sessionkey", session);
		db.insert("AppModel", null, row);
		return model;
	}

	public void deleteAccount(AccountModel model) {
		String[] id = new String[] { String.valueOf(model.getId()) };
		getWritableDatabase().delete("AppModel", "accountid=?", id);
		getWritableDatabase().delete("AccountModel", "id=?", id);
	}
}
