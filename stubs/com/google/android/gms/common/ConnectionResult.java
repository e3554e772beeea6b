// Stand-in for com.google.android.gms.common.ConnectionResult (play-services-base, an AAR): the result
// codes of the Play services check.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
