/*
 * Count reply read by MainActivity.notificationsCount; count is a boxed Integer, so it is null
 * rather than zero when the key is missing.
 */
package com.dorrito.synapp.notifications.notificationsCount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationsCountModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("count")
    @Expose
    private Integer count;

    public String getStatus() {
        return status;
    }

    public Integer getCount() {
        return count;
    }
}
