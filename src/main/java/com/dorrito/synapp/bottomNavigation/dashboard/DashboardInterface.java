/*
 * Retrofit declaration of a form-encoded POST to "example/user". It sends the API key as the
 * x-api-key header and the action and user id as form fields, and Gson converts the reply into
 * DashboardModel.
 */
package com.dorrito.synapp.bottomNavigation.dashboard;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DashboardInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<DashboardModel> get_dashboard(@Header("x-api-key") String api_key,
                                       @Field("action") String action,
                                       @Field("userid") String user_id);
}
