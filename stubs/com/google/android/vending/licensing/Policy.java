// Stand-in for the Play licensing library's Policy (Google Play's licensing library, not on Maven
// Central): the server's answers and whether the app may run.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 0x0100;
    int NOT_LICENSED = 0x0231;
    int RETRY = 0x0123;

    void processServerResponse(int response);

    boolean allowAccess();
}
