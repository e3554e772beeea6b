package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * The request packet: who sends (product, app, device) and the command with its body in sBuffer.
 */
public class Request extends SerializableObject {
    /**
     * Tags 0 to 18 are all taken. Tags 15 and up need a second head byte, so fields 15 to 18 each
     * cost one extra byte.
     */
    @FieldAnno(order = 0)
    public int platformId;
    @FieldAnno(order = 1)
    public String prodId;
    @FieldAnno(order = 2)
    public String bundleId;
    @FieldAnno(order = 3)
    public String version;
    @FieldAnno(order = 4)
    public String channel;
    @FieldAnno(order = 5)
    public String sdkVer;
    @FieldAnno(order = 6)
    public int cmd;
    /**
     * Holds the serialized body for cmd, such as a CrashList for 830 or a UserInfoList for 840.
     */
    @FieldAnno(order = 7)
    public byte[] sBuffer;
    @FieldAnno(order = 8)
    public String model;
    @FieldAnno(order = 9)
    public String osVer;
    @FieldAnno(order = 10)
    public Map<String, String> reserved;
    @FieldAnno(order = 11)
    public String sessionId;
    @FieldAnno(order = 12)
    public long strategylastUpdateTime;
    @FieldAnno(order = 13)
    public String deviceId;
    @FieldAnno(order = 14)
    public String apn;
    @FieldAnno(order = 15)
    public long uploadTime;
    @FieldAnno(order = 16)
    public String androidId;
    @FieldAnno(order = 17)
    public String networkType;
    @FieldAnno(order = 18)
    public String sdkId;
}
