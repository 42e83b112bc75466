// Stand-in for React Native's Promise (com.facebook.react.bridge): a native method's answer to a JavaScript
// call, settled once.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
