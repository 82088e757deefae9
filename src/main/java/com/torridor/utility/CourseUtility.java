/*
 * Serializable bean for one course, where every field has a getter and setter that only read or
 * write it. Most values are strings, including the completion percentage. The object also carries
 * its position, a completed-module count, an accessed flag and its list of modules.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/** One course of the home screen with its modules and the user's progress in it. */
public class CourseUtility implements Serializable {

    private String course_id;
    private String course_name;
    private String course_type;
    private String about_course;
    /**
     * Completion is kept as text, so callers must parse it before doing arithmetic; nothing here
     * converts it.
     */
    private String completion_per;
    private String is_incremented;
    private String link;
    private String image;
    private String end_date;
    /**
     * Int and boolean fields start at 0 and false until set, so an unset position reads as 0.
     */
    private int course_pos;
    private int completedModules;
    private boolean accessed;
    /**
     * Starts as null rather than an empty list, so code reading the modules must handle a course
     * whose list was never set.
     */
    private ArrayList<ModulesUtility> modulesUtilityArrayList;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getAbout_course() {
        return about_course;
    }

    public void setAbout_course(String about_course) {
        this.about_course = about_course;
    }

    public String getCompletion_per() {
        return completion_per;
    }

    public void setCompletion_per(String completion_per) {
        this.completion_per = completion_per;
    }

    public String getIs_incremented() {
        return is_incremented;
    }

    public void setIs_incremented(String is_incremented) {
        this.is_incremented = is_incremented;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getCourse_pos() {
        return course_pos;
    }

    public void setCourse_pos(int course_pos) {
        this.course_pos = course_pos;
    }

    public int getCompletedModules() {
        return completedModules;
    }

    public void setCompletedModules(int completedModules) {
        this.completedModules = completedModules;
    }

    public boolean isAccessed() {
        return accessed;
    }

    public void setAccessed(boolean accessed) {
        this.accessed = accessed;
    }

    public ArrayList<ModulesUtility> getModulesUtilityArrayList() {
        // Returns the stored list itself rather than a copy, so changes made through it also
        // change this course.
        return modulesUtilityArrayList;
    }

    public void setModulesUtilityArrayList(ArrayList<ModulesUtility> modulesUtilityArrayList) {
        // Stores the caller's list reference, so later changes to that list show through this
        // course.
        this.modulesUtilityArrayList = modulesUtilityArrayList;
    }
}
