/*
 * Gson-mapped dashboard reply: a status string and three job counts. The counts are boxed
 * Integers, so a key missing from the JSON stays null rather than becoming 0.
 */
package com.dorrito.synapp.bottomNavigation.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("new")
    @Expose
    private Integer _new;
    @SerializedName("working")
    @Expose
    private Integer working;
    @SerializedName("completed")
    @Expose
    private Integer completed;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getNew() {
        return _new;
    }

    public void setNew(Integer _new) {
        this._new = _new;
    }

    public Integer getWorking() {
        return working;
    }

    public void setWorking(Integer working) {
        this.working = working;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

}
