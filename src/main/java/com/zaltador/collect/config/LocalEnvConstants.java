package com.zaltador.collect.config;

/**
 * Where the game is published: in mainland China (domestic) or abroad.
 */
public enum LocalEnvConstants {
    /**
     * send writes name() under "env", so renaming a constant changes the value sent.
     */
    DOMESTIC,
    OVERSEAS
}
