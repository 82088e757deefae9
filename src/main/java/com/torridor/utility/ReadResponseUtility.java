/*
 * Holds one user's result for one material as thirteen String fields, read and replaced through
 * plain getter and setter pairs. Counts, coins, times and the answers all stay text, so any
 * arithmetic or parsing happens in the callers. Callers must also handle null, because no field
 * has a default.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A stored or server-sent result of one material for a user (score, progress, coins, answers). */
public class ReadResponseUtility implements Serializable {

    private String user_id;
    private String firstname;
    /**
     * Both ids are kept side by side; nothing here checks that they agree or that either one is
     * set.
     */
    private String material_id;
    private String assign_material_id;
    private String title;
    private String response_type;
    private String result;
    /**
     * Text with no unit or format enforced here; callers decide how to read it.
     */
    private String time_taken;
    private String finish_time;
    private String coins_allocated;
    /**
     * Seen and total counts are separate strings. A progress share, such as 3 of 12, must be
     * computed by the caller after parsing both, and the caller must guard against a total of
     * zero.
     */
    private String seen_count;
    private String total_count;
    /**
     * The answers are one string rather than a list; no structure is imposed or checked here.
     */
    private String quiz_response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getAssign_material_id() {
        return assign_material_id;
    }

    public void setAssign_material_id(String assign_material_id) {
        this.assign_material_id = assign_material_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResponse_type() {
        return response_type;
    }

    public void setResponse_type(String response_type) {
        this.response_type = response_type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(String time_taken) {
        this.time_taken = time_taken;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getCoins_allocated() {
        return coins_allocated;
    }

    public void setCoins_allocated(String coins_allocated) {
        this.coins_allocated = coins_allocated;
    }

    public String getSeen_count() {
        return seen_count;
    }

    public void setSeen_count(String seen_count) {
        this.seen_count = seen_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getQuiz_response() {
        return quiz_response;
    }

    public void setQuiz_response(String quiz_response) {
        this.quiz_response = quiz_response;
    }
}
