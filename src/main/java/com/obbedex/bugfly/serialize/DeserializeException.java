package com.obbedex.bugfly.serialize;

/**
 * Unchecked failure while reading a stream back into objects.
 */
public class DeserializeException extends RuntimeException {
    /**
     * Unchecked, so read needs no throws clause. A truncated buffer throws
     * BufferUnderflowException instead.
     */
    public DeserializeException(String message) {
        super(message);
    }

}
