/*
 * Fourteen distinct public byte constants, 0 through 13, each naming a kind of value: a numeric
 * width, string, map, array or object boundary. Being compile-time constants, they can serve as
 * switch case labels.
 */
package com.obbedex.bugfly.serialize;

public class SerializableType {
    public static final byte BYTE = (byte) 0;
    public static final byte SHORT = (byte) 1;
    public static final byte INT = (byte) 2;
    public static final byte LONG = (byte) 3;
    public static final byte FLOAT = (byte) 4;
    public static final byte DOUBLE = (byte) 5;
    public static final byte STRING = (byte) 6;
    public static final byte LONG_STRING = (byte) 7;
    public static final byte MAP = (byte) 8;
    public static final byte OBJECT_ARRAY = (byte) 9;
    public static final byte OBJECT_BEGIN = (byte) 10;
    public static final byte OBJECT_END = (byte) 11;
    public static final byte ZERO = (byte) 12;
    public static final byte UNIFIED_ARRAY = (byte) 13;
}
