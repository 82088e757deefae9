/*
 * Plain serializable holder for an event, filled and read through setters and getters with no
 * checks.
 */
package com.torridor.newcode.models;

import java.io.Serializable;

/** An event of the event calendar; dates are yyyy-MM-dd, moduleId links it to a course module. */
public class EventModel implements Serializable {

    private String name;
    /**
     * Dates are kept as strings, so this class does not enforce the yyyy-MM-dd form. Parsing and
     * comparing happen wherever they are read.
     */
    private String startDate;
    private String endDate;
    /**
     * Only a start time is kept; there is no end time field.
     */
    private String startTime;
    private String trainerName;
    /**
     * status is free text, and this class checks no values.
     */
    private String status;
    private String moduleId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
