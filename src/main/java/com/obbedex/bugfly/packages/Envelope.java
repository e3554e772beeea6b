package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * The outer packet of every exchange with the crash server: the servant and function called and
 * the EnvelopeDetail bytes in sBuffer.
 */
public class Envelope extends SerializableObject {
    /**
     * Orders 0, 3 and 8 are unused. A reader looking for a missing tag finds it absent, so gaps
     * are allowed.
     */
    @FieldAnno(order = 1)
    public short iVersion;
    @FieldAnno(order = 2)
    public byte cPacketType;
    @FieldAnno(order = 4)
    public int iRequestId;
    @FieldAnno(order = 5)
    public String sServantName;
    @FieldAnno(order = 6)
    public String sFuncName;
    @FieldAnno(order = 7)
    public byte[] sBuffer;
    @FieldAnno(order = 9)
    public Map<String, String> context;
    @FieldAnno(order = 10)
    public Map<String, String> status;
}
