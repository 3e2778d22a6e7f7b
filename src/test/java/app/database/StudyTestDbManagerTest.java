package app.database;

import com.tortator.initiation.model.card.CardStudyTest;
import com.tortator.initiation.model.huiben.HuiBenStudyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StudyTestDbManagerTest {

    @Test
    public void progressAndTestResultShareOneRecordWithoutOverwritingEachOther() {
        StudyTestDbManager m = StudyTestDbManager.getInstance();
        m.close();
        assertEquals(0, m.getCardStudyPos(7));
        m.saveCardTestScore(7, 80, 95);
        m.saveCardStudy(7, 3, 10);
        CardStudyTest card = m.getCardStudyTest(7);
        assertEquals(3, card.getStudyPos());
        assertEquals(10, card.getTotal());
        assertEquals(80, card.getTestScore());
        assertEquals(95, card.getTestTime());
        assertEquals(1, m.getCardStudyTests().size());

        m.saveHuiBenStudy("1", "b1", 2, 5);
        m.saveHuiBenTestScore("1", "b1", 60, 30);
        m.saveHuiBenStudy("2", "b1", 4, 5);
        HuiBenStudyTest book = m.getHuiBenStudyTest("1", "b1");
        assertEquals(2, book.getStudyPos());
        assertEquals(60, book.getTestScore());
        assertEquals(1, m.getHuiBenStudyTests("1").size());
        assertEquals(4, m.getHuiBenStudyPos("2", "b1"));
        assertEquals(0, m.getHuiBenTestScore("2", "b1"));
    }
}
