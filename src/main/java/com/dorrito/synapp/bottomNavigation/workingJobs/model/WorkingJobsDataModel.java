/*
 * One date group of working jobs: the date from "date" and that day's rows from "list", each row
 * carrying the job list row fields.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkingJobsDataModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("list")
    @Expose
    private List<WorkingJobsDataListModel> list;

    public String getDate() {
        return date;
    }

    public List<WorkingJobsDataListModel> getList() {
        return list;
    }
}
