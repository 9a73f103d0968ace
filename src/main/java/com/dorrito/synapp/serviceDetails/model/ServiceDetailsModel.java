/*
 * Reply for service details that keeps only the status string; other keys in the JSON are dropped.
 */
package com.dorrito.synapp.serviceDetails.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceDetailsModel {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
