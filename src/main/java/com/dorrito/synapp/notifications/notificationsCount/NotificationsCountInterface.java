/*
 * Declares a Retrofit call that posts a form-encoded action and user id to the shared user path,
 * with the API key sent as the x-api-key header, and returns a notifications count model.
 */
package com.dorrito.synapp.notifications.notificationsCount;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationsCountInterface {
    @FormUrlEncoded
    @POST("example/user")
    Call<NotificationsCountModel> get_notifications_count(@Header("x-api-key") String apiKey,
                                                                    @Field("action") String action,
                                                                    @Field("userid") String userId);
}
