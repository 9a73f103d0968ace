package com.dorrito.synapp.connection;

public class Constants {

    /**
     * Sent as the x-api-key header on the server requests.
     */
    public static final String api_key="YOUR_API_KEY";
    public static final String device_id="android";
    /**
     * The server every request goes to: the system property synapp.base_url, else this machine.
     */
    public static final String base_url=System.getProperty("synapp.base_url","http://localhost:8080/");

    public static final int LOCATION_INTERVAL = 60000;
    public static final int FASTEST_LOCATION_INTERVAL = 5000;

}
