/*
 * Declares a Retrofit call that posts the information update as form fields to the shared user
 * path: action, work id, date, start time and a parts_replaced flag. The API key goes in the
 * x-api-key header.
 */
package com.dorrito.synapp.serviceInformation;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InformationInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<InformationModel> get_update_info(@Header("x-api-key") String apiKey,
                                           @Field("action") String action,
                                           @Field("workid") String workId,
                                           @Field("date") String date,
                                           @Field("starttime") String starttime,
                                           @Field("parts_replaced") String parts_replaced);
}
