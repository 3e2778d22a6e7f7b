package util;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.util.PathUtils;

import java.io.File;

/**
 * Tells whether a phonetic download is on the device: a symbol's or a pair's zip
 * (yinbiao/ying/&lt;key&gt;.zip) or a course video (yinbiao/kecheng/&lt;unit&gt;.mp4). The two checks are
 * kept apart, as unit "10" and symbol "10" name different files.
 */
public class FileExistenceChecker {

    /** The zip of a symbol ("01", "101") or of a pair ("01_06") has been downloaded. */
    public static boolean exists(String key) {
        return new File(PathUtils.getYinBiaoArchivePath(MyApplication.getAppContext(), key)).isFile();
    }

    /** The video of course unit {@code unit} (0-based) has been downloaded. */
    public static boolean isCourseDownloaded(String unit) {
        return new File(PathUtils.getKeChengPath(MyApplication.getAppContext()), unit + ".mp4").isFile();
    }
}
