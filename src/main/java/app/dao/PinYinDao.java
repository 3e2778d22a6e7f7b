/*
 * Loads pinyin teaching entries from a bundled SQLite file whose text columns are stored
 * encrypted. getInstance keeps one shared object, and its database handle comes from openDatabase,
 * which copies the raw resource into the app's database directory before opening it. Each list
 * method reads one table in full and maps every row into an SERenZiPinYin. Every text column
 * passes through readDecryptedString, which decrypts it with the key from KeyUtil and trims
 * it. The three tables share most column names, so the COLUMN_ constants serve all of them; the
 * exceptions are noted where they occur.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZipinyin.SERenZiPinYin;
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

public class PinYinDao {
    /**
     * Name of the copy inside the app's database directory. openDatabase both checks for this name
     * and opens it, so it must match the name passed to FileUtil.copyRawDatabase.
     */
    public static final String DB_FILE_NAME = "pin_yin_encrypt.db3";

    public static final String TABLE_SHENG_MU = "sheng_mu";
    public static final String TABLE_YUN_MU = "yun_mu";
    public static final String TABLE_ZHENG_TI = "zheng_ti";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_ANIMATION = "animation";
    public static final String COLUMN_SD_YIN = "sdYin";
    public static final String COLUMN_SD_WORD = "sdWord";
    public static final String COLUMN_POS = "pos";
    public static final String COLUMN_POS_ACT = "posAct";

    public static final String COLUMN_PY = "py";
    public static final String COLUMN_FS = "fs";

    /**
     * The tables differ in audio columns: getShengMuList reads audio1 to audio5, getYunMuList
     * reads audio1 to audio8 and getZhengTiList reads audio1 to audio7.
     */
    public static final String COLUMN_AUDIO1 = "audio1";
    public static final String COLUMN_AUDIO2 = "audio2";
    public static final String COLUMN_AUDIO3 = "audio3";
    public static final String COLUMN_AUDIO4 = "audio4";
    public static final String COLUMN_AUDIO5 = "audio5";
    public static final String COLUMN_AUDIO6 = "audio6";
    public static final String COLUMN_AUDIO7 = "audio7";
    public static final String COLUMN_AUDIO8 = "audio8";

    /**
     * Built lazily by getInstance. Its database can be null after a failed open, and getInstance
     * retries the open on each call until one succeeds.
     */
    private static volatile PinYinDao instance;
    private Context context;

    private SQLiteDatabase database;

    private PinYinDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Null or empty values, as StringUtils.isNotEmpty judges them, are returned unchanged and
     * never reach CipherUtil. Any other cell is decrypted with the key KeyUtil gives for
     * CryptoConfig.KEY and trimmed. A null result from decrypt is returned as null without
     * trimming.
     */
    private String readDecryptedString(Cursor cursor, String columnName) {
        String s = readString(cursor, columnName);
        if (!StringUtils.isNotEmpty(s)) {
            return s;
        }
        String decrypt = CipherUtil.decrypt(s, KeyUtil.getKey(CryptoConfig.KEY));
        if (decrypt != null) {
            return decrypt.trim();
        }
        return decrypt;
    }

    /**
     * Creates the object on the first call under the class lock. On every call it reopens the
     * database if the handle is null and replaces the stored context with the application context
     * of the one passed in.
     */
    public static PinYinDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PinYinDao.class) {
                if (instance == null) {
                    instance = new PinYinDao(context);
                }
            }
        }
        synchronized (PinYinDao.class) {
            if (instance.database == null) {
                instance.database = instance.openDatabase(context);
            }
        }
        // update context
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * getColumnIndex returns -1 for a name the cursor lacks, and reading index -1 throws. Every
     * column name passed here and to readString must therefore exist in the queried table.
     */
    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Reads every row of sheng_mu with all columns and no ORDER BY, so rows come in whatever order
     * SQLite returns them. An empty table yields an empty list, never null. Only id is read as a
     * plain integer; every other field is decrypted.
     */
    public List<SERenZiPinYin> getShengMuList() {
        List<SERenZiPinYin> shengMuList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_SHENG_MU, null, null, null, null,
                null, null);
        // With zero rows the loop is skipped. Otherwise each moveToNext advances one row, starting
        // before the first, until it returns false.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiPinYin shengMu = new SERenZiPinYin();
                shengMu.setId(readInt(cursor, COLUMN_ID));
                shengMu.setName(readDecryptedString(cursor, COLUMN_NAME));
                shengMu.setText(readDecryptedString(cursor, COLUMN_TEXT));
                shengMu.setAnimation(readDecryptedString(cursor, COLUMN_ANIMATION));
                // the sheng_mu table keeps these two values in the sd1 and sd2 columns
                shengMu.setSdYin(readDecryptedString(cursor, "sd1"));
                shengMu.setSdWord(readDecryptedString(cursor, "sd2"));
                shengMu.setPos(readDecryptedString(cursor, COLUMN_POS));
                shengMu.setPosAct(readDecryptedString(cursor, COLUMN_POS_ACT));
                shengMu.setPy(readDecryptedString(cursor, COLUMN_PY));
                shengMu.setFs(readDecryptedString(cursor, COLUMN_FS));
                shengMu.setAudio1(readDecryptedString(cursor, COLUMN_AUDIO1));
                shengMu.setAudio2(readDecryptedString(cursor, COLUMN_AUDIO2));
                shengMu.setAudio3(readDecryptedString(cursor, COLUMN_AUDIO3));
                shengMu.setAudio4(readDecryptedString(cursor, COLUMN_AUDIO4));
                shengMu.setAudio5(readDecryptedString(cursor, COLUMN_AUDIO5));
                shengMuList.add(shengMu);
                Logger.log("getShengMuList shengMu=" + shengMu);
            }
        }
        cursor.close();
        return shengMuList;
    }

    /**
     * Does the same mapping as getShengMuList over yun_mu, except that the sound fields come from
     * sdYin and sdWord and all eight audio columns are read.
     */
    public List<SERenZiPinYin> getYunMuList() {
        List<SERenZiPinYin> yunMuList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_YUN_MU, null, null, null, null,
                null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiPinYin yunMu = new SERenZiPinYin();
                yunMu.setId(readInt(cursor, COLUMN_ID));
                yunMu.setName(readDecryptedString(cursor, COLUMN_NAME));
                yunMu.setText(readDecryptedString(cursor, COLUMN_TEXT));
                yunMu.setAnimation(readDecryptedString(cursor, COLUMN_ANIMATION));
                yunMu.setSdYin(readDecryptedString(cursor, COLUMN_SD_YIN));
                yunMu.setSdWord(readDecryptedString(cursor, COLUMN_SD_WORD));
                yunMu.setPos(readDecryptedString(cursor, COLUMN_POS));
                yunMu.setPosAct(readDecryptedString(cursor, COLUMN_POS_ACT));
                yunMu.setPy(readDecryptedString(cursor, COLUMN_PY));
                yunMu.setFs(readDecryptedString(cursor, COLUMN_FS));
                yunMu.setAudio1(readDecryptedString(cursor, COLUMN_AUDIO1));
                yunMu.setAudio2(readDecryptedString(cursor, COLUMN_AUDIO2));
                yunMu.setAudio3(readDecryptedString(cursor, COLUMN_AUDIO3));
                yunMu.setAudio4(readDecryptedString(cursor, COLUMN_AUDIO4));
                yunMu.setAudio5(readDecryptedString(cursor, COLUMN_AUDIO5));
                yunMu.setAudio6(readDecryptedString(cursor, COLUMN_AUDIO6));
                yunMu.setAudio7(readDecryptedString(cursor, COLUMN_AUDIO7));
                yunMu.setAudio8(readDecryptedString(cursor, COLUMN_AUDIO8));
                yunMuList.add(yunMu);
                Logger.log("getYunMuList yunMu=" + yunMu);
            }
        }
        cursor.close();
        return yunMuList;
    }

    /**
     * Does the same mapping over zheng_ti, reading audio1 to audio7. setAudio8 is never called
     * here, so that field keeps its initial value in SERenZiPinYin.
     */
    public List<SERenZiPinYin> getZhengTiList() {
        List<SERenZiPinYin> zhengTiList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_ZHENG_TI, null, null, null, null,
                null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiPinYin zhengTi = new SERenZiPinYin();
                zhengTi.setId(readInt(cursor, COLUMN_ID));
                zhengTi.setName(readDecryptedString(cursor, COLUMN_NAME));
                zhengTi.setText(readDecryptedString(cursor, COLUMN_TEXT));
                zhengTi.setAnimation(readDecryptedString(cursor, COLUMN_ANIMATION));
                zhengTi.setSdYin(readDecryptedString(cursor, COLUMN_SD_YIN));
                zhengTi.setSdWord(readDecryptedString(cursor, COLUMN_SD_WORD));
                zhengTi.setPos(readDecryptedString(cursor, COLUMN_POS));
                zhengTi.setPosAct(readDecryptedString(cursor, COLUMN_POS_ACT));
                zhengTi.setPy(readDecryptedString(cursor, COLUMN_PY));
                zhengTi.setFs(readDecryptedString(cursor, COLUMN_FS));
                zhengTi.setAudio1(readDecryptedString(cursor, COLUMN_AUDIO1));
                zhengTi.setAudio2(readDecryptedString(cursor, COLUMN_AUDIO2));
                zhengTi.setAudio3(readDecryptedString(cursor, COLUMN_AUDIO3));
                zhengTi.setAudio4(readDecryptedString(cursor, COLUMN_AUDIO4));
                zhengTi.setAudio5(readDecryptedString(cursor, COLUMN_AUDIO5));
                zhengTi.setAudio6(readDecryptedString(cursor, COLUMN_AUDIO6));
                zhengTi.setAudio7(readDecryptedString(cursor, COLUMN_AUDIO7));
                zhengTiList.add(zhengTi);
                Logger.log("getZhengTiList zhengTi=" + zhengTi);
            }
        }
        cursor.close();
        return zhengTiList;
    }

    /**
     * Copies the bundled resource into the database path whenever the file is missing or the
     * preference flag key_db_pinyin_1 is false, then sets the flag so later opens reuse the copy.
     * On first run the file is absent and the flag is false, so the copy happens; on the next run
     * both checks pass and the existing file is opened. Switching to a key that was never set
     * makes the flag read false and forces one fresh copy. Any exception is printed and null is
     * returned.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);
            String pref = "key_db_pinyin_";
            Boolean preference = SharedPrefs.getPref(context, pref + "1", Boolean.class, false);
            if (!file.exists() || !preference) {
                FileUtil.copyRawDatabase(context,
                        R.raw.pin_yin_encrypt, DB_FILE_NAME);
                SharedPrefs.putPref(context, pref + "1", true);
            }
            // Also stores the handle in the field, so the constructor and getInstance end up with
            // the same object.
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
