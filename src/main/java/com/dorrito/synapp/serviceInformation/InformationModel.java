/*
 * Gson-mapped reply to the information update, holding a status string, a nested
 * InformationDataModel under the list key and an untyped checklist array, each with a plain getter
 * and setter.
 */
package com.dorrito.synapp.serviceInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InformationModel {

    /**
     * The caller compares this case-insensitively against success and fail.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("list")
    @Expose
    private InformationDataModel list;
    /**
     * Stays null when the reply has no checklist key.
     */
    @SerializedName("checklist")
    @Expose
    private List<Object> checklist = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InformationDataModel getList() {
        return list;
    }

    public void setList(InformationDataModel list) {
        this.list = list;
    }

    public List<Object> getChecklist() {
        return checklist;
    }

    public void setChecklist(List<Object> checklist) {
        this.checklist = checklist;
    }

}
