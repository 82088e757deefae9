/*
 * Holds one row of the points summary as plain string fields with getters and setters and no
 * checks. The fields are a material's id and name, its earned and total coins, the row type, a
 * header type and a status.
 */
package com.torridor.myprofile;

/** A row of the points summary: type "header", "item" or "other". */
public class MaterialCoinModel {

    private String materialId;
    /**
     * Coins are stored as text. Code that adds or compares them must parse them and handle null or
     * non-numeric values.
     */
    private String earnedCoins;
    private String materialName;
    private String totalCoins;
    private String type;
    private String headerType;
    private String status;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getEarnedCoins() {
        return earnedCoins;
    }

    public void setEarnedCoins(String earnedCoins) {
        this.earnedCoins = earnedCoins;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
