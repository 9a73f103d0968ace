/*
 * Body of the login reply, filled by Gson from the JSON keys named in @SerializedName; a key
 * absent from the reply leaves its field null.
 */
package com.dorrito.synapp.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("userid")
    @Expose
    private String userid;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }
}
