// Plain stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
// these machines cannot reach. The sign-in screen is whatever answers the Intent it hands out: an answer
// that carries an e-mail address under AccountManager.KEY_ACCOUNT_NAME signs in with that address.
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
        }
    }
}
