/*
 * Declares one Retrofit call that posts the action, the scanned code and the work id as
 * URL-encoded form fields to example/user, sends the API key in the x-api-key header and parses
 * the reply as a BarCodeModel.
 */
package com.dorrito.synapp.bottomNavigation.barCodeScan;

import com.dorrito.synapp.bottomNavigation.barCodeScan.model.BarCodeModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BarCodeInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<BarCodeModel> get_scan_data(@Header("x-api-key") String xapikey_in,
                                     @Field("action") String action,
                                     @Field("code") String code,
                                     @Field("workid") String workid);
}
