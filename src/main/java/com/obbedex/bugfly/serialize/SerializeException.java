/*
 * Unchecked exception holding only a message, thrown when a field or value cannot be serialized or
 * given a random value.
 */
package com.obbedex.bugfly.serialize;

public class SerializeException extends RuntimeException {
    public SerializeException(String message) {
        super(message);
    }

}
