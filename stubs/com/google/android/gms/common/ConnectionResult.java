// Plain stand-in for Google Play services (com.google.android.gms:play-services-base): a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
}
