/*
 * Callback handed a BufferedReader to read; it may throw IOException.
 */
package com.obbedex.bugfly.util;

import java.io.BufferedReader;
import java.io.IOException;

public interface FileReaderHandler {
    void onReader(BufferedReader stream) throws IOException;
}
