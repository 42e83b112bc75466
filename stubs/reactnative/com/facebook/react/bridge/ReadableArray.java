// Stand-in for React Native's ReadableArray (com.facebook.react.bridge): an array handed over from JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
