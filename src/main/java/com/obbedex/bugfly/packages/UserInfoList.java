package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.List;
import java.util.Map;

/**
 * The body of command 840: session records with the device values they share.
 */
public class UserInfoList extends SerializableObject {
    @FieldAnno(order = 0)
    public byte type;
    @FieldAnno(order = 1)
    public String processName;
    @FieldAnno(order = 2)
    public String deviceId;
    /**
     * Reading this needs a sample list holding one UserInfo, because each element is read using
     * sample.get(0).
     */
    @FieldAnno(order = 3)
    public List<UserInfo> list;
    @FieldAnno(order = 4)
    public Map<String, String> values;
}
