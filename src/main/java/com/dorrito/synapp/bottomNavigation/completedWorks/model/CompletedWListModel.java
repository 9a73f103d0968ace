package com.dorrito.synapp.bottomNavigation.completedWorks.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompletedWListModel {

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
}
