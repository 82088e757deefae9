/*
 * Carries one card's question, answer, image links, correct option and the user's response as
 * mutable fields with paired accessors and no validation. The image flags are held as text rather
 * than booleans, so nothing here interprets them. Instances are Serializable, and MeterialUtility
 * keeps a list of them.
 */
package com.torridor.utility;

import java.io.Serializable;

/** One flash card (or image card) with the user's answer. */
public class FlashCardUtility implements Serializable {

    private String flash_card_id;
    private String question_description;
    private String question_description_image_url;
    /**
     * Stored as text, like is_answer_image; this class never parses it, so the setter keeps
     * whatever value it receives.
     */
    private String is_question_image;
    private String answer;
    private String answer_image_url;
    private String is_answer_image;
    /**
     * Held as text alongside userAns; this class never compares the two.
     */
    private String correct_option;
    /**
     * Starts as the empty string rather than null, so getUserAns returns "" for an unanswered card
     * unless setUserAns has been given null.
     */
    private String userAns = "";
    private String time;
    /**
     * Defaults to false and changes only through setOpen.
     */
    private boolean open;

    public String getFlash_card_id() {
        return flash_card_id;
    }

    public void setFlash_card_id(String flash_card_id) {
        this.flash_card_id = flash_card_id;
    }

    public String getQuestion_description() {
        return question_description;
    }

    public void setQuestion_description(String question_description) {
        this.question_description = question_description;
    }

    public String getQuestion_description_image_url() {
        return question_description_image_url;
    }

    public void setQuestion_description_image_url(String question_description_image_url) {
        this.question_description_image_url = question_description_image_url;
    }

    public String getIs_question_image() {
        return is_question_image;
    }

    public void setIs_question_image(String is_question_image) {
        this.is_question_image = is_question_image;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer_image_url() {
        return answer_image_url;
    }

    public void setAnswer_image_url(String answer_image_url) {
        this.answer_image_url = answer_image_url;
    }

    public String getIs_answer_image() {
        return is_answer_image;
    }

    public void setIs_answer_image(String is_answer_image) {
        this.is_answer_image = is_answer_image;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    public String getUserAns() {
        return userAns;
    }

    /**
     * Overwrites any earlier answer; passing null replaces the empty-string default.
     */
    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
