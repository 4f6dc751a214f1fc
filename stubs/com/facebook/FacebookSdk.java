// Plain stand-in for the Facebook SDK (com.facebook.android:facebook-core), an analytics service that
// these machines cannot reach: there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
    }
}
