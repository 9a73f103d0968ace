/*
 * Retrofit declaration of a form-encoded POST to the same "example/user" endpoint. It sends the
 * API key as the x-api-key header, an action, and a job id in the "jobid" field in place of a user
 * id. Gson converts the reply into JobListNotifyModel.
 */
package com.dorrito.synapp.bottomNavigation.jobList;

import com.dorrito.synapp.bottomNavigation.jobList.model.JobListNotifyModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface JobListNotifyInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<JobListNotifyModel> get_notify(@Header("x-api-key") String api_key,
                                        @Field("action") String action,
                                        @Field("jobid") String jobId);
}
