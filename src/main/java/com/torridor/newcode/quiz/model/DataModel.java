/*
 * Holds a title, a description, text and background colour strings and two int values for building
 * a prompt sheet; the constructor sets them and afterwards they are only read.
 */
package com.torridor.newcode.quiz.model;

/** Texts, colours and pictures of the answer prompt sheet. */
public class DataModel {

    private String title;
    private String desc;
    private String textColor;
    private String bgColor;
    private int drawable;
    private int btn;

    /**
     * Leaves the strings null and both ints 0.
     */
    public DataModel() {
    }

    public DataModel(String title, String desc, String textColor, String bgColor, int drawable, int btn) {
        this.title = title;
        this.desc = desc;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.drawable = drawable;
        this.btn = btn;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getBtn() {
        return btn;
    }
}
