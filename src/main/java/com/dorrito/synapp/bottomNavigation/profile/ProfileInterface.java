/*
 * Declares the form-encoded POST that loads a profile. The API key goes in the x-api-key header,
 * and action and userid go as form fields to a path relative to the client's base URL.
 */
package com.dorrito.synapp.bottomNavigation.profile;

import com.dorrito.synapp.bottomNavigation.profile.model.ProfileModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ProfileInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<ProfileModel> get_profile(@Header("x-api-key") String xApiKey,
                                   @Field("action") String action,
                                   @Field("userid") String userId);

}
