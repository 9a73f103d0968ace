/*
 * Reply holding a status string and a list of BarCodeDataModel rows, set by Gson from the keys
 * "status" and "list"; either stays null if its key is missing.
 */
package com.dorrito.synapp.bottomNavigation.barCodeScan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarCodeModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("list")
    @Expose
    private List<BarCodeDataModel> list;

    public String getStatus() {
        return status;
    }

    public List<BarCodeDataModel> getList() {
        return list;
    }
}
