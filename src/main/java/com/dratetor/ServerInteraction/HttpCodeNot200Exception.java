/*
 * Checked exception raised when an HTTP response status is not 200.
 */
package com.dratetor.ServerInteraction;

class HttpCodeNot200Exception extends Exception {

    //http错误码不为200的情况,产生的异常
    HttpCodeNot200Exception(String message) {
        super(message);
    }
}
