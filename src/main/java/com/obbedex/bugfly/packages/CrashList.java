package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of command 830: the crashes of one upload.
 */
public class CrashList extends SerializableObject {
    /**
     * Starts as an empty list so add needs no null check.
     */
    @FieldAnno(order = 0)
    public List<Crash> list = new ArrayList<>();

    public void add(Crash crash) {
        list.add(crash);
    }
}
