/*
 * Declares the form-encoded POST that fetches working jobs. The API key goes in the x-api-key
 * header, and action and userid go as form fields to the same path the profile calls use.
 */
package com.dorrito.synapp.bottomNavigation.workingJobs;

import com.dorrito.synapp.bottomNavigation.workingJobs.model.WorkingJobsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface WorkingJobsInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<WorkingJobsModel> get_working_jobs(@Header("x-api-key") String xApiKey,
                                            @Field("action") String action,
                                            @Field("userid") String userId);
}
