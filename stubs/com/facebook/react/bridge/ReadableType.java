// Stand-in for com.facebook.react.bridge.ReadableType (React Native): the JS type of a value in a
// map or array.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array,
}
