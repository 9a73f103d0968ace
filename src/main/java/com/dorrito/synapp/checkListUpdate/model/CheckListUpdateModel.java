/*
 * Reply to a check list update; only its status string is read, and any other keys are ignored.
 */
package com.dorrito.synapp.checkListUpdate.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckListUpdateModel {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
