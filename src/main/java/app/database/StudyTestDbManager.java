/*
 * Keeps one lazily opened study-test database and routes CardStudyTest and HuiBenStudyTest records
 * through CardStudyDao and HuiBenStudyDao. Card records are keyed by subCatId, and HuiBen records
 * by levelId plus bookId. The save helpers read the existing record, change only some of its
 * fields and write it back. Study progress and test results therefore share one record, and
 * updating one leaves the other intact. Every public method calls open itself, so no set-up call
 * is needed, and close only forces the next call to reopen.
 */
package app.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.model.card.CardStudyTest;
import com.tortator.initiation.model.huiben.HuiBenStudyTest;

import java.util.List;

import dbhelper.StudyTestDbHelper;
import app.db.CardStudyDao;
import app.db.HuiBenStudyDao;

public class StudyTestDbManager {
    private static final String TAG = "b";
    private static StudyTestDbManager instance;
    private StudyTestDbHelper dbHelper;
    private boolean initialized;

    private StudyTestDbManager() {
    }

    public static StudyTestDbManager getInstance() {
        if (instance == null) {
            instance = new StudyTestDbManager();
        }
        return instance;
    }

    /**
     * Caches the helper after the first successful build. On an exception it prints the trace,
     * returns false and leaves initialized unset, so a later call retries.
     */
    private boolean open() {
        if (this.initialized) {
            return true;
        }
        try {
            this.dbHelper = new StudyTestDbHelper(MyApplication.getAppContext());
            this.initialized = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        SQLiteOpenHelper helper = this.dbHelper;
        if (helper != null) {
            helper.close();
            this.dbHelper = null;
        }
        this.initialized = false;
    }

    /**
     * Returns null only when the database could not be opened; otherwise it returns whatever
     * CardStudyDao.loadAll gives back.
     */
    public List<CardStudyTest> getCardStudyTests() {
        if (open()) {
            return CardStudyDao.loadAll(this.dbHelper.getReadableDatabase());
        }
        return null;
    }

    /**
     * Yields 0 both when no record exists and when opening fails, so a caller cannot tell either
     * case from a stored position of 0.
     */
    public int getCardStudyPos(int subCatId) {
        CardStudyTest cardStudyTest = getCardStudyTest(subCatId);
        if (cardStudyTest == null) {
            return 0;
        }
        return cardStudyTest.getStudyPos();
    }

    public CardStudyTest getCardStudyTest(int subCatId) {
        if (open()) {
            return CardStudyDao.findByBookId(this.dbHelper.getReadableDatabase(), subCatId);
        }
        return null;
    }

    /**
     * Same fallback as getCardStudyPos: 0 for a missing record or a failed open.
     */
    public int getCardTestScore(int subCatId) {
        CardStudyTest cardStudyTest = getCardStudyTest(subCatId);
        if (cardStudyTest == null) {
            return 0;
        }
        return cardStudyTest.getTestScore();
    }

    public HuiBenStudyTest getHuiBenStudyTest(String levelId, String bookId) {
        if (open()) {
            return HuiBenStudyDao.findByLevelAndBook(this.dbHelper.getReadableDatabase(), levelId, bookId);
        }
        return null;
    }

    public int getHuiBenStudyPos(String levelId, String bookId) {
        HuiBenStudyTest huiBenStudyTest = getHuiBenStudyTest(levelId, bookId);
        if (huiBenStudyTest == null) {
            return 0;
        }
        return huiBenStudyTest.getStudyPos();
    }

    public int getHuiBenTestScore(String levelId, String bookId) {
        HuiBenStudyTest huiBenStudyTest = getHuiBenStudyTest(levelId, bookId);
        if (huiBenStudyTest == null) {
            return 0;
        }
        return huiBenStudyTest.getTestScore();
    }

    /**
     * Null only on a failed open, as with getCardStudyTests.
     */
    public List<HuiBenStudyTest> getHuiBenStudyTests(String levelId) {
        if (open()) {
            return HuiBenStudyDao.loadByLevel(this.dbHelper.getReadableDatabase(), levelId);
        }
        return null;
    }

    /**
     * Read-modify-write: an existing record keeps its test score and time. For a record holding
     * score 80, saveHuiBenStudy(level, book, 5, 20) writes position 5 and total 20 and still holds
     * score 80. If the lookup could not open the database, a blank record is built, but
     * saveHuiBenStudyTest then fails too and returns false.
     */
    public boolean saveHuiBenStudy(String levelId, String bookId, int studyPos, int total) {
        HuiBenStudyTest huiBenStudyTest = getHuiBenStudyTest(levelId, bookId);
        if (huiBenStudyTest == null) {
            huiBenStudyTest = new HuiBenStudyTest();
        }
        huiBenStudyTest.setLevelId(levelId);
        huiBenStudyTest.setBookId(bookId);
        huiBenStudyTest.setStudyPos(studyPos);
        huiBenStudyTest.setTotal(total);
        return saveHuiBenStudyTest(huiBenStudyTest);
    }

    /**
     * Same pattern keyed by subCatId: the testScore and testTime of an existing record carry over
     * unchanged.
     */
    public boolean saveCardStudy(int subCatId, int studyPos, int total) {
        CardStudyTest cardStudyTest = getCardStudyTest(subCatId);
        if (cardStudyTest == null) {
            cardStudyTest = new CardStudyTest();
        }
        cardStudyTest.setSubCatId(subCatId);
        cardStudyTest.setStudyPos(studyPos);
        cardStudyTest.setTotal(total);
        return saveCardStudyTest(cardStudyTest);
    }

    public boolean saveCardStudyTest(CardStudyTest cardStudyTest) {
        if (open()) {
            return CardStudyDao.saveScore(this.dbHelper.getWritableDatabase(), cardStudyTest);
        }
        return false;
    }

    /**
     * Only score and time are set here. studyPos and total keep their stored values, or those of a
     * freshly built CardStudyTest when no record exists.
     */
    public boolean saveCardTestScore(int subCatId, int testScore, long testTime) {
        CardStudyTest cardStudyTest = getCardStudyTest(subCatId);
        if (cardStudyTest == null) {
            cardStudyTest = new CardStudyTest();
        }
        cardStudyTest.setSubCatId(subCatId);
        cardStudyTest.setTestScore(testScore);
        cardStudyTest.setTestTime(testTime);
        return saveCardStudyTest(cardStudyTest);
    }

    public boolean saveHuiBenStudyTest(HuiBenStudyTest huiBenStudyTest) {
        if (open()) {
            return HuiBenStudyDao.saveScore(this.dbHelper.getWritableDatabase(), huiBenStudyTest);
        }
        return false;
    }

    /**
     * Keeps the stored studyPos and total while replacing the score and time.
     */
    public boolean saveHuiBenTestScore(String levelId, String bookId, int testScore, long testTime) {
        HuiBenStudyTest huiBenStudyTest = getHuiBenStudyTest(levelId, bookId);
        if (huiBenStudyTest == null) {
            huiBenStudyTest = new HuiBenStudyTest();
        }
        huiBenStudyTest.setLevelId(levelId);
        huiBenStudyTest.setBookId(bookId);
        huiBenStudyTest.setTestScore(testScore);
        huiBenStudyTest.setTestTime(testTime);
        return saveHuiBenStudyTest(huiBenStudyTest);
    }
}
