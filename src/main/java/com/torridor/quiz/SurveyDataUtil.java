/*
 * Holds one survey question as a plain Serializable bean. Every field is private and has a getter
 * and setter that only read or write it, with no checks or conversion. The five option slots share
 * one layout: a text, a type string and an int emoji value, so code handling option N reads the
 * three matching accessors. Because the class is Serializable, a question together with the user's
 * answer can be written out with Java serialization, for example as a Bundle extra.
 */
package com.torridor.quiz;

import java.io.Serializable;

/** One survey question with up to five options (emoji code points for EMOJI questions) and the user's answer. */
public class SurveyDataUtil implements Serializable {

    private String question_id;
    private String question_type;
    private String question_description;
    /**
     * Slot 1 of 5 holds the option text, its type string and its emoji value, and slots 2 to 5
     * repeat this triple.
     */
    private String option1;
    private String option1_type;
    /**
     * Int fields default to 0, so an option whose emoji was never set reads back 0 rather than
     * null.
     */
    private int option1_emoji;
    private String option2;
    private String option2_type;
    private int option2_emoji;
    private String option3;
    private String option3_type;
    private int option3_emoji;
    private String option4;
    private String option4_type;
    private int option4_emoji;
    private String option5;
    private String option5_type;
    private int option5_emoji;
    /**
     * Starts as an empty string rather than null, so an unanswered question can be read and
     * compared without a null check. Passing null to the setter removes that guarantee.
     */
    private String user_ans = "";
    /**
     * Starts empty like user_ans but is stored separately, so a typed answer and a chosen answer
     * can both be held for the same question.
     */
    private String user_input = "";

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public void setQuestion_description(String question_description) {
        this.question_description = question_description;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption1_type() {
        return option1_type;
    }

    public void setOption1_type(String option1_type) {
        this.option1_type = option1_type;
    }

    public int getOption1_emoji() {
        return option1_emoji;
    }

    public void setOption1_emoji(int option1_emoji) {
        this.option1_emoji = option1_emoji;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption2_type() {
        return option2_type;
    }

    public void setOption2_type(String option2_type) {
        this.option2_type = option2_type;
    }

    public int getOption2_emoji() {
        return option2_emoji;
    }

    public void setOption2_emoji(int option2_emoji) {
        this.option2_emoji = option2_emoji;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption3_type() {
        return option3_type;
    }

    public void setOption3_type(String option3_type) {
        this.option3_type = option3_type;
    }

    public int getOption3_emoji() {
        return option3_emoji;
    }

    public void setOption3_emoji(int option3_emoji) {
        this.option3_emoji = option3_emoji;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption4_type() {
        return option4_type;
    }

    public void setOption4_type(String option4_type) {
        this.option4_type = option4_type;
    }

    public int getOption4_emoji() {
        return option4_emoji;
    }

    public void setOption4_emoji(int option4_emoji) {
        this.option4_emoji = option4_emoji;
    }

    public String getOption5() {
        return option5;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public String getOption5_type() {
        return option5_type;
    }

    public void setOption5_type(String option5_type) {
        this.option5_type = option5_type;
    }

    public int getOption5_emoji() {
        return option5_emoji;
    }

    public void setOption5_emoji(int option5_emoji) {
        this.option5_emoji = option5_emoji;
    }

    public String getUser_ans() {
        return user_ans;
    }

    public void setUser_ans(String user_ans) {
        this.user_ans = user_ans;
    }

    public String getUser_input() {
        return user_input;
    }

    public void setUser_input(String user_input) {
        this.user_input = user_input;
    }
}
