/*
 * Declares the form-encoded POST that saves a profile edit. The API key goes in the x-api-key
 * header, and action, name, phone and userid go as form fields to the same path the profile load
 * uses.
 */
package com.dorrito.synapp.bottomNavigation.profile.updateProfile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UpdateProfileInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<UpdateProfileModel> update_profile(@Header("x-api-key") String xApiKey,
                                            @Field("action") String action,
                                            @Field("name") String name,
                                            @Field("phone") String phone,
                                            @Field("userid") String userId);

}
