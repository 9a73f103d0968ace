/*
 * Declares the one Retrofit multipart POST used for the signature upload and its SignModel reply.
 * The API key goes in the x-api-key header, the five text parts take their names from the
 * annotations, and the image part already carries its own field name and filename.
 */
package com.dorrito.synapp.sign;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SignInterface {


    @Multipart
    @POST("example/user")
    Call<SignModel> send_details_sign(@Header("x-api-key") String apiKey,
                                             @Part("action") RequestBody action,
                                             @Part("workid") RequestBody workid,
                                             @Part MultipartBody.Part part,
                                             @Part("approve_user") RequestBody approve_user,
                                             @Part("checklist") RequestBody checklist,
                                             @Part("comments") RequestBody comments);
}
