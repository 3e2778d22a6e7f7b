/*
 * Reads LRC lyric text: each line holds one or more time tags "[mm:ss.xx]" (or "[mm:ss]") before
 * its text, and each tag gives one row. Lines without a valid time tag, such as "[ti:...]" headers
 * or broken tags, are skipped.
 */
package com.tortator.initiation.other.listen.util;

import com.tortator.initiation.other.listen.model.SEListenLrcRow;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,3}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    public List<SEListenLrcRow> parse(String content) {
        List<SEListenLrcRow> rows = new ArrayList<>();
        if (content == null) {
            return rows;
        }
        for (String line : content.split("\\r?\\n")) {
            List<String> times = new ArrayList<>();
            List<Integer> millis = new ArrayList<>();
            Matcher m = TIME_TAG.matcher(line);
            int end = 0;
            // only tags at the start of the line (one after another) count
            while (m.find() && m.start() == end) {
                String frac = m.group(3) == null ? "0" : m.group(3);
                int fracMs = Integer.parseInt(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                times.add(line.substring(m.start() + 1, m.end() - 1));
                millis.add((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 1000 + fracMs);
                end = m.end();
            }
            String text = line.substring(end).trim();
            for (int i = 0; i < times.size(); i++) {
                rows.add(new SEListenLrcRow(times.get(i), millis.get(i), text));
            }
        }
        return rows;
    }
}
