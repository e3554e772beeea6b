package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * Settings the server sends back: whether reporting is on and where to upload.
 */
public class Strategy extends SerializableObject {
    /**
     * Read back as a number, so any non-zero value is true.
     */
    @FieldAnno(order = 0)
    public boolean enable;
    @FieldAnno(order = 1)
    public String url;
    @FieldAnno(order = 2)
    public String expUrl;
    @FieldAnno(order = 3)
    public String httpsUrl;
    @FieldAnno(order = 4)
    public String httpsExpUrl;
}
