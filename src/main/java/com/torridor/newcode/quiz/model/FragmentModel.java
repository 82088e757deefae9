package com.torridor.newcode.quiz.model;

/** Look of a learning-quiz page: colour, background drawable and template index. */
public class FragmentModel {

    private String color;
    private int drawable;
    private int index;

    public FragmentModel() {
    }

    public FragmentModel(String color, int drawable, int index) {
        this.color = color;
        this.drawable = drawable;
        this.index = index;
    }

    public int getDrawable() {
        return drawable;
    }
}
