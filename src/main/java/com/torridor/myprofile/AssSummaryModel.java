/*
 * Holds one row of an assessment summary list as plain fields with no checks. The type string
 * tells which kind of row it is, and for quiz rows the quiz's MeterialUtility is kept beside its
 * name and score.
 */
package com.torridor.myprofile;

import com.torridor.utility.MeterialUtility;

/** A row of the assessment summary: type "1"/"2" headers, "0" completed and "3" pending quizzes. */
public class AssSummaryModel {

    private String type;
    private String materialId;
    private String assignMaterialId;
    private String name;
    /**
     * Kept as the text it was given, unparsed, so a caller must parse it before any arithmetic.
     */
    private String score;
    private MeterialUtility meterialUtility;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setAssignMaterialId(String assignMaterialId) {
        this.assignMaterialId = assignMaterialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public MeterialUtility getMeterialUtility() {
        return meterialUtility;
    }

    public void setMeterialUtility(MeterialUtility meterialUtility) {
        this.meterialUtility = meterialUtility;
    }
}
