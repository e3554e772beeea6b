/*
 * Writes messages to the Android log under one fixed tag, at debug or info level.
 */
package com.quareria.util;

import android.util.Log;

public class Logger {


    public static void d(Object obj) {
        Log.d("PolicySplashSDK", String.valueOf(obj));
    }
    public static void i(Object obj) {
        Log.i("PolicySplashSDK", String.valueOf(obj));
    }


    public static void d(String... objs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            // Puts a colon only between elements, so ("a","b","c") logs "a:b:c", and no arguments
            // log an empty message.
            if (i < objs.length - 1) {
                sb.append(objs[i]).append(":");
            } else {
                sb.append(objs[i]);
            }
        }
        Log.d("PolicySplashSDK", sb.toString());
    }


}
