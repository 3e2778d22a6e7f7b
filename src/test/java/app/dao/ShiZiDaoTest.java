package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tortator.initiation.studyzi.D7Fixtures;
import com.tortator.initiation.studyzi.model.RenZiword.ShiZhi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShiZiDaoTest {
    private ShiZiDao dao;

    @Before
    public void setUp() throws Exception {
        D7Fixtures.resetDaos();
        dao = ShiZiDao.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageTwoHoldsIds16To30WithDecryptedColumns() {
        assertEquals(30, dao.getMaxId());
        List<ShiZhi> page = dao.getWordsByPage(2);
        assertEquals(15, page.size());
        assertEquals(16, page.get(0).getId());
        assertEquals(30, page.get(14).getId());
        ShiZhi shang = page.get(0);
        assertEquals("上", shang.getZi());
        assertEquals("一", shang.getRadical());
        assertEquals("上学", shang.getCiYu());
        assertEquals(Arrays.asList("上面", "早上"), shang.getZuCiList());
        assertEquals("/mp3/16.mp3", shang.getMp3Url());
    }

    @Test
    public void studyStateIsStoredWithoutTouchingTheEncryptedColumns() {
        assertEquals(0, dao.updateStudyState("人", 1));
        ShiZhi ren = dao.searchWordByZi("人");
        assertEquals(1, ren.getLearnState());
        assertEquals("人们", ren.getCiYu());
        assertEquals(-1, dao.updateStudyState("龙", 1));
        assertNull(dao.searchWordByZi("龙"));
    }
}
