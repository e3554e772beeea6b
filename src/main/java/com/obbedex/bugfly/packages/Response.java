package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * The server's answer: result 0 is success, and command 510 carries a Strategy in sBuffer.
 */
public class Response extends SerializableObject {
    /**
     * A signed byte: any value other than 0 is a failure, and codes above 127 read as negative.
     */
    @FieldAnno(order = 0)
    public byte result;
    @FieldAnno(order = 1)
    public int cmd;
    @FieldAnno(order = 2)
    public byte[] sBuffer;
}
