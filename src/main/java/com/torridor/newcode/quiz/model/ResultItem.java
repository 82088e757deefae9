package com.torridor.newcode.quiz.model;

/** A line of a quiz result: a label and its count. */
public class ResultItem {

    private String title;
    private int no;

    public ResultItem(String title, int no) {
        this.title = title;
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public int getNo() {
        return no;
    }
}
