/*
 * Decodes a byte-encoded character into stroke outlines and turns each outline into two matching
 * point lists for drawing. The constructor only counts strokes. getStrokes parses every stroke in
 * order, scaling from the 96-unit grid, filling gaps with interpolated points and noting sync
 * indexes, and caches the result per size. getCharData then splits each stroke into a
 * RenZiStrokeCourse. readPos is shared parse state, so strokes must be read in order from the
 * start.
 */
package com.tortator.initiation.studyzi.model.RenZistroke;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RenZiCartoonInfo {
    static final byte END_MARK = (byte) 0xff;
    /**
     * Index of the first byte of the next stroke to parse; only meaningful while getStrokes is
     * running.
     */
    int readPos = 0;
    static final int REFERENCE_SIZE = 96;  // 字体库将汉字表示为96x96 Binary的形式
    static final int SAMPLE_STEP = 4; // 点的采集步长
    Map<Integer, List<RenZiCharStroke>> strokeCache = new HashMap<>();
    byte[] bytes;
    int m_strokeNum = 0;

    /**
     * Each stroke is a run of x,y byte pairs ending in END_MARK, and the data ends with one more
     * END_MARK. Example: {10,20,30,40,0xff,50,60,0xff,0xff} counts 2 strokes, stopping when a
     * stroke would start on END_MARK.
     */
    public RenZiCartoonInfo(byte[] bytes) {
        this.bytes = bytes;
        int i = 0;
        while (this.bytes[i] != END_MARK) {
            while (this.bytes[i] != END_MARK)
                i++;

            i++;
            m_strokeNum++;
        }
    }

    /**
     * Splits a stroke's closed outline into two sides walked together: i moves forward from the
     * second point and tail moves backward from the last, pairing the points at i and tail.
     * posList and negList therefore always end up the same length, and both begin with the first
     * point.
     */
    private RenZiStrokeCourse getStrokeData(RenZiCharStroke Mistroke) {
        int len = Mistroke.getPtList().size();
        RenZiStrokeCourse course = new RenZiStrokeCourse();
        ArrayList<Point> posList = new ArrayList<>();
        ArrayList<Point> negList = new ArrayList<>();

        List bicList = Mistroke.getPtList();
        List<Integer> syncList = Mistroke.getSyncList();

        // 首先添加起始点
        int posX = (int) ((Short) bicList.get(0));
        int posY = (int) ((Short) bicList.get(1));

        posList.add(new Point(posX, posY));
        negList.add(new Point(posX, posY));

        int tail = len - 2;
        int syncCount = syncList.size();
        int i = 2;
        int m = 0;
        int n = 0;

        if (syncCount > 0) {
            m = 0;
            n = syncCount - 1;
        }

        // When one pointer reaches its next sync index, only the other side advances until it
        // reaches its matching sync index, so corresponding corners line up. syncList is
        // ascending, so m counts up from the first entry and n down from the last.
        while (i < tail) {
            if ((syncCount > 0)
                    && (i == syncList.get(m)) && (m < syncCount)) {
                m++;

                while (tail != syncList.get(n)) {
                    addPointPair(bicList, posList, i, negList, tail);
                    tail -= 2;
                }

                n--;
                continue;
            } else if ((syncCount > 0)
                    && (tail == syncList.get(n)) && (n > 0)) {
                n--;

                while (i != syncList.get(m)) {
                    addPointPair(bicList, posList, i, negList, tail);
                    i += 2;
                }

                m++;
                continue;
            }

            addPointPair(bicList, posList, i, negList, tail);
            i += 2;
            tail -= 2;
        }

        course.posList = posList;
        course.negList = negList;

        return course;
    }

    private void addPointPair(List<Short> bicList, List posList, int i,
                              List negList, int tail) {
        posList.add(new Point((int) ((Short) bicList.get(i)), ((Short) bicList
                .get(i + 1))));
        negList.add(new Point((int) ((Short) bicList.get(tail)),
                ((Short) bicList.get(tail + 1))));
    }

    /**
     * Adds evenly spaced points from the list's last point toward the end point, leaving out the
     * end point itself, which the caller adds. Example: from (0,0) to (12,0) the distance is 12
     * and count is 3, so (4,0) and (8,0) are added; a gap under 8 units adds nothing.
     */
    private void interpolatePoints(List<Short> ptList, short endX, short endY) {
        short tmpX;
        short tmpY;
        int count;  // 需要插入的点的数量
        int slop;
        int bicLen = ptList.size();
        short beginX = ptList.get(bicLen - 2);
        short beginY = ptList.get(bicLen - 1);
        int xLen = endX - beginX;
        int yLen = endY - beginY;

        slop = (int) Math.sqrt(xLen * xLen + yLen * yLen);
        count = slop / SAMPLE_STEP;

        for (short i = 1; i < count; i++) {
            tmpX = (short) (beginX + xLen * i / count);
            tmpY = (short) (beginY + yLen * i / count);

            ptList.add(tmpX);
            ptList.add(tmpY);
        }
    }

    private RenZiCharStroke parseStroke(int strokeSize) {
        int lastStrokePos = readPos;
        RenZiCharStroke stroke = new RenZiCharStroke();
        short posX;
        short posY;
        int i;
        List ptList = stroke.getPtList();

        for (i = readPos; bytes[i] != END_MARK; i += 2) {
            // A set high bit on the x byte marks a control point. The stored point is (previous +
            // 2·control + next) / 4, read from bytes i-2 and i+2, so each control point needs a
            // pair on both sides of it.
            if ((bytes[i] & 0x80) != 0) {
                // 贝塞尔曲线点：取前一点、控制点、后一点的加权中点
                int ctrlX = (bytes[i] & 0x7f) * strokeSize / REFERENCE_SIZE;
                int endX = bytes[i + 2] * strokeSize / REFERENCE_SIZE;
                int ctrlY = maskLow7Bits(bytes[i + 1]) * strokeSize / REFERENCE_SIZE;
                posX = (short) ((bytes[i - 2] * strokeSize / REFERENCE_SIZE + ctrlX + ctrlX + endX) >> 2);
                posY = (short) ((maskLow7Bits(bytes[i - 1]) * strokeSize / REFERENCE_SIZE + ctrlY + ctrlY
                        + maskLow7Bits(bytes[i + 3]) * strokeSize / REFERENCE_SIZE) >> 2);

                interpolatePoints(ptList, posX, posY);
            } else {
                // Integer scaling from the 96-unit grid: byte 48 at strokeSize 192 gives 96.
                posX = (short) ((bytes[i]) * strokeSize / REFERENCE_SIZE);
                posY = (short) (maskLow7Bits(bytes[i + 1]) * strokeSize / REFERENCE_SIZE);

                if (ptList.size() > 0) {
                    interpolatePoints(ptList, posX, posY);
                }

                // A set high bit on the y byte marks a sync point; the recorded index is where
                // this point's x lands in ptList.
                if ((bytes[i + 1] & 0x80) != 0) {
                    stroke.addSyncIndex(ptList.size());
                }
            }

            ptList.add(posX);
            ptList.add(posY);
        }

        interpolatePoints(ptList, (Short) ptList.get(0),
                (Short) ptList.get(1));

        // Moves readPos just past this stroke's END_MARK, so the next call starts on the following
        // stroke.
        if (readPos != i) {
            readPos = readPos + (i + 1 - lastStrokePos);
        }

        return stroke;
    }

    public List<RenZiStrokeCourse> getCharData(int strokeSize) {
        List<RenZiStrokeCourse> courseList = new ArrayList<>();
        List<RenZiCharStroke> strokeList = getStrokes(strokeSize);

        for (RenZiCharStroke stroke : strokeList) {
            courseList.add(getStrokeData(stroke));
        }

        return courseList;
    }

    private int maskLow7Bits(byte b) {
        return b & 0x7f;
    }

    public int getStrokeNum() {
        return m_strokeNum;
    }

    public List<RenZiCharStroke> getStrokes(int strokeSize) {
        // Returns the cached list object itself, so a caller's changes, or a later clearCache,
        // show up in lists handed out earlier.
        if (strokeCache.containsKey(strokeSize)) {
            return strokeCache.get(strokeSize);
        }

        readPos = 0;

        List<RenZiCharStroke> strokeList = new ArrayList<>();

        for (int i = 0; i < m_strokeNum; i++) {
            RenZiCharStroke stroke = parseStroke(strokeSize);
            strokeList.add(stroke);
        }

        strokeCache.put(strokeSize, strokeList);

        return strokeList;
    }

    /**
     * Empties every cached stroke and list in place before dropping the map, so lists already
     * returned by getStrokes become empty too.
     */
    public void clearCache() {
        Set set = strokeCache.keySet();
        Iterator<Integer> it = set.iterator();

        while (it.hasNext()) {
            List<RenZiCharStroke> strokeList = strokeCache.get(it.next());

            for (RenZiCharStroke st : strokeList) {
                st.clear();
            }

            strokeList.clear();
        }

        strokeCache.clear();
    }
}
