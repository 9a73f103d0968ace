/*
 * One job row as Gson reads it from the reply; every value, coordinates and status id included, is
 * kept as the JSON string, and CompletedWListModel and WorkingJobsDataListModel reuse these fields
 * unchanged.
 */
package com.dorrito.synapp.bottomNavigation.jobList.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobListDataListModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("restaurant")
    @Expose
    private String restaurant;
    @SerializedName("worklocation")
    @Expose
    private String worklocation;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Status is kept as the id string the server sends, not parsed to a number.
     */
    @SerializedName("statusid")
    @Expose
    private String statusid;
    /**
     * Latitude and longitude arrive as strings too; code that needs numbers must parse them and
     * handle null when a key is absent.
     */
    @SerializedName("worklatitude")
    @Expose
    private String worklatitude;
    @SerializedName("worklongitude")
    @Expose
    private String worklongitude;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public String getWorklocation() {
        return worklocation;
    }

    public String getLocation() {
        return location;
    }

    public String getStatusid() {
        return statusid;
    }

    public String getWorklatitude() {
        return worklatitude;
    }

    public String getWorklongitude() {
        return worklongitude;
    }
}
