/*
 * Whole job list reply: a status, a message, and the jobs grouped into date sections under key
 * "jobs", each section holding its own rows; absent keys stay null.
 */
package com.dorrito.synapp.bottomNavigation.jobList.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("jobs")
    @Expose
    private List<JobListDataModel> jobs;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public List<JobListDataModel> getJobs() {
        return jobs;
    }

    public String getMessage() {
        return message;
    }
}
