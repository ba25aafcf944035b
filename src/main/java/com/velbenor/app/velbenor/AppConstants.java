/*
 * Holds the application id, secret and key as shared string constants.
 */
package com.velbenor.app.velbenor;

public class AppConstants {
    public final static String APPID = "YOUR_APP_ID";
    public final static String APPSECRET = "YOUR_APP_SECRET";
    public final static String APPKEY = "YOUR_APP_KEY";
}
