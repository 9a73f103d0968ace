/*
 * Profile reply: a status and one nested ProfileDataModel object, not a list, read from key
 * "profile"; null if that key is absent.
 */
package com.dorrito.synapp.bottomNavigation.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("profile")
    @Expose
    private ProfileDataModel profile;

    public String getStatus() {
        return status;
    }

    public ProfileDataModel getProfile() {
        return profile;
    }
}
