/*
 * Check list reply: a status and the items under key "list", each parsed into CheckListDataModel;
 * the list is null when the key is missing.
 */
package com.dorrito.synapp.checkList.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("list")
    @Expose
    private List<CheckListDataModel> list;

    public String getStatus() {
        return status;
    }

    public List<CheckListDataModel> getList() {
        return list;
    }
}
