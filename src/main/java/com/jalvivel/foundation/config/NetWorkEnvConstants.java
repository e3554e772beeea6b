package com.jalvivel.foundation.config;

/**
 * The scheme the SDK's requests use.
 */
public enum NetWorkEnvConstants {
    HTTP,
    HTTPS
}
