package com.obbedex.bugfly.serialize;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Base of SerializeStream and DeserializeStream: strings travel as UTF-8 bytes.
 */
public class CoderStream {

    protected static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Encodes to UTF-8, so lengths are in bytes: "é" gives 2. A null text throws
     * NullPointerException.
     */
    protected byte[] toBuffer(String text) {
        return text.getBytes(CHARSET);
    }

}
