/*
 * Opens the study-test database with the two tables that CardStudyDao and HuiBenStudyDao query:
 * card (progress and best test of a card sub-category, keyed by bookId) and huiben (the same for a
 * picture book, keyed by levelId and bookId).
 */
package dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudyTestDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "study_test.db";
    private static final int DB_VERSION = 1;

    public StudyTestDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS card (id INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER,"
                + " studyPos INTEGER, total INTEGER, testScore INTEGER, testTime INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS huiben (id INTEGER PRIMARY KEY AUTOINCREMENT, levelId TEXT,"
                + " bookId TEXT, studyPos INTEGER, total INTEGER, testScore INTEGER, testTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
