package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One crash as it is uploaded inside a CrashList (command 830).
 */
public class Crash extends SerializableObject {
    /**
     * Each order is the field's tag in the stream. Two fields with one tag could not be told
     * apart.
     */
    @FieldAnno(order = 0)
    public long time;
    @FieldAnno(order = 1)
    public String type;
    @FieldAnno(order = 2)
    public String name;
    @FieldAnno(order = 3)
    public String message;
    @FieldAnno(order = 4)
    public String address;
    @FieldAnno(order = 5)
    public String stack;
    @FieldAnno(order = 6)
    public String stackOptimized;
    @FieldAnno(order = 7)
    public Map<String, String> allThreadStacks;
    @FieldAnno(order = 8)
    public String uuid;
    @FieldAnno(order = 9)
    public String session;
    @FieldAnno(order = 10)
    public String uid;
    @FieldAnno(order = 11)
    public String dev;
    @FieldAnno(order = 12)
    public String thread;
    @FieldAnno(order = 13)
    public String ip;
    @FieldAnno(order = 14)
    public String process;
    @FieldAnno(order = 15)
    public List<Value> attachments;
    @FieldAnno(order = 16)
    public Map<String, String> values;
    @FieldAnno(order = 17)
    public Map<String, String> userContext;

    /**
     * The list is created on first use, so a crash without attachments keeps it null.
     */
    public void addAttach(Value value) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(value);
    }

    /**
     * Must run before either putValue, because they write to values without a null check.
     */
    public void ensureValues() {
        if (values == null) {
            values = new HashMap<>();
        }
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * Puts every entry of map under the prefix joined to its key; a null map adds nothing.
     */
    public void putValue(String prefix, Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The stored key is prefix + key: "app." and "ver" give "app.ver". An existing key is
            // overwritten.
            values.put(prefix + entry.getKey(), entry.getValue());
        }
    }
}
