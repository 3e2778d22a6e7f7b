/*
 * Stores study progress and test scores in the huiben table keyed by the pair of string ids
 * levelId and bookId: findByLevelAndBook reads one record, loadByLevel reads all records of one
 * level, and saveScore updates the matching pair or inserts a new row. All three use the same
 * column set, so a column change must be made in both readers and in saveScore.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.model.huiben.HuiBenStudyTest;
import com.lanrivel.pub.util.java.Logger;

import java.util.ArrayList;
import java.util.List;

public class HuiBenStudyDao {
  public static HuiBenStudyTest findByLevelAndBook(SQLiteDatabase db, String levelId, String bookId) {
    // Both ids are bound as strings and matched exactly, so "1" and "01" are different keys.
    Cursor c = db.query("huiben", null, "levelId = ? and bookId = ?",
        new String[]{levelId, bookId}, null, null, null);
    HuiBenStudyTest huiBenStudyTest;
    // Only the first row for the pair is returned; null means none is stored.
    if (c.moveToNext()) {
      huiBenStudyTest = new HuiBenStudyTest();
      huiBenStudyTest.setId(c.getInt(c.getColumnIndex("id")));
      huiBenStudyTest.setLevelId(c.getString(c.getColumnIndex("levelId")));
      huiBenStudyTest.setBookId(c.getString(c.getColumnIndex("bookId")));
      huiBenStudyTest.setStudyPos(c.getInt(c.getColumnIndex("studyPos")));
      huiBenStudyTest.setTotal(c.getInt(c.getColumnIndex("total")));
      huiBenStudyTest.setTestScore(c.getInt(c.getColumnIndex("testScore")));
      huiBenStudyTest.setTestTime(c.getLong(c.getColumnIndex("testTime")));
    } else {
      huiBenStudyTest = null;
    }
    c.close();
    return huiBenStudyTest;
  }


  public static List<HuiBenStudyTest> loadByLevel(SQLiteDatabase db, String levelId) {
    // Returns every book recorded under levelId in table order; an unknown level gives an empty
    // list, never null.
    Cursor c = db.query("huiben", null, "levelId = ? ",
        new String[]{levelId}, null, null, null);
    List<HuiBenStudyTest> list = new ArrayList<HuiBenStudyTest>();
    HuiBenStudyTest huiBenStudyTest;
    while (c.moveToNext()) {
      huiBenStudyTest = new HuiBenStudyTest();
      huiBenStudyTest.setId(c.getInt(c.getColumnIndex("id")));
      huiBenStudyTest.setLevelId(c.getString(c.getColumnIndex("levelId")));
      huiBenStudyTest.setBookId(c.getString(c.getColumnIndex("bookId")));
      huiBenStudyTest.setStudyPos(c.getInt(c.getColumnIndex("studyPos")));
      huiBenStudyTest.setTotal(c.getInt(c.getColumnIndex("total")));
      huiBenStudyTest.setTestScore(c.getInt(c.getColumnIndex("testScore")));
      huiBenStudyTest.setTestTime(c.getLong(c.getColumnIndex("testTime")));
      list.add(huiBenStudyTest);
    }
    c.close();
    return list;
  }


  public static boolean saveScore(SQLiteDatabase db, HuiBenStudyTest huiBenStudyTest) {
    if (huiBenStudyTest != null && db != null) {
      ContentValues values = new ContentValues();
      values.put("levelId", huiBenStudyTest.getLevelId());
      values.put("bookId", huiBenStudyTest.getBookId());
      values.put("studyPos", huiBenStudyTest.getStudyPos());
      values.put("total", huiBenStudyTest.getTotal());
      values.put("testScore", huiBenStudyTest.getTestScore());
      values.put("testTime", huiBenStudyTest.getTestTime());
      // Update-then-insert: a stored pair is overwritten in place, and a new row is added only
      // when the update changed zero rows.
      boolean insert, update = db.update("huiben", values, "levelId = ? and bookId = ?",
          new String[]{huiBenStudyTest.getLevelId(), huiBenStudyTest.getBookId()}) > 0;
      if (!update) {
        // db.insert returns -1 on failure, so the > 0 check makes a failed insert return false.
        insert = db.insert("huiben", "testScore", values) > 0;
        update = insert;
      }
      // The log line re-reads the pair, adding a query after every save.
      Logger.log(" updateHuiBenScore=" + update + "  " +
          findByLevelAndBook(db, huiBenStudyTest.getLevelId(), huiBenStudyTest.getBookId()));
      return update;
    }
    return false;
  }

}
