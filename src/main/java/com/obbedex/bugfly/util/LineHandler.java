/*
 * Callback that receives one line of text and returns a boolean.
 */
package com.obbedex.bugfly.util;

public interface LineHandler {
    boolean onLine(String line);
}
