/*
 * Holds one attempt's result text, its pass flag, its highest-attempt flag and the per-question
 * answers as Question_Response_Util items, all set and read through plain accessors.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/** One past attempt of a quiz with its result and answers. */
public class Quiz_Response_Util implements Serializable {

    private String result;
    /**
     * Text, unlike ishighest; nothing here parses it into a boolean.
     */
    private String isPass;
    /**
     * A primitive, so it defaults to false, while the other three fields default to null.
     */
    private boolean ishighest;
    private ArrayList<Question_Response_Util> mQuestionResponseArraylist;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public boolean isIshighest() {
        return ishighest;
    }

    public void setIshighest(boolean ishighest) {
        this.ishighest = ishighest;
    }

    public ArrayList<Question_Response_Util> getmQuestionResponseArraylist() {
        return mQuestionResponseArraylist;
    }

    public void setmQuestionResponseArraylist(ArrayList<Question_Response_Util> mQuestionResponseArraylist) {
        this.mQuestionResponseArraylist = mQuestionResponseArraylist;
    }
}
