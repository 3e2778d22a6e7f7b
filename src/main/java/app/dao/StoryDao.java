/*
 * Loads story records from a bundled SQLite file in which only the image and audio URL columns are
 * encrypted. getInstance shares one object, and openDatabase sets up its handle, copying the raw
 * resource into the database directory when needed. getStoryList then maps every row, decrypting
 * those two columns through readDecryptedString.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZistory.SERenZiStory;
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

public class StoryDao {
    public static final String DB_FILE_NAME = "gu_shi_encrypt.db3";

    public static final String TABLE_GU_SHI = "gu_shi";

    public static final String COLUMN_ID = "id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_CONTEXT = "context";
    private static final String COLUMN_IMG_URL = "imgUrl";
    private static final String COLUMN_AUDIO_URL = "audioUrl";
    private static final String COLUMN_SIZE = "size";
    private static final String COLUMN_TAG = "tag";

    private static volatile StoryDao instance;
    private Context context;

    private SQLiteDatabase database;

    private StoryDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    /**
     * Null or empty cells are returned unchanged. Other cells are decrypted with the key
     * KeyUtil gives for CryptoConfig.KEY and trimmed, and a null result passes through
     * untrimmed.
     */
    private String readDecryptedString(Cursor cursor, String columnName) {
        String read = readString(cursor, columnName);
        if (!StringUtils.isNotEmpty(read)) {
            return read;
        }
        Logger.log("SERenZiStoryDao decryptString contentPre=" + read);
        read = CipherUtil.decrypt(read, KeyUtil.getKey(CryptoConfig.KEY));
        if (read != null) {
            read = read.trim();
        }
        Logger.log("SERenZiStoryDao decryptString contentAfter=" + read);
        return read;
    }

    /**
     * Creates the object once under the class lock, reopens the database whenever the handle is
     * null and always keeps the latest caller's application context.
     */
    public static StoryDao getInstance(Context context) {
        if (instance == null) {
            synchronized (StoryDao.class) {
                if (instance == null) {
                    instance = new StoryDao(context);
                }
            }
        }
        synchronized (StoryDao.class) {
            if (instance.database == null) {
                instance.database = instance.openDatabase(context);
            }
        }
        // update context
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The column must exist in the table, because getColumnIndex returns -1 for an unknown name
     * and reading that index throws. readString has the same requirement.
     */
    private int readInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private String readString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Reads all rows with no ORDER BY. Title, context, size and tag are read as plain text, and an
     * empty table gives an empty list rather than null.
     */
    public List<SERenZiStory> getStoryList() {
        List<SERenZiStory> storyList = new ArrayList<>();
        Cursor cursor = database.query(TABLE_GU_SHI, null, null, null, null,
                null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiStory story = new SERenZiStory();
                story.setId(readInt(cursor, COLUMN_ID));
                story.setTitle(readString(cursor, COLUMN_TITLE));
                story.setContext(readString(cursor, COLUMN_CONTEXT));
                story.setImgUrl(readDecryptedString(cursor, COLUMN_IMG_URL));
                story.setAudioUrl(readDecryptedString(cursor, COLUMN_AUDIO_URL));
                story.setSize(readString(cursor, COLUMN_SIZE));
                story.setTag(readString(cursor, COLUMN_TAG));
                storyList.add(story);
                Logger.log("getStory story=" + story);
            }
        }
        cursor.close();
        return storyList;
    }

    /**
     * Copies the resource when the file is missing or the flag key_db_history_1 is false, then
     * sets that flag. The flag is separate from the other databases' flags, so each file is copied
     * on its own schedule. Exceptions are printed and null is returned.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DB_FILE_NAME);
            String pref = "key_db_history_";
            Boolean preference = SharedPrefs.getPref(context, pref + "1", Boolean.class, false);
            if (!file.exists() || !preference) {
                FileUtil.copyRawDatabase(context,
                        R.raw.gu_shi_encrypt, DB_FILE_NAME);
                SharedPrefs.putPref(context, pref + "1", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
