/*
 * Declares a Retrofit call that posts an action and work id to the shared user path, with the API
 * key sent as the x-api-key header, and returns information page data.
 */
package com.dorrito.synapp.serviceInformation;

import com.dorrito.synapp.serviceInformation.model.InfoPageModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InfoPageInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<InfoPageModel> get_information(@Header("x-api-key") String apiKey,
                                        @Field("action") String action,
                                        @Field("workid") String workId);
}
