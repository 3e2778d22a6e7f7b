/*
 * One lyric line: the time text as written in the file ("mm:ss.xx"), that time in milliseconds and
 * the line's text. Rows sort by time.
 */
package com.tortator.initiation.other.listen.model;

public class SEListenLrcRow implements Comparable<SEListenLrcRow> {
    private String timeStr;
    private int time;
    private String content;

    public SEListenLrcRow(String timeStr, int time, String content) {
        this.timeStr = timeStr;
        this.time = time;
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(SEListenLrcRow another) {
        return Integer.compare(time, another.time);
    }
}
