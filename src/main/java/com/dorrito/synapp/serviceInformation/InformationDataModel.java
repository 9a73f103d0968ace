/*
 * Status-only reply: Gson fills the status field and skips every other key the server sends.
 */
package com.dorrito.synapp.serviceInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InformationDataModel {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
