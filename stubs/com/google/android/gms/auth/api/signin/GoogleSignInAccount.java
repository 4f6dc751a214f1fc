// Plain stand-in for Google Sign-In: the account that signed in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
