/*
 * Gson-mapped response wrapper with locations and serviceMessages lists; SerializedName binds each
 * field to its JSON key. Both lists stay null when the key is absent from the JSON.
 */
package com.cyrebex.applified.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class locations {

    @SerializedName("locations")
    @Expose
    private List<location> locations = null;
    @SerializedName("serviceMessages")
    @Expose
    private List<serviceMessage> serviceMessages = null;

    public List<location> getLocations() {
        return locations;
    }

    public void setLocations(List<location> locations) {
        this.locations = locations;
    }

    public List<serviceMessage> getServiceMessages() {
        return serviceMessages;
    }

    public void setServiceMessages(List<serviceMessage> serviceMessages) {
        this.serviceMessages = serviceMessages;
    }

}
