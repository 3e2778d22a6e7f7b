/*
 * Serves a bundled SQLite table of characters. openDatabase copies the raw-resource database into
 * the app database path when the file is missing or the preference flag key_db_shizhi_2 is false,
 * then adds the studystate column if it is absent. One shared instance, built by getInstance,
 * holds the open handle and the latest Context, and every query turns rows into models through
 * readShiZhi, which passes most text columns through readDecryptedString. Lookups go by whole
 * table, by page of ids, by one or several characters, or by id, and updateStudyState writes a new
 * study state back; getMaxId clears the flag on failure so the next open copies the file again.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;
import com.tortator.initiation.studyzi.util.SharedPrefs;
import com.tortator.initiation.studyzi.util.StringUtils;
import com.lanrivel.pub.util.java.FileUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.sign.CipherUtil;
import com.lanrivel.pub.util.sign.KeyUtil;
import privacy.CryptoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShiZiDao {

    /**
     * Handle returned by openDatabase; it is null when opening failed, and getInstance then tries
     * the open again on its next call.
     */
    private SQLiteDatabase database;

    /**
     * Replaced with the caller's application Context on every getInstance call; getMaxId uses it
     * to reset the copy flag.
     */
    private Context context;

    private static volatile ShiZiDao instance;

    /**
     * Rows per page for getWordsByPage, which maps page n to ids n*15-14 through n*15.
     */
    public final static int PAGE_SIZE = 15;

    public static final String DB_NAME = "shizi_encrypt.db3";

    public static final String TABLE_NAME = "shi_zi";

    public static final String COL_ID = "id";
    public static final String COL_ZI = "zi";
    public static final String COL_ZI_PIN_YIN = "ziPinYin";
    public static final String COL_RADICAL = "radical";
    public static final String COL_STROKE_NUM = "strokeNum";
    public static final String COL_CI_YU = "ciYu";
    public static final String COL_CI_YU_PIN_YIN = "ciYuPinYin";
    public static final String COL_ZU_CI = "zuCi";
    public static final String COL_ZU_CI_PIN_YIN = "zuCiPinYin";
    public static final String COL_ZAO_JU = "zaoJu";
    public static final String COL_ZAO_JU_PIN_YIN = "zaoJuPinYin";
    public static final String COL_IMG_URL = "imgUrl";
    public static final String COL_MP3_URL = "mp3Url";
    public static final String COL_STUDY_STATE = "studystate";


    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;


    private ShiZiDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Creates the instance once under a class lock, with the null check repeated inside so two
     * racing callers build only one. Later calls reopen the database if the earlier open returned
     * null, and always swap in the given Context's application Context, so the most recent
     * caller's is the one kept.
     */
    public static ShiZiDao getInstance(Context aContext) {
        if (instance == null) {
            synchronized (ShiZiDao.class) {
                if (instance == null) {
                    instance = new ShiZiDao(aContext);
                }
            }
        }
        synchronized (ShiZiDao.class) {
            if (instance.database == null) {
                instance.database = instance.openDatabase(aContext);
            }

            instance.context = aContext.getApplicationContext();
        }

        return instance;
    }

    /**
     * Looks the index up by name on every call, so callers pass one of the column names above or
     * an alias set in the query, as getMaxId does with id.
     */
    private int getIntColumn(Cursor cursor, String col) {
        return cursor.getInt(cursor.getColumnIndex(col));
    }

    private String getStringColumn(Cursor cursor, String col) {
        return cursor.getString(cursor.getColumnIndex(col));
    }

    /**
     * Builds one model from the cursor's current row without moving the cursor. id, zi, ziPinYin,
     * strokeNum and studystate are read as stored; every other text column goes through
     * readDecryptedString, so it comes back as plain text whether or not the row holds it
     * encrypted. The studystate column exists only once openDatabase has added it.
     */
    private ShiZhi readShiZhi(Cursor cursor) {
        ShiZhi sz = new ShiZhi();
        sz.setId(getIntColumn(cursor, COL_ID));
        sz.setZi(getStringColumn(cursor, COL_ZI));
        sz.setZiPinYin(getStringColumn(cursor, COL_ZI_PIN_YIN));
        sz.setRadical(readDecryptedString(cursor, COL_RADICAL));
        sz.setStrokeNum(getIntColumn(cursor, COL_STROKE_NUM));
        sz.setCiYu(readDecryptedString(cursor, COL_CI_YU));
        sz.setCiYuPinYin(readDecryptedString(cursor, COL_CI_YU_PIN_YIN));
        sz.setZuCi(readDecryptedString(cursor, COL_ZU_CI));
        sz.setZuCiPinYin(readDecryptedString(cursor, COL_ZU_CI_PIN_YIN));
        sz.setZaoJu(readDecryptedString(cursor, COL_ZAO_JU));
        sz.setZaoJuPinYin(readDecryptedString(cursor, COL_ZAO_JU_PIN_YIN));
        sz.setImgUrl(readDecryptedString(cursor, COL_IMG_URL));
        sz.setMp3Url(readDecryptedString(cursor, COL_MP3_URL));
        sz.setLearnState(getIntColumn(cursor, COL_STUDY_STATE));
        return sz;
    }

    /**
     * Returns the column unchanged when StringUtils.isEncrypted rejects it; otherwise decrypts
     * with the key KeyUtil derives from CryptoConfig.KEY and trims surrounding whitespace. A null
     * decryption result is passed back as null.
     */
    private String readDecryptedString(Cursor cursor, String col) {
        String encryptedContent = getStringColumn(cursor, col);
        if (!StringUtils.isEncrypted(encryptedContent)) {
            return encryptedContent;
        }
        Logger.debug("SESEShiZhiDao decryptString contentPre=" + encryptedContent);
        String decryptedContent = CipherUtil.decrypt(encryptedContent, KeyUtil.getKey(CryptoConfig.KEY));
        //trim
        if (decryptedContent != null) {
            decryptedContent = decryptedContent.trim();
        }
        Logger.debug("SESEShiZhiDao decryptString contentAfter=" + decryptedContent);
        return decryptedContent;
    }

    /**
     * 获取所有的汉字
     *
     * @return
     */
    public List<ShiZhi> getAllWords() {
        List<ShiZhi> shiZhis = new ArrayList<>();
        // Reads every row with no ordering clause, so the list follows the order SQLite returns;
        // an empty table yields an empty list.
        Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ShiZhi sz = readShiZhi(cursor);
                shiZhis.add(sz);
                Logger.debug("getAllShiZhi shizi=" + sz);
            }
        }

        cursor.close();
        return shiZhis;
    }

    public int getMaxId() {
        int maxId = 0;
        SQLiteDatabase db = database;
        try {
            // The aggregate is aliased as id so that getIntColumn can find it by that name.
            String[] columns = {"max(" + ShiZiDao.COL_ID + ") as id"};
            Cursor cursor = db.query(ShiZiDao.TABLE_NAME, columns, null, null, null, null, null);
            if (cursor.moveToNext()) {
                maxId = getIntColumn(cursor, "id");
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时，下次打开重新复制数据库
            SharedPrefs.putPref(context, "key_db_shizhi_2", false);
        }
        return maxId;
    }

    /**
     * 获取每一页的汉字
     *
     * @param page
     * @return
     */
    public List<ShiZhi> getWordsByPage(int page) {
        List<ShiZhi> shiZhis = new ArrayList<>();
        // Ids per page are contiguous: page 2 gives maxId 30 and minId 30 - 16 + 2 = 16, so ids 16
        // to 30 inclusive. Page 0 or a negative page gives a range at or below 0, and a page holds
        // fewer than PAGE_SIZE rows when ids in its range are missing.
        int maxId = page * PAGE_SIZE;
        int minId = maxId - (PAGE_SIZE + 1) + 2;
        Cursor cursor = database.query(TABLE_NAME, null, "id >= ? and id <=?", new String[]{minId + "", maxId + ""}, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ShiZhi sz = readShiZhi(cursor);
                shiZhis.add(sz);
                Logger.debug("getShiZhi shizi=" + sz);
            }
        }

        cursor.close();
        return shiZhis;
    }

    /**
     * 根据多个汉字进行查询
     *
     * @param ziList
     * @return
     */
    public List<ShiZhi> searchWordsByZiList(List<String> ziList) {
        List<ShiZhi> shiZhis = new ArrayList<>();
        // A null or empty list returns an empty list without querying, which also keeps the IN
        // clause from being built with no placeholders.
        if (ziList != null && ziList.size() > 0) {
            int count = ziList.size();
            String[] args = new String[count];
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            // Each character gets its own bound argument, trimmed of surrounding whitespace, and
            // its own placeholder. For three entries the builder reads "(? ,? ,? ," until the
            // trailing comma is dropped and ")" closes it, giving "(? ,? ,? )".
            for (int i = 0; i < count; i++) {
                args[i] = ziList.get(i).trim();
                sb.append("? ");
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            Cursor cursor = database.query(TABLE_NAME, null, "zi in " + sb.toString(), args, null, null, null);
            while (cursor.moveToNext()) {
                shiZhis.add(readShiZhi(cursor));
            }
            cursor.close();
        }
        return shiZhis;
    }

    // 必要时从原始资源复制数据库，打开后补充缺失的学习状态列
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File target = context.getDatabasePath(DB_NAME);
            // The flag defaults to false, so a fresh install copies the file; getMaxId sets it
            // back to false after a failed query, which forces a new copy on the next open.
            boolean pref = SharedPrefs.getPref(context, "key_db_shizhi_2", Boolean.class, false);
            if (!target.exists() || !pref) {
                FileUtil.copyRawFile(context, R.raw.shizi_encrypt, DB_NAME);
                SharedPrefs.putPref(context, "key_db_shizhi_2", true);
            }
            SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(target.getAbsolutePath(), null);
            database = db1;
            boolean exists = this.columnExists(db1, TABLE_NAME, COL_STUDY_STATE);
            if (!exists) {
                // Existing rows take the column default 0 when the column is added.
                db1.execSQL("alter table " + TABLE_NAME + " add column " + COL_STUDY_STATE + " INTEGER default 0");
                Logger.warn("ShiZhiDao checkColumn COL_studyState notExist add column");
            } else {
                Logger.debug("ShiZhiDao checkColumn COL_studyState Exist ");
            }
            return db1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断表中是否包含指定列
     *
     * @param db        数据库对象
     * @param tableName 表名
     * @param column    列名
     * @return true 包含，false 不包含。
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String column) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // LIMIT 0 只获取表结构，不读取数据
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

            // 检查结果中是否包含目标列名
            if (cursor != null && cursor.getColumnIndex(column) != -1) {
                exists = true;
            }
        } catch (Exception e) {
            // 捕获异常（如表不存在等），返回 false
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // A false caused by a swallowed exception leads openDatabase to attempt the ALTER.
        return exists;
    }

    /**
     * 查询指定汉字
     *
     * @param Zi
     * @return
     */
    public ShiZhi searchWordByZi(String Zi) {
        // Zi + "" turns a null argument into the text "null", which the query then looks for. Only
        // the first matching row is returned, and no match gives null.
        Cursor cursor = database.query(TABLE_NAME, null, "zi = ? ", new String[]{Zi + ""}, null, null, null);
        ShiZhi shizi = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                shizi = readShiZhi(cursor);
                Logger.debug("getShiZhi shizi=" + shizi);
            }
        }
        cursor.close();
        return shizi;
    }

    /**
     * 根据id查询汉字
     *
     * @param id
     * @return
     */
    public ShiZhi searchWordById(int id) {
        // Returns null when no row has this id; only the first matching row is read.
        Cursor cursor = database.query(TABLE_NAME, null, "id = ? ", new String[]{id + ""}, null, null, null);
        ShiZhi shizi = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                shizi = readShiZhi(cursor);
                Logger.debug("searchWordById shizi=" + shizi);
            }
        }
        cursor.close();
        return shizi;
    }

    /**
     * 更新汉字数据
     *
     * @param zi
     * @param studystate
     */
    public int updateStudyState(String zi, int studystate) {
        int updateCount;
        // Every row holding this character is updated, each one by its own id.
        Cursor cursor = database.query(TABLE_NAME, null, "zi = ? ", new String[]{zi + ""}, null, null, null);
        // Starts at -1 and gains one for each row whose update result is non-negative, so no
        // matching row returns -1 and one updated row returns 0.
        int count = -1;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ShiZhi shizi = readShiZhi(cursor);
                // Rows whose zi is null or empty are skipped and not counted.
                if (TextUtils.isEmpty(shizi.getZi())) {
                    continue;
                }
                //更新汉字
                ContentValues cv = new ContentValues();
                int id = getIntColumn(cursor, COL_ID);
                cv.put(COL_ID, id);
                // These are the raw column strings, not the decrypted values from readShiZhi, so
                // the stored text is written back as it was and only studystate changes.
                cv.put(COL_ZI, getStringColumn(cursor, COL_ZI));
                cv.put(COL_ZI_PIN_YIN, getStringColumn(cursor, COL_ZI_PIN_YIN));
                cv.put(COL_RADICAL, getStringColumn(cursor, COL_RADICAL));
                cv.put(COL_STROKE_NUM, getIntColumn(cursor, COL_STROKE_NUM));
                cv.put(COL_CI_YU, getStringColumn(cursor, COL_CI_YU));
                cv.put(COL_CI_YU_PIN_YIN, getStringColumn(cursor, COL_CI_YU_PIN_YIN));
                cv.put(COL_ZU_CI, getStringColumn(cursor, COL_ZU_CI));
                cv.put(COL_ZU_CI_PIN_YIN, getStringColumn(cursor, COL_ZU_CI_PIN_YIN));
                cv.put(COL_ZAO_JU, getStringColumn(cursor, COL_ZAO_JU));
                cv.put(COL_ZAO_JU_PIN_YIN, getStringColumn(cursor, COL_ZAO_JU_PIN_YIN));
                cv.put(COL_IMG_URL, getStringColumn(cursor, COL_IMG_URL));
                cv.put(COL_MP3_URL, getStringColumn(cursor, COL_MP3_URL));
                cv.put(COL_STUDY_STATE, studystate);
                updateCount = database.update(TABLE_NAME, cv, "id = ? ", new String[]{id + ""});
                if (updateCount >= 0) {
                    count++;
                }
                Logger.debug("updateStudySate***********zi=" + zi + " update result=" + updateCount);
            }
        }
        cursor.close();
        return count;
    }
}
