/*
 * Callback handed an InputStream to consume; it may throw IOException.
 */
package com.obbedex.bugfly.util;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamHandler {
    void onInputStream(InputStream stream) throws IOException;
}
