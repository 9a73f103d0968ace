/*
 * Gson-mapped reply for completed work. It holds a status string, a list of per-date entries and a
 * message, each read from the JSON key named in @SerializedName. @Expose matters only to a Gson
 * built to require it.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompletedWModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("dates")
    @Expose
    private List<CompletedWDatesModel> dates = null;
    @SerializedName("message")
    @Expose
    private String Message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CompletedWDatesModel> getDates() {
        return dates;
    }

    public void setDates(List<CompletedWDatesModel> dates) {
        this.dates = dates;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
