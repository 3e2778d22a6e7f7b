package phonetic;

import com.tortator.initiation.model.yinbiao.Practice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the phonetic part's data files (UTF-8 text; a missing file reads as "" or an empty list) and
 * derives the names the views use: the letters of a spelling folder, the file name of a word or a
 * phrase, the text of a keyword, and a play time.
 */
public class PhoneticUtil {

    /** The whole file as text, or "" when it is missing or unreadable. */
    public static String readText(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's lines that are not blank, trimmed; empty when the file is missing. */
    public static ArrayList<String> readWordList(String path) {
        ArrayList<String> list = new ArrayList<>();
        for (String line : readText(path).split("\r?\n")) {
            if (line.trim().length() > 0) {
                list.add(line.trim());
            }
        }
        return list;
    }

    /**
     * One practice a line: {@code question#option1#option2[#option3#option4]#answer}, the answer
     * being the option's letter (A-D).
     */
    public static ArrayList<Practice> readPracticeWordList(String path) {
        ArrayList<Practice> list = new ArrayList<>();
        for (String line : readWordList(path)) {
            String[] f = line.replace("\ufeff", "").split("#");
            if (f.length < 4) {
                continue;
            }
            String[] options = new String[4];
            for (int i = 1; i < f.length - 1 && i <= 4; i++) {
                options[i - 1] = f[i];
            }
            int answer = f[f.length - 1].trim().toUpperCase(Locale.US).charAt(0) - 'A';
            list.add(new Practice(f[0], options[0], options[1], options[2], options[3], answer));
        }
        return list;
    }

    /** The letters of a spelling folder: "-ed" and "p-" give "ed" and "p". */
    public static String getLetters(String folder) {
        return folder.replace("-", "");
    }

    /**
     * The base name of a word's or a phrase's audio and recording: its letters, digits and spaces,
     * lower case, spaces turned into "_" ("See you!" gives "see_you").
     */
    public static String toFileName(String phrase) {
        return phrase.replace("1111", "").replaceAll("[^\\p{L}\\p{N} ]", "").trim()
                .toLowerCase(Locale.US).replaceAll(" +", "_");
    }

    /** A keyword of a data line as it stands in the text: "-" stands for a space. */
    public static String toWordText(String keyword) {
        return keyword.replace("-", " ");
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static boolean containsIndex(int index, ArrayList<Integer> indexes) {
        return indexes != null && indexes.contains(index);
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
