// Stand-in for the APK expansion downloader library's IDownloaderService (Google Play's downloader
// library, not on Maven Central): only onClientUpdated, by which a client hands the service the
// messenger that gets its state changes.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}
