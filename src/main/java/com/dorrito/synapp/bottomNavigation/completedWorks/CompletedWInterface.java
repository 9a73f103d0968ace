/*
 * Retrofit declaration of the form-encoded POST that returns a user's completed works, parsed into
 * CompletedWModel.
 */
package com.dorrito.synapp.bottomNavigation.completedWorks;

import com.dorrito.synapp.bottomNavigation.completedWorks.model.CompletedWModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CompletedWInterface {
    /**
     * Sends the API key as the x-api-key header, with action and userid as form fields.
     */
    @FormUrlEncoded
    @POST("example/user")
    Call<CompletedWModel> get_completed_works(@Header("x-api-key") String apiKey,
                                              @Field("action") String action,
                                              @Field("userid") String userId);
}
