/*
 * Reads and writes the single user record in the user_info2 table through column-name constants,
 * with two private helpers that look a column up by name on each read. findUser returns the first
 * row or null, and saveUser overwrites every row in place.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.model.UserInfo;

public class UserInfoDao {
  // 用户信息表
  public static final String TABLE_NAME = "user_info2";
  public static final String COLUMN_UUID = "uuid"; // 用户ID
  public static final String COLUMN_CREATE_TIME = "createTime"; // 创建时间
  public static final String COLUMN_DEVICE_ID = "deviceId"; // 设备ID
  public static final String COLUMN_WEIXIN_OPEN_ID = "weiXinOpenID"; // 微信openid
  public static final String COLUMN_LOGIN_DAY = "loginDay"; // 登录天数
  public static final String COLUMN_LAST_LOGIN_DAY = "lastLoginDay"; // 最后一次登录天

  private static int getInt(Cursor c, String columnName) {
    return c.getInt(c.getColumnIndex(columnName));
  }

  private static String getString(Cursor c, String columnName) {
    return c.getString(c.getColumnIndex(columnName));
  }

  /**
   * No ordering is given, so with more than one row the one returned is whichever the query yields
   * first.
   */
  public static UserInfo findUser(SQLiteDatabase db) {
    Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
    UserInfo userInfo;
    if (c.moveToNext()) {
      userInfo = new UserInfo();
      userInfo.setUuid(getString(c, COLUMN_UUID));
      userInfo.setCreateTime(getString(c, COLUMN_CREATE_TIME));
      userInfo.setDeviceId(getString(c, COLUMN_DEVICE_ID));
      userInfo.setWeiXinOpenID(getString(c, COLUMN_WEIXIN_OPEN_ID));
      // loginDay is the only integer column; lastLoginDay is read as text.
      userInfo.setLoginDay(getInt(c, COLUMN_LOGIN_DAY));
      userInfo.setLastLoginDay(getString(c, COLUMN_LAST_LOGIN_DAY));
    } else {
      userInfo = null;
    }
    c.close();
    return userInfo;
  }

  /**
   * Returns true only when at least one row changed; userInfo must be non-null, since only db is
   * checked.
   */
  public static boolean saveUser(SQLiteDatabase db, UserInfo userInfo) {
    boolean result = false;
    if (db != null) {
      ContentValues values = new ContentValues();
      values.put(COLUMN_UUID, userInfo.getUuid());
      values.put(COLUMN_CREATE_TIME, userInfo.getCreateTime());
      values.put(COLUMN_DEVICE_ID, userInfo.getDeviceId());
      values.put(COLUMN_WEIXIN_OPEN_ID, userInfo.getWeiXinOpenID());
      values.put(COLUMN_LOGIN_DAY, userInfo.getLoginDay());
      values.put(COLUMN_LAST_LOGIN_DAY, userInfo.getLastLoginDay());
      // A null where clause updates every row and no insert follows, so on an empty table nothing
      // is written and false is returned.
      result = db.update(TABLE_NAME, values, null, null) > 0;
    }
    return result;
  }
}
