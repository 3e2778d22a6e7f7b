/*
 * Creates and opens shengzi.db, version 1, holding one table whose autoincrement id key is
 * followed by ziid, zi, ziPinYin, radical and strokeNum. onCreate runs CREATE TABLE IF NOT EXISTS,
 * and onUpgrade is empty, so raising DATABASE_VERSION would change no schema.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 生字
 */
public class ShengZiDbHelper extends SQLiteOpenHelper {
	private static final String TAG = "c";

	/**
	 * 对应数据库中的表名
	 */
	public static final String TABLE_NAME = "shengzi";

	private static final String DATABASE_NAME = "shengzi.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
	 * it is higher.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String idColumn = "id";
	public static final String ziidColumn = "ziid";
	public static final String ziColumn = "zi";
	public static final String ziPinYinColumn = "ziPinYin";
	public static final String radicalColumn = "radical";
	public static final String strokeNumColumn = "strokeNum";

	/**
	 * 数据库建立表的sql语句
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + idColumn + " INTEGER primary key autoincrement, "
			+ ziidColumn + " INTEGER, " + ziColumn + " TEXT, " + ziPinYinColumn + " TEXT, " + radicalColumn + " TEXT, "
			+ strokeNumColumn + " INTEGER)";

	public ShengZiDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 判断某张表中是否存在指定的字段名
	 */
	private boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
		Cursor cursor = null;
		boolean result = false;
		try {
			// LIMIT 0 returns no rows but still exposes the column names, which is all
			// getColumnIndex needs.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			// Any error, such as a missing table, is printed and reported as false.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 建立数据库和表的回调函数
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * 升级数据库的回调函数
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
