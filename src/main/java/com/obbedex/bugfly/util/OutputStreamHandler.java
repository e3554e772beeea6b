/*
 * Callback handed an OutputStream to write into; it may throw IOException.
 */
package com.obbedex.bugfly.util;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputStreamHandler {
    void onOutputStream(OutputStream stream) throws IOException;
}
