package com.obbedex.http.config;

/**
 * The request methods HttpUtility sends.
 */
public enum HttpMethod {
    GET,
    POST
}
