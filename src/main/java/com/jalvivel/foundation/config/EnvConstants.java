package com.jalvivel.foundation.config;

/**
 * The server environment the SDK talks to: production or test.
 */
public enum EnvConstants {
    PRODUCE,
    TEST
}
