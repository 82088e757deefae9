package com.torridor.newcode.models;

import com.torridor.newcode.newdes.models.BaseModel;

/** A material type chip of the search screen: the type it filters on and the label shown. */
public class MaterialTypeModel implements BaseModel {

    private String materialType;
    private String name;
    private boolean selected;

    public MaterialTypeModel(String materialType, String name) {
        this.materialType = materialType;
        this.name = name;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
