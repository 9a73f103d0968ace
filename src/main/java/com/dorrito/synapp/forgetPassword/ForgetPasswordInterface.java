/*
 * Retrofit service with one form-encoded POST to example/user, relative to the client's base URL,
 * carrying the x-api-key header plus action and email fields.
 */
package com.dorrito.synapp.forgetPassword;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ForgetPasswordInterface {
    @POST("example/user") /*append this at base url of retrofit*/
    @FormUrlEncoded
    Call<ForgetPassModel>forget_password(
            @Header("x-api-key")String Key,
            @Field("action") String actionForgotPass,
            @Field("email") String email

    );
}
