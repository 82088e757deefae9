/*
 * Holds one assigned training as plain strings: competency, proficiency, module and training
 * identity, descriptive text, schedule, place and status. Instances are filled through the setters
 * and read by the training screens. Because the class is Serializable, a whole instance is passed
 * between activities as an intent extra, so any field added must be Serializable too.
 */
package com.torridor.nomination.models;

import java.io.Serializable;

/** A training the user is nominated for (get_assigned_competency "data" entry). */
public class TrainingModel implements Serializable {

    /**
     * Identifiers are kept as strings exactly as set; nothing here parses or checks them.
     */
    private String competencyUserId;
    private String competencyName;
    private String proficiencyId;
    private String proficiencyName;
    private String moduleId;
    private String moduleName;
    private String trainingId;
    private String trainingName;
    private String trainingDesc;
    private String trainingAgenda;
    /**
     * Dates and times are separate raw strings with no format enforced here; the detail screen
     * joins each date with its time for display.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * The place fields are each shown as one line of the detail screen, reading N/A when null or
     * blank.
     */
    private String venue;
    private String zone;
    private String location;
    private String city;
    private String region;
    /**
     * Type, status, mandatory flag and day count stay as text, so isMandatory is not a boolean and
     * noOfDays must be parsed before any arithmetic.
     */
    private String trainingType;
    private String trainingStatus;
    private String isMandatory;
    private String noOfDays;

    /**
     * The setters accept null and store values unchanged; the detail screen turns null or blank
     * into N/A.
     */
    public void setCompetencyUserId(String competencyUserId) {
        this.competencyUserId = competencyUserId;
    }

    public String getCompetencyName() {
        return competencyName;
    }

    public void setCompetencyName(String competencyName) {
        this.competencyName = competencyName;
    }

    public void setProficiencyId(String proficiencyId) {
        this.proficiencyId = proficiencyId;
    }

    public String getProficiencyName() {
        return proficiencyName;
    }

    public void setProficiencyName(String proficiencyName) {
        this.proficiencyName = proficiencyName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }

    /**
     * The training name is used both as the detail screen's title and as its first line.
     */
    public String getTrainingName() {
        return trainingName;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public String getTrainingDesc() {
        return trainingDesc;
    }

    public void setTrainingDesc(String trainingDesc) {
        this.trainingDesc = trainingDesc;
    }

    public String getTrainingAgenda() {
        return trainingAgenda;
    }

    public void setTrainingAgenda(String trainingAgenda) {
        this.trainingAgenda = trainingAgenda;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public String getTrainingStatus() {
        return trainingStatus;
    }

    public void setTrainingStatus(String trainingStatus) {
        this.trainingStatus = trainingStatus;
    }

    public String getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getNoOfDays() {
        return noOfDays;
    }

    public void setNoOfDays(String noOfDays) {
        this.noOfDays = noOfDays;
    }
}
