/*
 * Holds one quiz question for a word test. The constructor sets the question index, the English
 * word and its Chinese meaning; the choice list, the correct choice position, the media links and
 * the question type are set afterwards. The fields are public and also have getters and setters,
 * so both routes read and write the same state.
 */
package com.tortator.initiation.model.local;

import com.tortator.initiation.model.enums.TestType;

import java.util.List;

public class TestQA {
    /**
     * Only qaIndex, word and cnWord are set here. answers, the URLs and testType stay null and
     * rightIndex stays 0 until their setters run, so callers must fill them before the question is
     * used.
     */
    public TestQA(int qaIndex, String word, String cnWord) {
        this.qaIndex = qaIndex;
        this.word = word;
        this.cnWord = cnWord;
    }
    public TestType testType;
    public String word; //英文正确
    public String cnWord; //中文正确
    public List<String> answers;//答案选择
    /**
     * Position in answers of the correct choice. It defaults to 0, which points at the first entry
     * until setRightIndex changes it, and nothing checks that it is within the list's bounds.
     */
    public int rightIndex;
    public String enVoicePlayUrl;
    public String enImgUrl;
    /**
     * Starts false and has no getter or setter, so it is read and written only through the field;
     * toString leaves it out.
     */
    public boolean isUserRight=false;
    //问题索引
    public int qaIndex;

    public List<String> getAnswers() {
        return answers;
    }

    public String getCnWord() {
        return cnWord;
    }

    public String getEnImgUrl() {
        return enImgUrl;
    }

    public String getEnVoicePlayUrl() {
        return enVoicePlayUrl;
    }

    public int getQaIndex() {
        return qaIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public TestType getTestType() {
        return testType;
    }

    public String getWord() {
        return word;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setCnWord(String cnWord) {
        this.cnWord = cnWord;
    }

    public void setEnImgUrl(String enImgUrl) {
        this.enImgUrl = enImgUrl;
    }

    public void setEnVoicePlayUrl(String enVoicePlayUrl) {
        this.enVoicePlayUrl = enVoicePlayUrl;
    }

    public void setQaIndex(int qaIndex) {
        this.qaIndex = qaIndex;
    }

    public void setRightIndex(int rightIndex) {
        this.rightIndex = rightIndex;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "TestQA{" +
                "qaIndex=" + qaIndex +
                ", testType=" + testType +
                ", word='" + word + '\'' +
                ", cnWord='" + cnWord + '\'' +
                ", answers=" + answers +
                ", rightIndex=" + rightIndex +
                ", enVoicePlayUrl='" + enVoicePlayUrl + '\'' +
                ", enImgUrl='" + enImgUrl + '\'' +
                '}';
    }
}
