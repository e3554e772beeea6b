/*
 * Encodes values into a growable ByteBuffer as tagged fields. Each field is a head holding a type
 * code in its low four bits and a tag in its high four bits or in a following byte, then a
 * payload. Whole numbers take the narrowest of byte, short, int or long that holds them, and maps,
 * arrays and collections write a count followed by each element recursively. Every write reserves
 * room first, which may swap in a larger buffer, and write(Object) routes runtime types to the
 * typed overloads.
 */
package com.obbedex.bugfly.serialize;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

public class SerializeStream extends CoderStream {
    /**
     * Both fields always hold the same buffer, and reserve replaces them together.
     */
    private ByteBuffer mByteBuffer;
    private Buffer mBuffer;
    public SerializeStream(ByteBuffer heap) {
        mByteBuffer = heap;
        mBuffer = heap;
    }
    public SerializeStream(int capacity) {
        mByteBuffer = ByteBuffer.allocate(capacity);
        mBuffer = mByteBuffer;
    }
    public SerializeStream() {
        this(128);
    }

    public ByteBuffer getBuffer() {
        return mByteBuffer;
    }
    /**
     * Copies indexes 0 up to the current position from the backing array, so the buffer must be
     * array-backed.
     */
    public byte[] toBuffer() {
        int length = mBuffer.position();
        byte[] buffer = new byte[length];
        System.arraycopy((byte[]) mBuffer.array(), 0, buffer, 0, length);
        return buffer;
    }

    public void reserve(int size) {
        if(mBuffer.remaining() < size) {
            // The new capacity is twice the old capacity plus the request, and the written prefix
            // is copied over. For example, capacity 128, position 126 and reserve(6) give capacity
            // 268 at position 126. Any reference returned earlier by getBuffer then goes stale.
            ByteBuffer buffer = ByteBuffer.allocate((mBuffer.capacity() + size) * 2);
            buffer.put((byte[]) mBuffer.array(), 0, mBuffer.position());
            mByteBuffer = buffer;
            mBuffer = buffer;
        }
    }

    /**
     * Puts without checking room, so callers reserve two bytes first. Type 2 with tag 3 is one
     * byte, 0x32. Tags 15 to 255 take two bytes: tag 20 gives 0xF2 then 0x14.
     */
    public void writeHead(byte type, int tag) {
        if(tag < 0xF) {
            mByteBuffer.put((byte) (type | tag << 4));
        } else if(tag < 0x100) {
            mByteBuffer.put((byte) (type | 0xF0));
            mByteBuffer.put((byte) tag);
        } else {
            throw new SerializeException("tag out of range : " + tag);
        }
    }

    /**
     * true becomes byte 1, and false becomes byte 0, which takes the zero form.
     */
    public void write(boolean stru, int tag) {
        write((byte) (stru ? 1 : 0), tag);
    }

    public void write(byte stru, int tag) {
        reserve(3);
        // A zero byte is written as head type 12 alone, while any other value is head type 0 plus
        // the byte.
        if (stru == 0) {
            writeHead((byte) 12, tag);
        } else {
            writeHead((byte) 0, tag);
            mByteBuffer.put(stru);
        }
    }

    public void write(short stru, int tag) {
        reserve(4);
        if (stru >= -128 && stru <= 127)
            write((byte) stru, tag);
        else {
            writeHead((byte) 1, tag);
            mByteBuffer.putShort(stru);
        }
    }

    public void write(int stru, int tag) {
        reserve(6);
        if (stru >= -32768 && stru <= 32767)
            write((short) stru, tag);
        else {
            writeHead((byte) 2, tag);
            mByteBuffer.putInt(stru);
        }
    }

    /**
     * Each width delegates when the value fits the next smaller one. So with a tag under 15, 300L
     * ends as head type 1 plus a short, and 5L as head type 0 plus one byte.
     */
    public void write(long stru, int tag) {
        reserve(10);
        if (stru >= -2147483648 && stru <= 2147483647)
            write((int) stru, tag);
        else {
            writeHead((byte) 3, tag);
            mByteBuffer.putLong(stru);
        }
    }

    public void write(float stru, int tag) {
        reserve(6);
        writeHead((byte) 4, tag);
        mByteBuffer.putFloat(stru);
    }

    public void write(double stru, int tag) {
        reserve(10);
        writeHead((byte) 5, tag);
        mByteBuffer.putDouble(stru);
    }

    public void write(String stru, int tag) {
        writeStringBytes(toBuffer(stru), tag);
    }

    public void writeStringBytes(byte[] bytes, int tag) {
        reserve(bytes.length+10);
        // Under 256 bytes the head is type 6 with a one-byte length; otherwise it is type 7 with a
        // four-byte length. The extra 10 reserved covers the longest head plus prefix.
        if(bytes.length < 0x100) {
            writeHead((byte) 6, tag);
            mByteBuffer.put((byte) bytes.length);
        } else {
            writeHead((byte) 7, tag);
            mByteBuffer.putInt(bytes.length);
        }
        mByteBuffer.put(bytes);
    }

    /**
     * Keys go under tag 0 and values under tag 1 through write(Object), since K and V are erased.
     * A null map writes count 0, the same as an empty one.
     */
    public <K, V> void write(Map<K, V> stru, int tag) {
        reserve(8);
        writeHead((byte) 8, tag);
        if (stru == null) {
            write(0, 0);
        } else {
            write(stru.size(), 0);
            for (Map.Entry<K, V> item : stru.entrySet()) {
                write(item.getKey(), 0);
                write(item.getValue(), 1);
            }
        }
    }

    /**
     * Array forms use head type 9, then the length under tag 0, then each element under tag 0
     * through its scalar overload. arr must not be null.
     */
    public void write(boolean[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (boolean value : arr) {
            write(value, 0);
        }
    }

    public void write(short[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (short value : arr) {
            write(value, 0);
        }
    }

    public void write(int[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (int value : arr) {
            write(value, 0);
        }
    }

    public void write(long[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (long value : arr) {
            write(value, 0);
        }
    }

    public void write(float[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (float value : arr) {
            write(value, 0);
        }
    }

    public void write(double[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (double value : arr) {
            write(value, 0);
        }
    }

    public <T> void write(T[] arr, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        write(arr.length, 0);
        for (T value : arr) {
            write(value, 0);
        }
    }

    // byte[] is written as a header, its length and then the raw bytes
    public void write(byte[] arr, int tag) {
        reserve(8 + arr.length);
        writeHead((byte) 13, tag);
        // An inner head of type 0 and tag 0, a single 0x00 byte, sits between the outer head and
        // the length.
        writeHead((byte) 0, 0);
        write(arr.length, 0);
        mByteBuffer.put(arr);
    }

    /**
     * The boxed overloads unbox, so a null argument throws NullPointerException; write(Object)
     * handles null before it calls them.
     */
    public void write(Byte stru, int tag) {
        write(stru.byteValue(), tag);
    }

    public void write(Boolean stru, int tag) {
        write(stru.booleanValue(), tag);
    }

    public void write(Short stru, int tag) {
        write(stru.shortValue(), tag);
    }

    public void write(Integer stru, int tag) {
        write(stru.intValue(), tag);
    }

    public void write(Long stru, int tag) {
        write(stru.longValue(), tag);
    }

    public void write(Float stru, int tag) {
        write(stru.floatValue(), tag);
    }

    public void write(Double stru, int tag) {
        write(stru.doubleValue(), tag);
    }

    public <T> void write(Collection<T> collection, int tag) {
        reserve(8);
        writeHead((byte) 9, tag);
        if (collection == null) {
            write(0, 0);
        } else {
            write(collection.size(), 0);
            for (T value : collection) {
                write(value, 0);
            }
        }
    }

    /**
     * The object's to method writes its fields between head type 10 and a closing head type 11
     * with tag 0. reserve runs again afterwards because those writes use up room.
     */
    public void write(SerializableObject stru, int tag) {
        reserve(2);
        writeHead((byte) 10, tag);
        stru.to(this);
        reserve(2);
        writeHead((byte) 11, 0);
    }

    /**
     * The primitive array branches must come before the isArray branch, since casting a primitive
     * array to Object[] throws ClassCastException. null becomes head type 12 alone, and any
     * unmatched type throws RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public void write(Object o, int tag) {
        if (o == null) {
            reserve(2);
            writeHead((byte) 12, tag);
        } else if(o instanceof Byte) {
            write((Byte)o, tag);
        } else if(o instanceof Boolean) {
            write((Boolean)o, tag);
        } else if(o instanceof Short) {
            write((Short)o, tag);
        } else if(o instanceof Integer) {
            write((Integer)o, tag);
        } else if(o instanceof Long) {
            write((Long)o, tag);
        } else if(o instanceof Float) {
            write((Float)o, tag);
        } else if(o instanceof Double) {
            write((Double)o, tag);
        } else if(o instanceof String) {
            write((String)o, tag);
        } else if (o instanceof Map) {
            write((Map)o, tag);
        } else if (o instanceof Collection) {
            write((Collection)o, tag);
        } else if (o instanceof byte[]) {
            write((byte[])o, tag);
        } else if (o instanceof boolean[]) {
            write((boolean[])o, tag);
        } else if (o instanceof short[]) {
            write((short[])o, tag);
        } else if (o instanceof int[]) {
            write((int[])o, tag);
        } else if (o instanceof long[]) {
            write((long[])o, tag);
        } else if (o instanceof float[]) {
            write((float[])o, tag);
        } else if (o instanceof double[]) {
            write((double[])o, tag);
        } else if(o instanceof SerializableObject) {
            write((SerializableObject)o, tag);
        } else if(o.getClass().isArray()) {
            write((Object[])o, tag);
        } else {
            throw new RuntimeException("serialize error: unsupported type " + o.getClass());
        }
    }
}
