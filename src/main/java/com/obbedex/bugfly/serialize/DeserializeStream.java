package com.obbedex.bugfly.serialize;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what SerializeStream writes. Values are found by tag: read skips the values with lower
 * tags and stops at a higher tag or at the end of the current object, so a field that was not
 * written (null) reads as absent. Each read is given a sample value whose type says what to build.
 */
public class DeserializeStream extends CoderStream {

    /**
     * type is the low 4 bits of the head byte, and tag is the high 4 bits.
     */
    private static class Head {
        byte type;
        int tag;
    }

    private final ByteBuffer mBuffer;

    public DeserializeStream(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    public DeserializeStream(ByteBuffer buffer) {
        mBuffer = buffer;
    }

    /**
     * Tag 15 is an escape: the real tag (0 to 255) follows in the next byte. 0x23 is type 3 with
     * tag 2, and 0xF3 0x14 is type 3 with tag 20. Returns the head's size in bytes.
     */
    private int readHead(Head head) {
        int b = mBuffer.get();
        head.type = (byte) (b & 0x0F);
        head.tag = (b & 0xF0) >> 4;
        if (head.tag == 0xF) {
            head.tag = mBuffer.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /**
     * Restores the position so the caller can decide before consuming the head.
     */
    private int peekHead(Head head) {
        int position = mBuffer.position();
        int length = readHead(head);
        mBuffer.position(position);
        return length;
    }

    private void skip(int length) {
        mBuffer.position(mBuffer.position() + length);
    }

    /**
     * Relies on tags being written in ascending order, so a higher tag means the wanted one is
     * absent. On success the buffer is left at the wanted head. OBJECT_END is not consumed here,
     * so the enclosing object's end is still there for skipToObjectEnd.
     */
    private boolean skipToTag(int tag) {
        Head head = new Head();
        while (mBuffer.hasRemaining()) {
            int length = peekHead(head);
            if (head.type == SerializableType.OBJECT_END || head.tag > tag) {
                return false;
            }
            if (head.tag == tag) {
                return true;
            }
            // Skips the head first, then its value.
            skip(length);
            skipField(head.type);
        }
        return false;
    }

    /**
     * Consumes fields up to and including OBJECT_END. Nested objects are skipped whole by
     * skipField, so their ends do not stop this loop.
     */
    private void skipToObjectEnd() {
        Head head = new Head();
        do {
            readHead(head);
            skipField(head.type);
        } while (head.type != SerializableType.OBJECT_END);
    }

    private void skipField(byte type) {
        switch (type) {
            case SerializableType.BYTE:
                skip(1);
                break;
            case SerializableType.SHORT:
                skip(2);
                break;
            case SerializableType.INT:
            case SerializableType.FLOAT:
                skip(4);
                break;
            case SerializableType.LONG:
            case SerializableType.DOUBLE:
                skip(8);
                break;
            case SerializableType.STRING:
                // A STRING length is one unsigned byte (0 to 255), while LONG_STRING uses a 4-byte
                // int.
                skip(mBuffer.get() & 0xFF);
                break;
            case SerializableType.LONG_STRING:
                skip(mBuffer.getInt());
                break;
            case SerializableType.MAP:
                // A map is an int count under tag 0, then a key and a value per entry, hence twice
                // the count.
                skipFields(2 * read(0, 0, true));
                break;
            case SerializableType.OBJECT_ARRAY:
                skipFields(read(0, 0, true));
                break;
            case SerializableType.OBJECT_BEGIN:
                skipToObjectEnd();
                break;
            case SerializableType.OBJECT_END:
            // ZERO carries no bytes after its head.
            case SerializableType.ZERO:
                break;
            // A head for the element type, an int count, then count raw bytes.
            case SerializableType.UNIFIED_ARRAY:
                readHead(new Head());
                skip(read(0, 0, true));
                break;
            // After an unknown type, the stream position cannot be recovered.
            default:
                throw new DeserializeException("unknown type " + type);
        }
    }

    private void skipFields(int count) {
        Head head = new Head();
        for (int i = 0; i < count; i++) {
            readHead(head);
            skipField(head.type);
        }
    }

    /**
     * Reads the value under tag. An absent value gives the sample back for numbers and booleans,
     * and null for everything else; with required set it throws instead.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T sample, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) {
                throw new DeserializeException("required tag " + tag + " not found");
            }
            return (sample instanceof Number || sample instanceof Boolean) ? sample : null;
        }
        Head head = new Head();
        readHead(head);
        return (T) readValue(sample, head.type);
    }

    private Object readValue(Object sample, byte type) {
        boolean number = sample instanceof Number || sample instanceof Boolean;
        // ZERO stands for 0 or false in numbers and booleans, and for null in strings, arrays,
        // maps, lists and objects.
        if (type == SerializableType.ZERO && !number) {
            return null;
        }
        // Boolean is tested before the number types, and any non-zero value is true.
        if (sample instanceof Boolean) {
            return readNumber(type) != 0;
        } else if (sample instanceof Byte) {
            // Narrowing keeps the low bits, so an INT-coded 300 read as a byte gives 44.
            return (byte) readNumber(type);
        } else if (sample instanceof Short) {
            return (short) readNumber(type);
        } else if (sample instanceof Integer) {
            return (int) readNumber(type);
        } else if (sample instanceof Long) {
            return readNumber(type);
        } else if (sample instanceof String) {
            return readString(type);
        } else if (sample instanceof byte[]) {
            return readBytes(type);
        } else if (sample instanceof Map) {
            return readMap((Map<?, ?>) sample, type);
        } else if (sample instanceof List) {
            return readList((List<?>) sample, type);
        } else if (sample instanceof SerializableObject) {
            return readObject((SerializableObject) sample, type);
        } else if (sample != null && sample.getClass().isArray()) {
            return readArray(sample, type);
        }
        throw new DeserializeException("unsupported type " + (sample == null ? null : sample.getClass()));
    }

    private long readNumber(byte type) {
        switch (type) {
            case SerializableType.ZERO:
                return 0;
            case SerializableType.BYTE:
                return mBuffer.get();
            case SerializableType.SHORT:
                return mBuffer.getShort();
            case SerializableType.INT:
                return mBuffer.getInt();
            case SerializableType.LONG:
                return mBuffer.getLong();
            default:
                throw new DeserializeException("type " + type + " is not a number");
        }
    }

    private String readString(byte type) {
        int length;
        if (type == SerializableType.STRING) {
            // The mask keeps lengths 128 to 255 positive: 0xC8 is 200, not -56.
            length = mBuffer.get() & 0xFF;
        } else if (type == SerializableType.LONG_STRING) {
            // A negative length throws NegativeArraySizeException.
            length = mBuffer.getInt();
        } else {
            throw new DeserializeException("type " + type + " is not a string");
        }
        byte[] bytes = new byte[length];
        mBuffer.get(bytes);
        // Malformed UTF-8 becomes replacement characters instead of an error.
        return new String(bytes, CHARSET);
    }

    private byte[] readBytes(byte type) {
        if (type != SerializableType.UNIFIED_ARRAY) {
            throw new DeserializeException("type " + type + " is not a byte array");
        }
        // The element-type head is read but not checked.
        readHead(new Head());
        byte[] bytes = new byte[read(0, 0, true)];
        mBuffer.get(bytes);
        return bytes;
    }

    private Map<Object, Object> readMap(Map<?, ?> sample, byte type) {
        if (type != SerializableType.MAP) {
            throw new DeserializeException("type " + type + " is not a map");
        }
        // The sample map must hold one entry whose key and value act as samples. An empty sample
        // map throws NoSuchElementException.
        Map.Entry<?, ?> entry = sample.entrySet().iterator().next();
        int count = read(0, 0, true);
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < count; i++) {
            // Inside each entry the key has tag 0 and the value tag 1. A repeated key keeps its
            // last value.
            Object key = read(entry.getKey(), 0, true);
            map.put(key, read(entry.getValue(), 1, true));
        }
        return map;
    }

    private List<Object> readList(List<?> sample, byte type) {
        if (type != SerializableType.OBJECT_ARRAY) {
            throw new DeserializeException("type " + type + " is not a list");
        }
        int count = read(0, 0, true);
        List<Object> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The sample list needs one element as the element sample. If it is empty, get throws
            // as soon as count is above 0.
            list.add(read(sample.get(0), 0, true));
        }
        return list;
    }

    private Object readArray(Object sample, byte type) {
        if (type != SerializableType.OBJECT_ARRAY) {
            throw new DeserializeException("type " + type + " is not an array");
        }
        int count = read(0, 0, true);
        // The new array takes the sample's component type, and the sample's first element is the
        // element sample.
        Object array = Array.newInstance(sample.getClass().getComponentType(), count);
        for (int i = 0; i < count; i++) {
            Array.set(array, i, read(Array.get(sample, 0), 0, true));
        }
        return array;
    }

    private SerializableObject readObject(SerializableObject sample, byte type) {
        if (type != SerializableType.OBJECT_BEGIN) {
            throw new DeserializeException("type " + type + " is not an object");
        }
        SerializableObject object;
        try {
            // Needs a public no-argument constructor, otherwise reading fails with
            // DeserializeException.
            object = sample.getClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DeserializeException("cannot create " + sample.getClass().getName() + " - " + e);
        }
        object.from(this);
        // from reads only the tags it knows. This call then consumes any unread fields and
        // OBJECT_END, so extra fields still leave the stream at the next value.
        skipToObjectEnd();
        return object;
    }
}
