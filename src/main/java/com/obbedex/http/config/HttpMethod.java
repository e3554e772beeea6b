package com.obbedex.http.config;

/**
 * Request methods that HttpUtility sends.
 */
public enum HttpMethod {
    GET,
    /**
     * Every method other than GET is built by HttpUtility as a form POST.
     */
    POST
}
