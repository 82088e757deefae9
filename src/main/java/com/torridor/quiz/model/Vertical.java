/*
 * Serializable holder of one quiz section's name and four counters, each with a plain getter and
 * setter. The int counters read 0 until they are set.
 */
package com.torridor.quiz.model;

import java.io.Serializable;

/** A section of a quiz with its question, correct, skipped and attempted counts. */
public class Vertical implements Serializable {

    private String name;
    /**
     * The result screen sets this count and correctScore by matching each question's section to
     * name.
     */
    private int totalNumQuiz;
    private int correctScore;
    private int skipQuiz;
    private int attQuiz;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalNumQuiz() {
        return totalNumQuiz;
    }

    public void setTotalNumQuiz(int totalNumQuiz) {
        this.totalNumQuiz = totalNumQuiz;
    }

    public int getCorrectScore() {
        return correctScore;
    }

    public void setCorrectScore(int correctScore) {
        this.correctScore = correctScore;
    }

    public int getSkipQuiz() {
        return skipQuiz;
    }

    public void setSkipQuiz(int skipQuiz) {
        this.skipQuiz = skipQuiz;
    }

    public int getAttQuiz() {
        return attQuiz;
    }

    public void setAttQuiz(int attQuiz) {
        this.attQuiz = attQuiz;
    }
}
