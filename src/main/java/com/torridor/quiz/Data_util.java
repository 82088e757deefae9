/*
 * Holds one quiz question as the quiz data supplies it and is the object that the quiz screens
 * change in place as the user answers. MainActivity writes user_ans, the option-click flags,
 * user_input, option_type and time_taken here, then hands the whole list to SubmitQuizResponse.
 * Being Serializable, a question or a list of them can be put in a Bundle or an intent. Every
 * field except the answer list, the counters and the flag is plain text, so readers check for
 * empty, "0" or "null" themselves.
 */
package com.torridor.quiz;

import java.io.Serializable;
import java.util.ArrayList;

/** One quiz question with its options, the user's answer and the grading state. */
public class Data_util implements Serializable {

    /**
     * MainActivity finds a question from the section grid by this id, ignoring case.
     */
    private String question_bank_id;
    private String assign_question_id;
    /**
     * Chooses how the question is shown: "MULTIPLE" takes several options, "COMPREHENSIVE" takes
     * typed text, "MULTIPLE_ANIMATED" with a group id joins a match-the-column page, and anything
     * else is single choice.
     */
    private String question_type;
    private String question_description;
    /**
     * Shown instead of the description text only when is_question_image counts as set and this url
     * is non-empty.
     */
    private String question_description_url;
    private String question_hint;
    /**
     * Image flag kept as text; MainActivity reads empty, "0" and "null" as no image and any other
     * value as an image.
     */
    private String is_question_image;
    /**
     * Option text, which may hold HTML; an option whose text and url are both empty is left off
     * the screen, and the same holds for options 2 to 4.
     */
    private String option1;
    private String option1_url;
    /**
     * When this equals "text", ignoring case, picking the option also opens a box for typed input;
     * the same applies to the other three option types.
     */
    private String option1_type;
    private String is_option1_image;
    private String option2;
    private String option2_url;
    private String option2_type;
    private String is_option2_image;
    private String option3;
    private String option3_url;
    private String option3_type;
    private String is_option3_image;
    private String option4;
    private String option4_url;
    private String option4_type;
    private String is_option4_image;
    /**
     * Option number as a string; for a match-the-column member it is also the key saved into the
     * user_ans of the question it is paired with.
     */
    private String correct_option;
    private String correct_option_type;
    /**
     * Questions that share a group id, compared ignoring case, form one match-the-column page.
     */
    private String group_id;
    /**
     * Section name; empty or "null" hides the section label.
     */
    private String vertical;
    private String marks;
    /**
     * Typed answer for a comprehensive question or a "text" option, stored trimmed.
     */
    private String user_input;
    /**
     * Set to the picked option's type for a "text" option, and to "1" for a non-empty
     * comprehensive answer.
     */
    private String option_type;
    private String response;
    /**
     * Whole seconds spent on the question, as a decimal string; each visit adds to it, and text
     * that is not all digits counts as 0.
     */
    private String time_taken;
    /**
     * Picked option numbers as strings, in click order for multiple choice; starts empty, and an
     * empty first entry also counts as unanswered.
     */
    private ArrayList<String> user_ans = new ArrayList<>();
    /**
     * 1 when "1" is in user_ans and 0 otherwise; MainActivity rewrites options 1 to 4 after every
     * pick.
     */
    private int opt1clicked;
    private int opt2clicked;
    private int opt3clicked;
    private int opt4clicked;
    private int opt5clicked;
    private int opt6clicked;
    private int opt7clicked;
    private int opt8clicked;
    private int opt9clicked;
    private int opt10clicked;
    private int temp;
    private int height;
    private boolean correct;

    public String getQuestion_bank_id() {
        return question_bank_id;
    }

    public void setQuestion_bank_id(String question_bank_id) {
        this.question_bank_id = question_bank_id;
    }

    public String getAssign_question_id() {
        return assign_question_id;
    }

    public void setAssign_question_id(String assign_question_id) {
        this.assign_question_id = assign_question_id;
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

    public String getQuestion_description_url() {
        return question_description_url;
    }

    public void setQuestion_description_url(String question_description_url) {
        this.question_description_url = question_description_url;
    }

    public String getQuestion_hint() {
        return question_hint;
    }

    public void setQuestion_hint(String question_hint) {
        this.question_hint = question_hint;
    }

    public String getIs_question_image() {
        return is_question_image;
    }

    public void setIs_question_image(String is_question_image) {
        this.is_question_image = is_question_image;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption1_url() {
        return option1_url;
    }

    public void setOption1_url(String option1_url) {
        this.option1_url = option1_url;
    }

    public String getOption1_type() {
        return option1_type;
    }

    public void setOption1_type(String option1_type) {
        this.option1_type = option1_type;
    }

    public String getIs_option1_image() {
        return is_option1_image;
    }

    public void setIs_option1_image(String is_option1_image) {
        this.is_option1_image = is_option1_image;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption2_url() {
        return option2_url;
    }

    public void setOption2_url(String option2_url) {
        this.option2_url = option2_url;
    }

    public String getOption2_type() {
        return option2_type;
    }

    public void setOption2_type(String option2_type) {
        this.option2_type = option2_type;
    }

    public String getIs_option2_image() {
        return is_option2_image;
    }

    public void setIs_option2_image(String is_option2_image) {
        this.is_option2_image = is_option2_image;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption3_url() {
        return option3_url;
    }

    public void setOption3_url(String option3_url) {
        this.option3_url = option3_url;
    }

    public String getOption3_type() {
        return option3_type;
    }

    public void setOption3_type(String option3_type) {
        this.option3_type = option3_type;
    }

    public String getIs_option3_image() {
        return is_option3_image;
    }

    public void setIs_option3_image(String is_option3_image) {
        this.is_option3_image = is_option3_image;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption4_url() {
        return option4_url;
    }

    public void setOption4_url(String option4_url) {
        this.option4_url = option4_url;
    }

    public String getOption4_type() {
        return option4_type;
    }

    public void setOption4_type(String option4_type) {
        this.option4_type = option4_type;
    }

    public String getIs_option4_image() {
        return is_option4_image;
    }

    public void setIs_option4_image(String is_option4_image) {
        this.is_option4_image = is_option4_image;
    }

    public String getCorrect_option() {
        return correct_option;
    }

    public void setCorrect_option(String correct_option) {
        this.correct_option = correct_option;
    }

    // The correct option as the server sent it; options are never reordered on the device.
    public String getRealCorrectOption() {
        return correct_option;
    }

    public String getCorrect_option_type() {
        return correct_option_type;
    }

    public void setCorrect_option_type(String correct_option_type) {
        this.correct_option_type = correct_option_type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getVertical() {
        return vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getUser_input() {
        return user_input;
    }

    public void setUser_input(String user_input) {
        this.user_input = user_input;
    }

    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(String time_taken) {
        this.time_taken = time_taken;
    }

    /**
     * Returns the list itself, so a change made through it is stored without calling the setter.
     */
    public ArrayList<String> getUser_ans() {
        return user_ans;
    }

    /**
     * Replaces the reference; MainActivity builds a new list for each change instead of editing
     * the old one.
     */
    public void setUser_ans(ArrayList<String> user_ans) {
        this.user_ans = user_ans;
    }

    public int getOpt1clicked() {
        return opt1clicked;
    }

    public void setOpt1clicked(int opt1clicked) {
        this.opt1clicked = opt1clicked;
    }

    public int getOpt2clicked() {
        return opt2clicked;
    }

    public void setOpt2clicked(int opt2clicked) {
        this.opt2clicked = opt2clicked;
    }

    public int getOpt3clicked() {
        return opt3clicked;
    }

    public void setOpt3clicked(int opt3clicked) {
        this.opt3clicked = opt3clicked;
    }

    public int getOpt4clicked() {
        return opt4clicked;
    }

    public void setOpt4clicked(int opt4clicked) {
        this.opt4clicked = opt4clicked;
    }

    public void setOpt5clicked(int opt5clicked) {
        this.opt5clicked = opt5clicked;
    }

    public void setOpt6clicked(int opt6clicked) {
        this.opt6clicked = opt6clicked;
    }

    public void setOpt7clicked(int opt7clicked) {
        this.opt7clicked = opt7clicked;
    }

    public void setOpt8clicked(int opt8clicked) {
        this.opt8clicked = opt8clicked;
    }

    public void setOpt9clicked(int opt9clicked) {
        this.opt9clicked = opt9clicked;
    }

    public void setOpt10clicked(int opt10clicked) {
        this.opt10clicked = opt10clicked;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
