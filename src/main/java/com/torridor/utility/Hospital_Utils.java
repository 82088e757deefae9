/*
 * Holds one hospital's type, name and postal address as six text fields. Each has a getter and a
 * setter that store or return the value unchanged.
 */
package com.torridor.utility;

import java.io.Serializable;

/** A network hospital of the hospital search. */
public class Hospital_Utils implements Serializable {

    /**
     * Free text; nothing here restricts it to a fixed set of types.
     */
    private String hospital_type;
    private String hospital_name;
    private String address;
    private String city;
    private String state;
    /**
     * Kept as a String, so leading zeros in a code survive where an int would drop them; no format
     * check is made.
     */
    private String pincode;

    public String getHospital_type() {
        return hospital_type;
    }

    public void setHospital_type(String hospital_type) {
        this.hospital_type = hospital_type;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
