/*
 * Notifications reply: a status and the entries under key "list", each read into
 * NotificationDataModel; the list is null if the key is missing.
 */
package com.dorrito.synapp.notifications.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("list")
    @Expose
    private List<NotificationDataModel> list;

    public String getStatus() {
        return status;
    }

    public List<NotificationDataModel> getList() {
        return list;
    }
}
