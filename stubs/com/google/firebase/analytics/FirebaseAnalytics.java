// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: an analytics service that isn't
// rebuilt here. Events are written to the log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs events with android.util.Log under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Logs the event name, then each parameter as key=value.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event: " + name);
        if (params != null) {
            for (String key : params.keySet()) {
                Log.i(TAG, key + "=" + params.get(key));
            }
        }
    }
}
