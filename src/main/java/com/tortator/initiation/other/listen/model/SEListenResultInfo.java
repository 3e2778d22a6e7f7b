/*
 * Carries one page of audio lesson results: the current page number, the total page count, a count
 * and the list of SEListenInfo items. The list is stored and returned as the same object and stays
 * null until setResInfoList is called. toString prints it through each item's own toString.
 */
package com.tortator.initiation.other.listen.model;

import java.io.Serializable;
import java.util.List;

public class SEListenResultInfo implements Serializable {

    private int currentPage;
    private int totalPage;
    /**
     * Only stored and returned here; nothing in this class checks it against the list size.
     */
    private int count;
    private List<SEListenInfo> resInfoList;

    public SEListenResultInfo() {

    }

    public int getCount() {
        return count;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<SEListenInfo> getResInfoList() {
        return resInfoList;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setResInfoList(List<SEListenInfo> resInfoList) {
        this.resInfoList = resInfoList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public String toString() {
        return "SEListenResultInfo{" +
                "currentPage=" + currentPage +
                ", totalPage=" + totalPage +
                ", count=" + count +
                ", resInfoList=" + resInfoList +
                '}';
    }
}
