/*
 * Holds one server reply about working jobs, read by Gson from the JSON keys "status", "jobs" and
 * "message", with a plain getter and setter for each field.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkingJobsModel {

@SerializedName("status")
@Expose
private String status;
@SerializedName("jobs")
@Expose
private List<WorkingJobsDataModel> jobs = null;

@SerializedName("message")
@Expose
private String Message;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public List<WorkingJobsDataModel> getJobs() {
return jobs;
}

public void setJobs(List<WorkingJobsDataModel> jobs) {
this.jobs = jobs;
}

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
