package com.tortator.initiation.model.yinbiao;

/** One listening question of a pair's practice page: up to four options, the answer 0-based. */
public class Practice {
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private int answerIndex;

    public Practice(String question, String option1, String option2, String option3, String option4, int answerIndex) {
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.answerIndex = answerIndex;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }
}
