package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * One session record as uploaded inside a UserInfoList (command 840).
 */
public class UserInfo extends SerializableObject {
    @FieldAnno(order = 0)
    public long timestamp;
    /**
     * A signed byte, with a range of -128 to 127.
     */
    @FieldAnno(order = 1)
    public byte startType;
    @FieldAnno(order = 2)
    public String userId;
    @FieldAnno(order = 3)
    public String proceName;
    @FieldAnno(order = 4)
    public String sessionId;
    @FieldAnno(order = 5)
    public String gatewayIp;
    @FieldAnno(order = 6)
    public boolean coldStart;
    /**
     * Reads back as a HashMap, so the order of the sent entries is not kept.
     */
    @FieldAnno(order = 7)
    public Map<String, String> valueMap;
}
