/*
 * Declares a Retrofit call that posts a form-encoded action and work id to the shared user path,
 * with the API key sent as the x-api-key header, and returns service details.
 */
package com.dorrito.synapp.serviceDetails;

import com.dorrito.synapp.serviceDetails.model.ServiceDetailsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ServiceDetailsInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<ServiceDetailsModel> get_service_details(@Header("x-api-key") String apiKey,
                                                  @Field("action") String action,
                                                  @Field("workid") String workId);
}
