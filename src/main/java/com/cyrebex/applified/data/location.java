/*
 * A Gson-mapped location with an ID, a name and a ZIP. Only the ID and the ZIP have getters, so
 * the name reaches the UI only through toString.
 */
package com.cyrebex.applified.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's locations, as Gson reads it from the "locations" list. toString() is the text
 * the location pickers show.
 */
public class location {

    /**
     * The field is a boxed Integer, so a missing locationID stays null rather than becoming 0.
     */
    @SerializedName("locationID")
    @Expose
    private Integer locationID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("zip")
    @Expose
    private String zip;

    public Integer getLocationID() {
        return locationID;
    }

    public String getZip() {
        return zip;
    }

    @Override
    public String toString() {
        return name;
    }

}
