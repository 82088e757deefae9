/*
 * Holds one capsule slide's data and moves it between components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same twelve fields in the same order: eleven strings
 * followed by the answers list. CREATOR lets Android rebuild single instances and arrays of them
 * from a Parcel.
 */
package com.torridor.newcode.capsule.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** One slide of a capsule: a quiz question, a content card or a video. */
public class Capsule implements Parcelable {

    private String material_id;
    private String material_type;
    private String materialMediaUrl;
    private String media;
    private String title;
    private String description;
    private String test_pattern;
    private String assignQuestionId;
    private String questionBankId;
    private String correctOption;
    private String userAns;
    /**
     * Starts empty, so a freshly built Capsule returns a list rather than null from getAnswers.
     */
    private ArrayList<String> answers = new ArrayList<>();

    public Capsule() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value.
     */
    protected Capsule(Parcel in) {
        material_id = in.readString();
        material_type = in.readString();
        materialMediaUrl = in.readString();
        media = in.readString();
        title = in.readString();
        description = in.readString();
        test_pattern = in.readString();
        assignQuestionId = in.readString();
        questionBankId = in.readString();
        correctOption = in.readString();
        userAns = in.readString();
        // Replaces the empty default with the list read from the parcel. A null list written by
        // writeStringList comes back as null.
        answers = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field to unparcel Capsule
     * objects.
     */
    public static final Creator<Capsule> CREATOR = new Creator<Capsule>() {
        @Override
        public Capsule createFromParcel(Parcel in) {
            return new Capsule(in);
        }

        @Override
        public Capsule[] newArray(int size) {
            return new Capsule[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(material_id);
        dest.writeString(material_type);
        dest.writeString(materialMediaUrl);
        dest.writeString(media);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(test_pattern);
        dest.writeString(assignQuestionId);
        dest.writeString(questionBankId);
        dest.writeString(correctOption);
        dest.writeString(userAns);
        // The list goes last, matching where the Parcel constructor reads it.
        dest.writeStringList(answers);
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }

    public void setMaterialMediaUrl(String materialMediaUrl) {
        this.materialMediaUrl = materialMediaUrl;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTest_pattern() {
        return test_pattern;
    }

    public void setTest_pattern(String test_pattern) {
        this.test_pattern = test_pattern;
    }

    public String getAssignQuestionId() {
        return assignQuestionId;
    }

    public void setAssignQuestionId(String assignQuestionId) {
        this.assignQuestionId = assignQuestionId;
    }

    public String getQuestionBankId() {
        return questionBankId;
    }

    public void setQuestionBankId(String questionBankId) {
        this.questionBankId = questionBankId;
    }

    public String getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(String correctOption) {
        this.correctOption = correctOption;
    }

    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }
}
