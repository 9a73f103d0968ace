/*
 * One date section of the job list: the date from key "date" and that day's job rows from "list";
 * JobListModel holds these sections under "jobs".
 */
package com.dorrito.synapp.bottomNavigation.jobList.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobListDataModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("list")
    @Expose
    private List<JobListDataListModel> list;

    public String getDate() {
        return date;
    }

    public List<JobListDataListModel> getList() {
        return list;
    }
}
