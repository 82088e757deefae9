package com.torridor.newcode.quiz.model;

/** A row of a match-the-column question: its text and state (-1 not matched, 1 matched). */
public class MatchColumnModel {

    private String text;
    private int selected;

    public MatchColumnModel(String text, int selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
