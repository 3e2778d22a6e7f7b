/*
 * A row of the card table: study position and best test result of one sub-category (subCatId is
 * stored in the bookId column).
 */
package com.tortator.initiation.model.card;

import java.io.Serializable;

public class CardStudyTest implements Serializable {

    private int id;
    private int subCatId;
    public int studyPos;
    public int total;
    private int testScore;
    private long testTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(int subCatId) {
        this.subCatId = subCatId;
    }

    public int getStudyPos() {
        return studyPos;
    }

    public void setStudyPos(int studyPos) {
        this.studyPos = studyPos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTestScore() {
        return testScore;
    }

    public void setTestScore(int testScore) {
        this.testScore = testScore;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    @Override
    public String toString() {
        return "CardStudyTest{id=" + id + ", subCatId=" + subCatId + ", studyPos=" + studyPos
                + ", total=" + total + ", testScore=" + testScore + ", testTime=" + testTime + '}';
    }
}
