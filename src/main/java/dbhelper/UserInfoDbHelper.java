/*
 * Opens the user database with the table UserInfoDao reads and writes: user_info2, holding the one
 * user record. The row is created empty with the table, since UserInfoDao.saveUser only updates.
 */
package dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "user_info.db";
    private static final int DB_VERSION = 1;

    public UserInfoDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info2 (uuid TEXT, createTime TEXT, deviceId TEXT,"
                + " weiXinOpenID TEXT, loginDay INTEGER, lastLoginDay TEXT)");
        db.execSQL("INSERT INTO user_info2 (loginDay) VALUES (0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
