/*
 * Declares the Retrofit call that fetches a checklist: a form-encoded POST to the user endpoint
 * with the API key header and the action and type fields, parsed into a CheckListModel.
 */
package com.dorrito.synapp.checkList;

import com.dorrito.synapp.checkList.model.CheckListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CheckListInterface {

    @FormUrlEncoded
    @POST("example/user")
    Call<CheckListModel>get_checkList(
            @Header("x-api-key") String apiKey,
            @Field("action") String action,
            @Field("type") String checkListType);



}
