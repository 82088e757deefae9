/*
 * Plain serializable row holder with getters and setters only.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/** A row of the course dashboard: course, module or material name with its completion percentage. */
public class DashboardModel implements Serializable {

    /**
     * The dashboard fragment sets exactly one of the three name fields per row, depending on the
     * level, and the other two stay null.
     */
    private String courseName;
    private String moduleName;
    private String materialName;
    /**
     * Completion is kept as text, as the source gave it, and is not parsed as a number.
     */
    private String completion;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }
}
