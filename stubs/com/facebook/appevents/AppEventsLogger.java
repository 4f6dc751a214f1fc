// Plain stand-in for the Facebook SDK's app events: each event goes to the Android log, nowhere else.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }
}
