/*
 * Serializable, as TrainerModel is too, so an attempt can be serialized together with its list of
 * evaluations.
 */
package com.torridor.newcode.models;

import java.io.Serializable;
import java.util.ArrayList;

/** One submitted attempt of a video quiz with the trainers' evaluations of it. */
public class VideoQuizAllResponseModel implements Serializable {

    private String finishDate;
    /**
     * evaluated is its own flag, set independently of whether the list holds any evaluations.
     */
    private boolean evaluated;
    /**
     * Starts as an empty list rather than null, so callers can iterate before any evaluations are
     * set. The setter replaces the list outright and accepts null.
     */
    private ArrayList<TrainerModel> alVideoQuizResponse = new ArrayList<>();

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    public ArrayList<TrainerModel> getAlVideoQuizResponse() {
        return alVideoQuizResponse;
    }

    public void setAlVideoQuizResponse(ArrayList<TrainerModel> alVideoQuizResponse) {
        this.alVideoQuizResponse = alVideoQuizResponse;
    }
}
