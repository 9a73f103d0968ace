/*
 * Reply to a sign request, read into the status and message strings; either is null when the JSON
 * lacks its key.
 */
package com.dorrito.synapp.sign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
