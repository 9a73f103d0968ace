package com.dorrito.synapp.authentication;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Form-encoded POST with action "login". The server answers with the user id on success.
 */
public interface LoginInterface {
    @POST("example/user")
    @FormUrlEncoded
    Call<LoginModel> login(
            @Header("x-api-key") String key,
            @Field("action") String action,
            @Field("email") String email,
            @Field("password") String password
    );
}
