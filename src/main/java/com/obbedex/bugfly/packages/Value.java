package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * A file attached to a crash report: type 1 is plain content, type 2 is zipped.
 */
public class Value extends SerializableObject {
    @FieldAnno(order = 0)
    public byte type;
    @FieldAnno(order = 1)
    public String fileName;
    @FieldAnno(order = 2)
    public byte[] data;

    /**
     * Required: readObject builds instances through the public no-argument constructor.
     */
    public Value() {
    }

    public Value(byte type, String fileName, byte[] data) {
        this.type = type;
        this.fileName = fileName;
        this.data = data;
    }
}
