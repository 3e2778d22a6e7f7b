/*
 * Collects one parsed stroke: ptList holds coordinates flat as x, y, x, y, and syncList holds the
 * ptList indexes of sync points in the order they were added.
 */
package com.tortator.initiation.studyzi.model.RenZistroke;

import java.util.ArrayList;
import java.util.List;

public class RenZiCharStroke {
    /**
     * A raw List; RenZiCartoonInfo fills it with Short values and reads them back by casting to
     * Short.
     */
    List ptList = new ArrayList();
    List<Integer> syncList = new ArrayList<>();

    public void clear() {
        ptList.clear();
        syncList.clear();
    }

    public List getPtList() {
        return ptList;
    }

    public void addSyncIndex(int i) {
        syncList.add(i);
    }

    public void addPoint(int x, int y) {
        ptList.add(x);
        ptList.add(y);
    }

    public List<Integer> getSyncList() {
        return syncList;
    }

    @Override
    public String toString() {
        String ret = "ptList size = " + ptList.size() + "\r\n";

        ret += (ptList.toString() + "\r\n");
        ret += ("syncList size = " + syncList.size() + "\r\n");
        ret += (syncList.toString() + "\r\n");

        return ret;
    }
}
