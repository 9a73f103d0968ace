/*
 * Information page reply: a status plus one InfoPageDataModel read from key "list", which Gson
 * expects to be a JSON object, not an array.
 */
package com.dorrito.synapp.serviceInformation.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoPageModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("list")
    @Expose
    private InfoPageDataModel list;

    public String getStatus() {
        return status;
    }

    public InfoPageDataModel getList() {
        return list;
    }
}
