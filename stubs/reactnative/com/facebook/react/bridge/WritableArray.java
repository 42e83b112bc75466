// Stand-in for React Native's WritableArray (com.facebook.react.bridge): an array built for JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushMap(WritableMap map);
}
