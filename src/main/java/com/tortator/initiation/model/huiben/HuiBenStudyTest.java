/*
 * A row of the huiben table: study position and test result of one book of one level.
 */
package com.tortator.initiation.model.huiben;

import java.io.Serializable;

public class HuiBenStudyTest implements Serializable {

    private int id;
    private String levelId;
    private String bookId;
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

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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
        return "HuiBenStudyTest{id=" + id + ", levelId=" + levelId + ", bookId=" + bookId + ", studyPos="
                + studyPos + ", total=" + total + ", testScore=" + testScore + ", testTime=" + testTime + '}';
    }
}
