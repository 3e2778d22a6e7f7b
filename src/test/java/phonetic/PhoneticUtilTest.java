package phonetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortator.initiation.model.yinbiao.Practice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The readers of the phonetic data files and the names derived from their lines. */
public class PhoneticUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private String write(String text) throws Exception {
        File f = dir.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test
    public void readersSkipBlankLinesAndTakeAMissingFileAsEmpty() throws Exception {
        assertEquals(Arrays.asList("see/siː", "tree/triː"), PhoneticUtil.readWordList(write("see/siː\r\n\n tree/triː \n")));
        assertTrue(PhoneticUtil.readWordList(dir.getRoot() + "/none/_word.txt").isEmpty());
        assertEquals("", PhoneticUtil.readText(dir.getRoot() + "/none.txt"));
    }

    @Test
    public void practiceLineGivesOptionsAndZeroBasedAnswer() throws Exception {
        ArrayList<Practice> list = PhoneticUtil.readPracticeWordList(write("Q1#sheep#ship#A\nQ2#seat#sit#b\nbroken line\n"));
        assertEquals(2, list.size());
        assertEquals("Q1", list.get(0).getQuestion());
        assertEquals("ship", list.get(0).getOption2());
        assertEquals(0, list.get(0).getAnswerIndex());
        assertEquals(1, list.get(1).getAnswerIndex());
    }

    @Test
    public void namesAndTimes() {
        assertEquals("i_see_the_tea", PhoneticUtil.toFileName("I see the tea."));
        assertEquals("ed", PhoneticUtil.getLetters("-ed"));
        assertEquals("see you", PhoneticUtil.toWordText("see-you"));
        assertTrue(PhoneticUtil.isNumeric("12") && !PhoneticUtil.isNumeric("1a") && !PhoneticUtil.isNumeric(""));
        assertEquals("01:05", PhoneticUtil.formatTime(65500));
    }
}
