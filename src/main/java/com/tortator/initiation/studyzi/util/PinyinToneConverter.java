/*
 * Turns pinyin written with tone marks into plain letters followed by a tone digit, with ü written
 * as v. The tone is found first by scanning the vowel groups, and only then are all marked vowels
 * replaced. Because of this, a single digit is appended even when the text holds several
 * syllables.
 */
package com.tortator.initiation.studyzi.util;

public class PinyinToneConverter {

    final static String toneMarksA = "āáǎà";
    final static String toneMarksO = "ōóǒò";
    final static String toneMarksE = "ēéěè";
    final static String toneMarksI = "īíǐì";
    final static String toneMarksU = "ūúǔù";
    /**
     * Plain ü is listed after the four marked forms, so it is still rewritten to v below.
     */
    final static String toneMarksV = "ǖǘǚǜü";

    // returns the 1-based position of the first mark found in pinyin, or -1
    private static int findToneIndex(String pinyin, String toneMarks) {
        for (int i = 0; i < toneMarks.length(); i++) {
            if (pinyin.indexOf(toneMarks.charAt(i)) != -1)
                return i + 1;
        }
        return -1;
    }

    public static String toPlainPinyin(String pinyinWithTone) {
        String[] toneArray = new String[]{toneMarksA, toneMarksO, toneMarksE, toneMarksI, toneMarksU, toneMarksV};
        int fTone = -1;
        // Groups are tried in the order a, o, e, i, u, ü, and within a group the marks are tried
        // in tone order, so the first hit decides. For example, "hǎo" finds ǎ at position 3.
        for (int i = 0; i < toneArray.length; i++) {
            fTone = findToneIndex(pinyinWithTone, toneArray[i]);
            if (fTone != -1)
                break;
        }

        char[] toneMarks = toneMarksA.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'a');
        }
        toneMarks = toneMarksO.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'o');
        }
        toneMarks = toneMarksE.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'e');
        }
        toneMarks = toneMarksI.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'i');
        }
        toneMarks = toneMarksU.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'u');
        }
        toneMarks = toneMarksV.toCharArray();
        for (char mark : toneMarks) {
            pinyinWithTone = pinyinWithTone.replace(mark, 'v');
        }

        // append the tone digit; a plain ü (position 5) gets none
        if (fTone != -1 && fTone != 5)
            pinyinWithTone += Integer.toString(fTone);
        // Continuing the example, "hǎo" becomes "hao3" and "lǜ" becomes "lv4". Text with no mark
        // is returned unchanged.
        return pinyinWithTone;
    }
}
