package com.dorrito.synapp.connection;

public class Constants {

    /**
     * Sent as the x-api-key header on the notifications request.
     */
    public static final String api_key="YOUR_API_KEY";
    public static final String device_id="android";

    public static final int LOCATION_INTERVAL = 60000;
    public static final int FASTEST_LOCATION_INTERVAL = 5000;

}
