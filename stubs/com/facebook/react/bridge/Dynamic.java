// Stand-in for com.facebook.react.bridge.Dynamic (React Native): a JS value whose type is read
// before it is used.
package com.facebook.react.bridge;

public interface Dynamic {
    boolean isNull();

    boolean asBoolean();

    double asDouble();

    int asInt();

    String asString();

    ReadableArray asArray();

    ReadableMap asMap();

    ReadableType getType();
}
