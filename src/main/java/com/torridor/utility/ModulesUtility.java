/*
 * Holds one module's identity, course link and progress figures, plus its list of MeterialUtility
 * objects, as mutable fields with paired accessors. Progress is stored both as text
 * (completion_per, totalProgress) and as an int count and a completed flag. Nothing here keeps
 * these in step with each other or with the material list. Being Serializable, a module carries
 * its material list as part of its serialized state.
 */
package com.torridor.utility;

import com.torridor.newcode.newdes.models.BaseModel;
import java.io.Serializable;
import java.util.ArrayList;

/** One module of a course with its materials and the user's progress in it. */
public class ModulesUtility implements Serializable, BaseModel {

    private String module_id;
    private String course_id;
    private String module_name;
    private String module_type;
    private String module_image;
    private String course_name;
    /**
     * A text percentage with no range check; it is not derived from completedMaterials or from the
     * list size.
     */
    private String completion_per;
    private String is_incremented;
    private String lastaccessed;
    private String totalProgress;
    /**
     * Defaults to 0 when never set, the same value as a real first position.
     */
    private int module_pos;
    /**
     * Counts completed materials and defaults to 0. setCompletedMaterials does not look at the
     * material list, so a count larger than the list is stored as given.
     */
    private int completedMaterials;
    private boolean is_flowing_course;
    /**
     * Starts false and is independent of completion_per, so a module at 100 percent stays not
     * completed until setCompleted(true) is called.
     */
    private boolean completed;
    private boolean selected;
    /**
     * Null until a list is set. The getter hands back this same list, so changes to it change the
     * module. The materials are not sorted here; Collections.sort on the list would use
     * MeterialUtility.compareTo.
     */
    private ArrayList<MeterialUtility> meterialUtilityArrayList;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getModule_image() {
        return module_image;
    }

    public void setModule_image(String module_image) {
        this.module_image = module_image;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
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

    public String getLastaccessed() {
        return lastaccessed;
    }

    public void setLastaccessed(String lastaccessed) {
        this.lastaccessed = lastaccessed;
    }

    public String getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    public int getModule_pos() {
        return module_pos;
    }

    public void setModule_pos(int module_pos) {
        this.module_pos = module_pos;
    }

    public int getCompletedMaterials() {
        return completedMaterials;
    }

    public void setCompletedMaterials(int completedMaterials) {
        this.completedMaterials = completedMaterials;
    }

    public boolean getIs_flowing_course() {
        return is_flowing_course;
    }

    public void setIs_flowing_course(boolean is_flowing_course) {
        this.is_flowing_course = is_flowing_course;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<MeterialUtility> getMeterialUtilityArrayList() {
        return meterialUtilityArrayList;
    }

    public void setMeterialUtilityArrayList(ArrayList<MeterialUtility> meterialUtilityArrayList) {
        this.meterialUtilityArrayList = meterialUtilityArrayList;
    }
}
