/*
 * Maps rows of the card table to CardStudyTest objects and back, treating bookId as the key of a
 * study record: loadAll reads every row, findByBookId reads one, and saveScore overwrites the
 * matching bookId row or inserts one when none matches. The bookId column is carried in the
 * model's subCatId property.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.model.card.CardStudyTest;
import com.lanrivel.pub.util.java.Logger;

import java.util.ArrayList;
import java.util.List;

public class CardStudyDao {
  public static List<CardStudyTest> loadAll(SQLiteDatabase db) {
    // No selection or ordering, so the list follows the table's storage order and is empty when
    // the table has no rows.
    Cursor cursor = db.query("card", null, null, null, null, null, null);
    List<CardStudyTest> list = new ArrayList<>();
    CardStudyTest cardStudyTest;
    while (cursor.moveToNext()) {
      cardStudyTest = new CardStudyTest();
      cardStudyTest.setId(cursor.getInt(cursor.getColumnIndex("id")));
      cardStudyTest.setSubCatId(cursor.getInt(cursor.getColumnIndex("bookId")));
      cardStudyTest.setStudyPos(cursor.getInt(cursor.getColumnIndex("studyPos")));
      cardStudyTest.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
      cardStudyTest.setTestScore(cursor.getInt(cursor.getColumnIndex("testScore")));
      cardStudyTest.setTestTime(cursor.getLong(cursor.getColumnIndex("testTime")));
      list.add(cardStudyTest);
    }
    cursor.close();
    return list;
  }


  public static CardStudyTest findByBookId(SQLiteDatabase db, int bookId) {
    Cursor c = db.query("card", null, "bookId = ?",
        new String[]{bookId + ""}, null, null, null);
    CardStudyTest cardStudyTest;
    // Only the first match is read; null signals that no row holds this bookId.
    if (c.moveToNext()) {
      cardStudyTest = new CardStudyTest();
      cardStudyTest.setId(c.getInt(c.getColumnIndex("id")));
      cardStudyTest.setSubCatId(c.getInt(c.getColumnIndex("bookId")));
      cardStudyTest.setStudyPos(c.getInt(c.getColumnIndex("studyPos")));
      cardStudyTest.setTotal(c.getInt(c.getColumnIndex("total")));
      cardStudyTest.setTestScore(c.getInt(c.getColumnIndex("testScore")));
      cardStudyTest.setTestTime(c.getLong(c.getColumnIndex("testTime")));
    } else {
      cardStudyTest = null;
    }
    c.close();
    return cardStudyTest;
  }


  public static boolean saveScore(SQLiteDatabase db, CardStudyTest cardStudyTest) {
    boolean insert, update = false;
    if (cardStudyTest != null && db != null) {
      ContentValues values = new ContentValues();
      values.put("bookId", cardStudyTest.getSubCatId());
      values.put("studyPos", cardStudyTest.getStudyPos());
      values.put("total", cardStudyTest.getTotal());
      values.put("testScore", cardStudyTest.getTestScore());
      values.put("testTime", cardStudyTest.getTestTime());
      // Updating first means an existing bookId row is overwritten rather than duplicated; id is
      // never written, so that row keeps its id.
      update = db.update("card", values, "bookId = ?",
          new String[]{cardStudyTest.getSubCatId() + ""}) > 0;
      if (!update) {
        // insert returns -1 on failure, so the > 0 check reports a failed insert as false;
        // "testScore" is the null-column hack used when values would be empty.
        insert = db.insert("card", "testScore", values) > 0;
        update = insert;
      }
      // Re-reads the saved row only for the log, one more query per save.
      Logger.log(" updateCardScore=" + update + "  " + findByBookId(db, cardStudyTest.getSubCatId()));
      return update;
    }
    return false;
  }
}
