/*
 * Reads card categories and cards from a prebuilt SQLite file that is copied out of a raw resource
 * into the app's database folder. getInstance keeps one shared CardDao whose constructor opens
 * that file; getCategoryList and getCardList then query it, passing every text column through
 * decryptString while integer ids are read as they are. A shared-preferences flag records that the
 * copy was made, so later opens reuse the file.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tortator.initiation.R;
import com.tortator.initiation.studyzi.model.RenZicard.SERenZiCardCategory;
import com.tortator.initiation.studyzi.model.RenZicard.SERenZiCardInfo;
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

/**
 * 人字卡片数据库 Dao
 */
public class CardDao {
    /**
     * 卡片数据库的文件名
     */
    public static final String databaseFileName = "card_encrypt.db3";

    /**
     * Table and column names must match the schema inside the bundled database file, since this
     * class never creates tables itself.
     */
    public static final String categoryTable = "card_category"; //表
    public static final String categoryColumnId = "id";
    public static final String categoryColumnName = "name";
    public static final String categoryColumnIcon = "icon";

    public static final String cardTable = "card_info"; //表
    public static final String cardColumnId = "id";
    public static final String cardColumnCategoryId = "categoryId";
    public static final String cardColumnName = "name";
    public static final String cardColumnPinyin = "pinyin";
    public static final String cardColumnEnglish = "english";
    public static final String cardColumnImgUrl = "imgUrl";
    public static final String cardColumnMp3Url1 = "mp3Url1";
    public static final String cardColumnMp3Url2 = "mp3Url2";

    private Context context;
    /**
     * 数据库操作
     **/
    private SQLiteDatabase database;

    /**
     * Single shared instance, created lazily by getInstance and never cleared.
     */
    private static volatile CardDao instance;

    /**
     * 单例模式
     **/
    public static CardDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CardDao.class) {
                if (instance == null) {
                    instance = new CardDao(context);
                }
            }
        }

        // openDatabase returns null when copying or opening fails, so each call retries the open
        // until it succeeds.
        synchronized (CardDao.class) {
            if (instance.database == null) {
                instance.database = instance.openDatabase(context);
            }
        }

        // The context is replaced on every call, so the instance holds the application context of
        // whichever context was passed last.
        instance.context = context.getApplicationContext();

        return instance;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    private CardDao(Context context) {
        // The database is opened at construction time, so the first getInstance call does the raw
        // copy and open on the calling thread.
        this.database = openDatabase(context);

        this.context = context;
    }

    /**
     * 加密字段内容解密
     */
    private String decryptString(Cursor cursor, String columnName) {
        String contentPre = getStringColumn(cursor, columnName);
        String contentAfter;
        // Null or empty raw values skip decryption and are returned as they are.
        if (StringUtils.isNotEmpty(contentPre)) {
            Logger.log("SERenZiCardDao decryptString contentPre=" + contentPre);
            // The key is derived from CryptoConfig.cardKey on every call; a null result from
            // decrypt stays null, otherwise surrounding whitespace is trimmed.
            contentPre = CipherUtil.decrypt(contentPre, KeyUtil.getKey(CryptoConfig.cardKey));
            contentAfter = contentPre == null ? null : contentPre.trim();
            Logger.log("SERenZiCardDao decryptString contentAfter=" + contentAfter);
        } else {
            contentAfter = contentPre;
        }

        return contentAfter;
    }

    /**
     * 获得指定列的int值
     */
    private int getIntColumn(Cursor cursor, String columnNmae) {
        // getColumnIndex gives -1 for a column the cursor lacks, and reading index -1 throws, so
        // names must match the table.
        return cursor.getInt(cursor.getColumnIndex(columnNmae));
    }

    /**
     * 获得指定列的String值
     */
    private String getStringColumn(Cursor cursor, String columnNmae) {
        return cursor.getString(cursor.getColumnIndex(columnNmae));
    }

    /**
     * 获得cardList
     */
    public List<SERenZiCardInfo> getCardList(int categoryId) {
        List<SERenZiCardInfo> cardList = new ArrayList<>();
        // The category id is turned into text for the bound argument; for example 3 queries with
        // categoryId = ? and {"3"}, returning all columns of matching rows.
        Cursor cursor = database.query(cardTable, null, cardColumnCategoryId + " = ? ", new String[]{categoryId + ""}, null, null, null);
        // With no matching rows the loop is skipped and an empty list is returned, never null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiCardInfo cardInfo = new SERenZiCardInfo();

                cardInfo.setId(getIntColumn(cursor, cardColumnId));
                cardInfo.setCategoryId(getIntColumn(cursor, cardColumnCategoryId));

                //name，特殊处理解密
                cardInfo.setName(decryptString(cursor, cardColumnName));
                cardInfo.setPinyin(decryptString(cursor, cardColumnPinyin));
                cardInfo.setEnglish(decryptString(cursor, cardColumnEnglish));
                cardInfo.setImgUrl(decryptString(cursor, cardColumnImgUrl));
                cardInfo.setMp3Url1(decryptString(cursor, cardColumnMp3Url1));
                cardInfo.setMp3Url2(decryptString(cursor, cardColumnMp3Url2));

                cardList.add(cardInfo);
                Logger.log("getCardList cardInfo=" + cardInfo);
            }
        }
        cursor.close();
        return cardList;
    }

    /**
     * 获得CategoryList
     */
    public List<SERenZiCardCategory> getCategoryList() {
        List<SERenZiCardCategory> categoryList = new ArrayList<>();
        Cursor cursor = database.query(categoryTable, null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SERenZiCardCategory category = new SERenZiCardCategory();

                category.setId(getIntColumn(cursor, categoryColumnId));
                category.setName(decryptString(cursor, categoryColumnName));
                category.setIcon(decryptString(cursor, categoryColumnIcon));

                categoryList.add(category);

                Logger.log("getCategoryList category=" + category);
            }
        }
        cursor.close();

        return categoryList;
    }


    /***************************************************************************************************************************/
    /**
     * 加载数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File dbFile = context.getDatabasePath(databaseFileName);
            // Copying happens when the file is missing or this flag is still false; after that,
            // only a missing file triggers another copy.
            boolean database_shirenzi = SharedPrefs.getPref(context, "key_db_card_1", Boolean.class, false);
            //数据库文件不存在或尚未复制过时，从 raw 资源复制
            if (!dbFile.exists() || !database_shirenzi) {
                //复制数据库文件
                FileUtil.copyRawToDatabase(context, R.raw.card_encrypt, databaseFileName);
                // The flag is written after the copy call, so if that call throws, the flag stays
                // false and the next open copies again.
                SharedPrefs.putPref(context, "key_db_card_1", true);
            }

            //打开数据库
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);

            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in copying or opening is printed and turned into a null return.
            return null;
        }
    }

}
