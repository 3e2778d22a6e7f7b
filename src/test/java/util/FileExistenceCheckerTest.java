package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortator.initiation.util.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A symbol's zip and a course unit's video are looked for apart: unit "10" is not symbol "10". */
@RunWith(RobolectricTestRunner.class)
public class FileExistenceCheckerTest {
    @Test
    public void symbolAndCourseKeysAreKeptApart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(new File(PathUtils.getYinBiaoArchivePath(app, "10")).createNewFile());
        assertTrue(FileExistenceChecker.exists("10"));
        assertFalse(FileExistenceChecker.isCourseDownloaded("10"));

        assertTrue(new File(PathUtils.getKeChengPath(app), "3.mp4").createNewFile());
        assertTrue(FileExistenceChecker.isCourseDownloaded("3"));
        assertFalse(FileExistenceChecker.exists("3"));
    }
}
