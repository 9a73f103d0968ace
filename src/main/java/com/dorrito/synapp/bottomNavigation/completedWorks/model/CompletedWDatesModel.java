/*
 * One date group of completed works: the date string from key "date" and the rows from "list",
 * each row parsed with the job list row fields.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompletedWDatesModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("list")
    @Expose
    private List<CompletedWListModel> list;

    public String getDate() {
        return date;
    }

    public List<CompletedWListModel> getList() {
        return list;
    }
}
