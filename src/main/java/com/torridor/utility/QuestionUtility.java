/*
 * Bundles a quiz's question list, its section list and a few text values into one serializable
 * bean. Both lists start as empty ArrayLists, and the getters return the same list objects they
 * hold, so a caller that adds to a returned list changes this object.
 */
package com.torridor.utility;

import com.torridor.quiz.Data_util;
import com.torridor.quiz.model.Vertical;
import java.io.Serializable;
import java.util.ArrayList;

/** A parsed quiz (or survey): its questions, title, pass mark, resume index and sections. */
public class QuestionUtility implements Serializable {

    private ArrayList<Data_util> data_utils = new ArrayList<>();
    private String title;
    /**
     * Text, not a number; no range is checked.
     */
    private String passing_percentage;
    /**
     * Starts as an empty string rather than null, so string calls on it do not throw before any
     * setter runs; a setter can still store null.
     */
    private String questionIndex = "";
    private ArrayList<Vertical> verticalList = new ArrayList<>();

    public ArrayList<Data_util> getData_utils() {
        return data_utils;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null from then on.
     */
    public void setData_utils(ArrayList<Data_util> data_utils) {
        this.data_utils = data_utils;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassing_percentage() {
        return passing_percentage;
    }

    public void setPassing_percentage(String passing_percentage) {
        this.passing_percentage = passing_percentage;
    }

    public String getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(String questionIndex) {
        this.questionIndex = questionIndex;
    }

    public ArrayList<Vertical> getVerticalList() {
        return verticalList;
    }

    public void setVerticalList(ArrayList<Vertical> verticalList) {
        this.verticalList = verticalList;
    }
}
