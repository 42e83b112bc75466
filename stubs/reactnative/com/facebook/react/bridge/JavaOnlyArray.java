// Stand-in for React Native's JavaOnlyArray (com.facebook.react.bridge): a WritableArray held in Java lists;
// nested maps are kept as maps.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A WritableArray kept in a Java list; unlike React Native's JavaOnlyArray, this stub adds only
 * maps, with no pushString or pushInt.
 */
public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    public static JavaOnlyArray of(Object... items) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object item : items) {
            array.values.add(item);
        }
        return array;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof WritableMap) {
                list.add(((WritableMap) value).toHashMap());
            } else if (value instanceof ReadableArray) {
                list.add(((ReadableArray) value).toArrayList());
            } else {
                list.add(value);
            }
        }
        return list;
    }

    @Override
    public void pushMap(WritableMap map) {
        values.add(map);
    }
}
