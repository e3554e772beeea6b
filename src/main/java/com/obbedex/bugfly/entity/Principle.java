/*
 * Holds the reporter's configuration: the upload endpoint, debugging and logcat switches (off by
 * default), Java, native and ANR capture switches (on by default), and upload timing values.
 */
package com.obbedex.bugfly.entity;

import com.obbedex.bugfly.serialize.SerializableObject;

public class Principle extends SerializableObject {
    public String UploadUrl = "https://crash.reports.example/ft/bugfly/report/android";
    public boolean Debugging = false;
    public boolean LogcatEnabled = false;
    public boolean NativeEnabled = true;
    public boolean JavaEnabled = true;
    public boolean AnrEnabled = true;
    public long UploadDelay = 0;
    public long PausedTimeout = (30 * 1000);
    public boolean UploadUsersOfToday = true;
    public boolean UploadServerReady = false;
}
