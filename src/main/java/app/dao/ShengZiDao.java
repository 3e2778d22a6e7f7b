/*
 * Stores characters in the shengzi table of the database opened through ShengZiDbHelper, one row
 * per character text. getInstance shares one ShengZiDao, and getDatabase opens the writable
 * database lazily on first use, so every query and write method goes through it. saveOrUpdate keys
 * rows on the character text: it looks the character up with findByZi, then updates that row or
 * inserts a new one.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.studyzi.model.RenZiword.RenZiShengZi;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.lanrivel.pub.util.java.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 生字
 */
public class ShengZiDao {
	private static final String TAG = "b";

	private Context context;
	private SQLiteDatabase database;

	private static ShengZiDao instance;

	/**
	 * 单例模式
	 **/
	public static ShengZiDao getInstance(Context context) {
		if (instance == null) {
			synchronized (ShengZiDao.class) {
				if (instance == null) {
					instance = new ShengZiDao(context);
				}
			}
		}

		// Only the first getDatabase call uses the context, so later replacements here don't
		// reopen the database.
		instance.context = context.getApplicationContext();

		return instance;
	}

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 */
	private ShengZiDao(Context context) {
		this.context = context;
	}

	/**
	 * 清空表
	 */
	public void clearAll() {
		// Removes every row; with the AUTOINCREMENT key, new rows keep numbering after the highest
		// id used before.
		getDatabase().execSQL("delete from " + ShengZiDbHelper.TABLE_NAME);
	}

	/**
	 * 根据汉字删除
	 */
	public int deleteByZi(String zi) {
		// Returns the number of rows deleted, 0 when none match; zi + "" turns null into the text
		// "null".
		return getDatabase().delete(ShengZiDbHelper.TABLE_NAME, ShengZiDbHelper.ziColumn + " = ? ", new String[]{zi + ""});
	}

	/**
	 * 获得全部
	 */
	public List<RenZiShengZi> getAll() {
		// Rows come back in SQLite's own order, since no ordering is given; an empty table gives
		// an empty list.
		Cursor cursor = getDatabase().query(ShengZiDbHelper.TABLE_NAME, null, null, null, null, null, null);
		List<RenZiShengZi> list = new ArrayList<RenZiShengZi>();
		while (cursor.moveToNext()) {
			RenZiShengZi item = new RenZiShengZi();
			item.setId(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.idColumn)));
			item.setZiid(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.ziidColumn)));
			item.setZi(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.ziColumn)));
			item.setZiPinYin(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.ziPinYinColumn)));
			item.setRadical(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.radicalColumn)));
			item.setStrokeNum(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.strokeNumColumn)));
            list.add(item);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获得总数量
	 */
	public int getCount() {
		// All rows are queried only to read the cursor count.
		Cursor cursor = getDatabase().query(ShengZiDbHelper.TABLE_NAME, null, null, null, null, null, null);
		int count = (cursor == null) ? (0) : (cursor.getCount());
		Logger.log("getCollectNum count=" + count);
		if (cursor != null)
			cursor.close();
		return count;
	}

	/**
	 * 获得database
	 */
	public SQLiteDatabase getDatabase() {
		if (database == null) {
			database = new ShengZiDbHelper(context).getWritableDatabase();
		}
		return database;
	}


	/**
	 * 根据汉字查记录
	 */
	public RenZiShengZi findByZi(String zi) {
		Cursor cursor = getDatabase().query(ShengZiDbHelper.TABLE_NAME, null, ShengZiDbHelper.ziColumn + " =?", new String[]{zi + ""}, null, null, null);
		// Only the first matching row is read; null means no row holds this character.
		RenZiShengZi item = cursor.moveToFirst() ? (new RenZiShengZi()) : (null);
		if (item != null) {
			item.setId(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.idColumn)));
			item.setZiid(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.ziidColumn)));
			item.setZi(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.ziColumn)));
			item.setZiPinYin(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.ziPinYinColumn)));
			item.setRadical(cursor.getString(cursor.getColumnIndex(ShengZiDbHelper.radicalColumn)));
			item.setStrokeNum(cursor.getInt(cursor.getColumnIndex(ShengZiDbHelper.strokeNumColumn)));
		}
		cursor.close();
		return item;
	}

	/**
	 * 汉字否存在
	 */
	public boolean existsZi(String zi) {
		return (findByZi(zi) == null) ? (false) : (true);
	}

	/**
	 * 保存或者更新数据库
	 **/
	public int saveOrUpdate(ShiZhi shiZhi) {
		ContentValues values = new ContentValues();
		// ziid stores the ShiZhi id, while the table's own id column is left for SQLite to assign.
		values.put(ShengZiDbHelper.ziidColumn, shiZhi.getId());
		values.put(ShengZiDbHelper.ziColumn, shiZhi.getZi());
		values.put(ShengZiDbHelper.ziPinYinColumn, shiZhi.getZiPinYin());
		values.put(ShengZiDbHelper.radicalColumn, shiZhi.getRadical());
		values.put(ShengZiDbHelper.strokeNumColumn, shiZhi.getStrokeNum());

		//是否存在
		RenZiShengZi item = findByZi(shiZhi.getZi());
		//存在，更新
		if (item != null && item.getId() > 0) {
			Logger.log("saveOrUpdate***********update");
			// Updates by the found row's id, so the return value is the count of changed rows,
			// normally 1.
			return getDatabase().update(ShengZiDbHelper.TABLE_NAME, values, ShengZiDbHelper.idColumn + " = ? ", new String[]{item.getId() + ""});
		}
		//不存在，保存
		else {
			Logger.log("saveOrUpdate***********insert");
			// Returns the new row id cast to int, or -1 if the insert fails, so callers get a row
			// count on update but a row id on insert; for example the first insert into a new
			// table returns 1.
			return (int) getDatabase().insert(ShengZiDbHelper.TABLE_NAME, null, values);
		}
	}
}
