/*
 * Information page details: a status, the assigned user and the work location, all strings;
 * InfoPageModel holds one of these under "list", although it is a single object.
 */
package com.dorrito.synapp.serviceInformation.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoPageDataModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("assigneduser")
    @Expose
    private String assigneduser;
    @SerializedName("worklocation")
    @Expose
    private String worklocation;

    public String getStatus() {
        return status;
    }

    public String getAssigneduser() {
        return assigneduser;
    }

    public String getWorklocation() {
        return worklocation;
    }
}
