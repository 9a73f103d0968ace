/*
 * Declares the Retrofit call that changes a password: a form-encoded POST to the user endpoint
 * with the API key as the "x-api-key" header and the action, old password, new password and user
 * id as form fields.
 */
package com.dorrito.synapp.changePassword;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChangePassInterface {

    @FormUrlEncoded
    @POST("example/user")
    Call<ChangePassModel>change_password(
            @Header("x-api-key") String key,
            @Field("action") String action,
            @Field("oldpassword") String oldpass,
            @Field("newpassword") String newpass,
            @Field("userid") String userID);

}
