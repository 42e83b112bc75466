package io.realm;

/*
 * Stands in for Realm's BaseRealm (realm-android-library): the real library needs its native
 * libraries and build plugin, which this build has not. Only the open/closed state and its check
 * are kept; there is no database behind it.
 */
public abstract class BaseRealm implements java.io.Closeable {

    private final long threadId = Thread.currentThread().getId();
    private volatile boolean closed;

    /** Throws IllegalStateException when this Realm is closed or used from another thread. */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
