/*
 * Retrofit service with one form-encoded POST to example/user that sends the x-api-key header with
 * action and userid fields and returns a NotificationModel.
 */
package com.dorrito.synapp.notifications;

import com.dorrito.synapp.notifications.model.NotificationModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationInterface {
    @POST("example/user")
    @FormUrlEncoded
    Call<NotificationModel> get_notifications(
            @Header("x-api-key")String key,
            @Field("action") String actionNotification,
            @Field("userid")String userId
    );
}
