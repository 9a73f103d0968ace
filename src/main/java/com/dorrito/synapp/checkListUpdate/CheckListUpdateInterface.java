/*
 * Retrofit definition of the form-encoded POST that sends a checklist update. The API key goes in
 * the x-api-key header, and action, work id and checklist go as form fields.
 */
package com.dorrito.synapp.checkListUpdate;

import com.dorrito.synapp.checkListUpdate.model.CheckListUpdateModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CheckListUpdateInterface {

    @FormUrlEncoded
    @POST("example/user")
    Call<CheckListUpdateModel> get_checkList_update(@Header("x-api-key")String key,@Field("action")String action,@Field("workid") String workId,
                                                    @Field("checklist")String checkList);
}
