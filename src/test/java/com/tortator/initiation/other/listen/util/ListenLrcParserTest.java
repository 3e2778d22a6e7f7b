package com.tortator.initiation.other.listen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortator.initiation.other.listen.model.SEListenLrcRow;

import org.junit.Test;

import java.util.List;

public class ListenLrcParserTest {

    @Test
    public void timedLinesBecomeRowsInMilliseconds() {
        List<SEListenLrcRow> rows = new LrcParser().parse("[ti:song]\n[00:01.50]one\r\n[01:02.03][01:10]two\n");
        assertEquals(3, rows.size());
        assertEquals(1500, rows.get(0).getTime());
        assertEquals("one", rows.get(0).getContent());
        assertEquals(62030, rows.get(1).getTime());
        assertEquals(70000, rows.get(2).getTime());
        assertEquals("two", rows.get(2).getContent());
    }

    @Test
    public void brokenLinesAreSkipped() {
        List<SEListenLrcRow> rows = new LrcParser().parse("plain text\n[0a:01.00]bad\n[00:01.00 missing bracket\ntext [00:02.00]late tag\n");
        assertTrue(rows.isEmpty());
    }
}
