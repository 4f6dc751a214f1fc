// Plain stand-in for Google Play services (com.google.android.gms:play-services-base): the client that
// Google Sign-In goes through. Nothing here connects anywhere.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignores both arguments, where the library connects the client and manages it with the
         * activity's lifecycle.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
