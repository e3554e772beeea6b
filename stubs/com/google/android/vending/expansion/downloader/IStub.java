// Stand-in for the APK expansion downloader library's IStub (Google Play's downloader library, not on
// Maven Central): one end of the messenger link between the download service and its client.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();

    void connect(Context c);

    void disconnect(Context c);
}
