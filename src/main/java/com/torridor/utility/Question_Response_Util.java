/*
 * Pairs one question id with the list of answer keys chosen for it; both fields are null until
 * they are set.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer given to one question in a past quiz attempt. */
public class Question_Response_Util implements Serializable {

    private String question_bank_id;
    /**
     * A list, so one question can carry several answer keys; the setter keeps the given list
     * object.
     */
    private ArrayList<String> answer_key;

    public String getQuestion_bank_id() {
        return question_bank_id;
    }

    public void setQuestion_bank_id(String question_bank_id) {
        this.question_bank_id = question_bank_id;
    }

    public ArrayList<String> getAnswer_key() {
        return answer_key;
    }

    public void setAnswer_key(ArrayList<String> answer_key) {
        this.answer_key = answer_key;
    }
}
