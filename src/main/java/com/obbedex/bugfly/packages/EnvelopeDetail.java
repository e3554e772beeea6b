package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.Map;

/**
 * Named payloads of an Envelope; the request or response packet is under "detail".
 */
public class EnvelopeDetail extends SerializableObject {
    /**
     * Null until set, and an absent map reads back as null.
     */
    @FieldAnno(order = 0)
    public Map<String, byte[]> paper;
}
