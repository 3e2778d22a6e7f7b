/*
 * Lazily opens the user database on first use and passes it to UserInfoDao to read or save the
 * single UserInfo record.
 */
package app.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.model.UserInfo;

import dbhelper.UserInfoDbHelper;
import app.db.UserInfoDao;

public class UserInfoDbManager {
    private static final String TAG = "a";
    private static UserInfoDbManager instance;
    private boolean initialized;
    private UserInfoDbHelper dbHelper;

    private UserInfoDbManager() {
    }

    public static UserInfoDbManager getInstance() {
        if (instance == null) {
            instance = new UserInfoDbManager();
        }
        return instance;
    }

    /**
     * Builds the helper once and caches that success. A failure is printed and reported as false,
     * and the flag stays unset, so the next call tries again.
     */
    private boolean open() {
        if (this.initialized) {
            return true;
        }
        try {
            this.dbHelper = new UserInfoDbHelper(MyApplication.getAppContext());
            this.initialized = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing the flag makes the next read or save build a fresh helper.
     */
    public void close() {
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null) {
            helper.close();
            this.dbHelper = null;
        }
        this.initialized = false;
    }

    /**
     * Both a failed open and a missing record give an empty new UserInfo, so this never returns
     * null.
     */
    public UserInfo getUserInfo() {
        UserInfo findUser = open() ? UserInfoDao.findUser(this.dbHelper.getReadableDatabase()) : null;
        return findUser == null ? new UserInfo() : findUser;
    }

    /**
     * Returns false without writing when the helper cannot be built.
     */
    public boolean saveUserInfo(UserInfo userInfo) {
        if (open()) {
            return UserInfoDao.saveUser(this.dbHelper.getWritableDatabase(), userInfo);
        }
        return false;
    }
}
