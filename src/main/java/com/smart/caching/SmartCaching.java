/*
 * Data flows one way through the public methods. parseResponse turns each JSON object into a row
 * with toRow, and cacheResponse hands that list to store. getDataFromCache reads rows back with a
 * query the caller writes. Each database method opens the app database through open and closes it
 * before returning, so no handle is kept between calls.
 */
package com.smart.caching;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.smart.framework.SmartApplicationConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Turns server JSON into rows keyed by table name: one ContentValues per object, every value a
 * String, nested objects and arrays (the unNormalized fields among them) kept as their JSON text.
 * cacheResponse also stores the rows in the app's database, one table per name whose columns are
 * the rows' keys; each cache replaces the table, except that rows with a group_name replace only
 * the rows of their group (forms are cached group by group).
 */
public class SmartCaching {

	public interface OnResponseParsedListener {

		void onParsed(HashMap<String, ArrayList<ContentValues>> mapTableNameAndData);
	}

	private final Context context;

	public SmartCaching(Context context) {
		this.context = context;
	}

	public HashMap<String, ArrayList<ContentValues>> parseResponse(JSONArray array, String tableName) throws JSONException {
		return parseResponse(array, tableName, null);
	}

	/**
	 * The map always holds exactly one entry, tableName to the rows in array order; an empty array
	 * gives an empty list.
	 */
	public HashMap<String, ArrayList<ContentValues>> parseResponse(JSONArray array, String tableName, String[] unNormalizedFields) throws JSONException {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		for (int i = 0; i < array.length(); i++) {
			rows.add(toRow(array.getJSONObject(i)));
		}
		HashMap<String, ArrayList<ContentValues>> map = new HashMap<String, ArrayList<ContentValues>>();
		map.put(tableName, rows);
		return map;
	}

	/**
	 * Wraps the object in a one-element array, so the result has a single row.
	 */
	public HashMap<String, ArrayList<ContentValues>> parseResponse(JSONObject object, String tableName) throws JSONException {
		return parseResponse(new JSONArray().put(object), tableName, null);
	}

	public HashMap<String, ArrayList<ContentValues>> cacheResponse(JSONArray array, String tableName) throws JSONException {
		return cacheResponse(array, tableName, null);
	}

	public HashMap<String, ArrayList<ContentValues>> cacheResponse(JSONArray array, String tableName, String[] unNormalizedFields) throws JSONException {
		HashMap<String, ArrayList<ContentValues>> map = parseResponse(array, tableName, unNormalizedFields);
		store(tableName, map.get(tableName));
		return map;
	}

	public HashMap<String, ArrayList<ContentValues>> cacheResponse(JSONArray array, String tableName, boolean isReplace, OnResponseParsedListener listener, String[] unNormalizedFields) throws JSONException {
		// The listener is called only after the rows are stored, and it receives the same map this
		// method returns.
		HashMap<String, ArrayList<ContentValues>> map = cacheResponse(array, tableName, unNormalizedFields);
		if (listener != null) {
			listener.onParsed(map);
		}
		return map;
	}

	public void dropTable(String tableName) {
		SQLiteDatabase db = open();
		try {
			// The name is quoted, so spaces or double quotes in it still work; a missing table is
			// no error.
			db.execSQL("DROP TABLE IF EXISTS " + quote(tableName));
		} finally {
			db.close();
		}
	}

	/**
	 * Runs the query and returns its rows as Strings; a missing table gives no rows.
	 */
	public ArrayList<ContentValues> getDataFromCache(String tableName, String sql) {
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		SQLiteDatabase db = open();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as text, so numbers come back as Strings and SQL NULL
					// as null; two result columns with the same name keep only the later value.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
			cursor.close();
		} catch (SQLException e) {
			// no such table yet
		} finally {
			db.close();
		}
		return rows;
	}

	private void store(String tableName, ArrayList<ContentValues> rows) {
		// Columns are the union of all rows' keys in first-seen order: rows {a,b} and {b,c} give
		// a, b, c, so a key found in only some rows still gets a column.
		LinkedHashSet<String> columns = new LinkedHashSet<String>();
		for (ContentValues row : rows) {
			columns.addAll(row.keySet());
		}
		SQLiteDatabase db = open();
		try {
			// The drop, alter, create and inserts share this transaction, so a failure part way
			// leaves the table as it was.
			db.beginTransaction();
			// An empty response has no columns, so it drops the table and creates nothing.
			if (!replaceGroups(db, tableName, rows, columns)) {
				db.execSQL("DROP TABLE IF EXISTS " + quote(tableName));
			}
			if (!columns.isEmpty()) {
				StringBuilder create = new StringBuilder();
				for (String column : columns) {
					create.append(create.length() == 0 ? "" : ",").append(quote(column)).append(" TEXT");
				}
				// IF NOT EXISTS does nothing when replaceGroups kept the table, whose columns it
				// has already widened.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(tableName) + " (" + create + ")");
				for (ContentValues row : rows) {
					// An empty row would give an INSERT with no column list, which SQLite rejects.
					if (row.size() == 0) {
						continue;
					}
					StringBuilder names = new StringBuilder(), marks = new StringBuilder();
					Object[] args = new Object[row.size()];
					int i = 0;
					for (String key : row.keySet()) {
						names.append(i == 0 ? "" : ",").append(quote(key));
						marks.append(i == 0 ? "?" : ",?");
						// Values are bound as arguments, so only names need quoting; names, marks
						// and args follow the same key order.
						args[i++] = row.getAsString(key);
					}
					db.execSQL("INSERT INTO " + quote(tableName) + " (" + names + ") VALUES (" + marks + ")", args);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/** For rows with a group_name and an existing table: adds missing columns and deletes those groups' rows. */
	private static boolean replaceGroups(SQLiteDatabase db, String tableName, ArrayList<ContentValues> rows, LinkedHashSet<String> columns) {
		// Only the first row is checked for group_name, so that row decides for the whole batch.
		if (rows.isEmpty() || !rows.get(0).containsKey("group_name")) {
			return false;
		}
		LinkedHashSet<String> have = new LinkedHashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
		while (cursor.moveToNext()) {
			have.add(cursor.getString(1));
		}
		cursor.close();
		if (!have.contains("group_name")) {
			return false;
		}
		for (String column : columns) {
			if (!have.contains(column)) {
				// New keys become extra TEXT columns, which hold NULL in the rows already stored.
				db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(column) + " TEXT");
			}
		}
		for (ContentValues row : rows) {
			// Rows of one group repeat the same delete harmlessly; groups absent from this
			// response keep their rows.
			db.delete(quote(tableName), "group_name = ?", new String[]{row.getAsString("group_name")});
		}
		return true;
	}

	private SQLiteDatabase open() {
		Context app = context.getApplicationContext();
		// The application object must be a SmartApplicationConfiguration or this cast throws
		// ClassCastException; it supplies the database file name.
		return app.openOrCreateDatabase(((SmartApplicationConfiguration) app).getDatabaseName(), Context.MODE_PRIVATE, null);
	}

	private static ContentValues toRow(JSONObject object) throws JSONException {
		ContentValues row = new ContentValues();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// String.valueOf gives numbers and booleans as text, nested objects and arrays as JSON
			// text, and JSON null as the text null.
			row.put(key, String.valueOf(object.get(key)));
		}
		return row;
	}

	private static String quote(String name) {
		// Doubles inner quotes, so the name a"b becomes "a""b", the SQLite form of a quoted
		// identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
