/*
 * Serves poem records from a bundled SQLite file in which most columns are encrypted. getInstance
 * shares one object, and its handle comes from openDatabase, which copies the raw resource into
 * place before opening it. getPoemDetail loads a full record by id and decrypts most columns
 * through readDecryptedString and decryptString. Name, author and searchContent are read as plain
 * text. searchPoems returns only id, name and author, all plain, so it does no decryption at all.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZipoem.SERenZiPoemDetail;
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

public class PoemDao {
    public static final String DB_FILE_NAME = "shi_ci_encrypt.db3";
    /**
     * Base address of the poem recordings. This field is not final, so it can be reassigned at
     * runtime. getPoemDetail reads it on every call to prefix sound values.
     */
    public static String SOUND_URL_START = "http://media.hanzi-learning.example/app/static/shici/";

    public static final String TABLE_SHI_CI = "shi_ci";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_PINYIN = "namePinYin";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_AUTHOR_PINYIN = "authorPinYin";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_PINYIN = "pinYin";
    public static final String COLUMN_YIWEN = "yiWen";
    public static final String COLUMN_ZHUSHI = "zhuShi";
    public static final String COLUMN_SHANGXI = "shangXi";
    public static final String COLUMN_SEARCH_CONTENT = "searchContent";
    public static final String COLUMN_SOUND = "sound";
    public static final String COLUMN_SOUND_AUTHOR = "soundAuthor";

    private static volatile PoemDao instance;
    private Context context;

    private SQLiteDatabase database;

    private PoemDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Decrypts one non-empty cell with the key KeyUtil gives for CryptoConfig.KEY and trims
     * the result. A null result passes through untrimmed and is logged either way.
     */
    private String decryptString(String content) {
        String contentAfter = CipherUtil.decrypt(content, KeyUtil.getKey(CryptoConfig.KEY));
        if (contentAfter != null) {
            contentAfter = contentAfter.trim();
        }
        Logger.log("SERenZiPoemDao decryptString contentAfter=" + contentAfter);
        return contentAfter;
    }

    /**
     * Null or empty cells, as StringUtils.isNotEmpty judges them, are returned unchanged and never
     * reach decryptString. Other cells are logged before and after decryption.
     */
    private String readDecryptedString(Cursor cursor, String columnName) {
        String s = readString(cursor, columnName);
        if (!StringUtils.isNotEmpty(s)) {
            return s;
        }
        Logger.log("SERenZiPoemDao decryptString contentPre=" + s);
        String decrypt = decryptString(s);
        Logger.log("SERenZiPoemDao decryptString contentAfter=" + decrypt);
        return decrypt;
    }

    /**
     * Creates the object once under the class lock. It reopens the database whenever the handle is
     * null, for example after a failed open, and always replaces the stored context with the
     * caller's application context.
     */
    public static PoemDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PoemDao.class) {
                if (instance == null) {
                    instance = new PoemDao(context);
                }
            }
        }
        synchronized (PoemDao.class) {
            if (instance.database == null) {
                instance.database = instance.openDatabase(context);
            }
        }
        // update context
        instance.context = context.getApplicationContext();
        return instance;
    }

    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Binds id as a string argument to "id = ?". Only the first matching row is read, and null is
     * returned when no row matches.
     */
    public SERenZiPoemDetail getPoemDetail(int id) {
        SERenZiPoemDetail poemDetail = null;
        Cursor cursor = database.query(TABLE_SHI_CI, null, COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToNext()) {
            poemDetail = new SERenZiPoemDetail();
            poemDetail.setId(readInt(cursor, COLUMN_ID));
            poemDetail.setCategory(readDecryptedString(cursor, COLUMN_CATEGORY));
            poemDetail.setName(readString(cursor, COLUMN_NAME));
            poemDetail.setNamePinYin(readDecryptedString(cursor, COLUMN_NAME_PINYIN));
            poemDetail.setAuthor(readString(cursor, COLUMN_AUTHOR));
            poemDetail.setAuthorPinYin(readDecryptedString(cursor, COLUMN_AUTHOR_PINYIN));
            poemDetail.setContent(readDecryptedString(cursor, COLUMN_CONTENT));
            poemDetail.setPinYin(readDecryptedString(cursor, COLUMN_PINYIN));
            poemDetail.setYiWen(readDecryptedString(cursor, COLUMN_YIWEN));
            poemDetail.setZhuShi(readDecryptedString(cursor, COLUMN_ZHUSHI));
            poemDetail.setShangXi(readDecryptedString(cursor, COLUMN_SHANGXI));
            poemDetail.setSearchContent(readString(cursor, COLUMN_SEARCH_CONTENT));

            // Adds SOUND_URL_START in front of a non-empty decrypted value unless it already starts with it. A
            // stored a.mp3 becomes SOUND_URL_START followed by a.mp3, while a value that already
            // has the prefix is kept as is, so the prefix is never doubled.
            String soundUrl = readDecryptedString(cursor, COLUMN_SOUND);
            if (StringUtils.isNotEmpty(soundUrl) && !soundUrl.startsWith(SOUND_URL_START)) {
                soundUrl = SOUND_URL_START + soundUrl;
            }
            poemDetail.setSound(soundUrl);
            poemDetail.setSoundAuthor(readDecryptedString(cursor, COLUMN_SOUND_AUTHOR));
        }
        cursor.close();
        return poemDetail;
    }

    /**
     * An empty or null search returns every poem ordered by id. Otherwise the text is bound
     * unchanged to both LIKE arguments. Without % or _ wildcards from the caller, a row matches
     * only when its whole name or author equals the text, with ASCII case ignored by SQLite's
     * LIKE. The returned objects carry only id, name and author.
     */
    public List<SERenZiPoemDetail> searchPoems(String searchText) {
        List<SERenZiPoemDetail> poems = new ArrayList<>();
        Cursor cursor;
        if (TextUtils.isEmpty(searchText)) {
            cursor = database.query(TABLE_SHI_CI, new String[] {
                            COLUMN_ID,
                            COLUMN_NAME, COLUMN_AUTHOR},
                    null,
                    null, null, null, COLUMN_ID);
        } else {
            cursor = database.query(TABLE_SHI_CI,
                    new String[] {
                            COLUMN_ID, COLUMN_NAME, COLUMN_AUTHOR
                    },
                    COLUMN_NAME + " like ? or " + COLUMN_AUTHOR + " like ?",
                    new String[] {searchText, searchText}, null, null, COLUMN_ID);
        }
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiPoemDetail poemDetail = new SERenZiPoemDetail();
                poemDetail.setId(readInt(cursor, COLUMN_ID));
                poemDetail.setName(readString(cursor, COLUMN_NAME));
                poemDetail.setAuthor(readString(cursor, COLUMN_AUTHOR));
                poems.add(poemDetail);
                Logger.log("getPoemDetailList poemDetail=" + poemDetail);
            }
        }
        cursor.close();
        return poems;
    }

    /**
     * Copies the bundled resource when the file is missing or the flag key_db_poem_2 is false,
     * then sets that flag so later opens reuse the copy. Switching to a key never set before
     * forces one fresh copy. Exceptions are printed and null is returned, which makes getInstance
     * retry on its next call.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);
            String pref = "key_db_poem_";
            Boolean preference = SharedPrefs.getPref(context, pref + "2", Boolean.class, false);
            if (!file.exists() || !preference) {
                FileUtil.copyRawDatabase(context,
                        R.raw.shi_ci_encrypt, DB_FILE_NAME);
                SharedPrefs.putPref(context, pref + "2", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
