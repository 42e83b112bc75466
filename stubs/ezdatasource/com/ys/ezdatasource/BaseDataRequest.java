// Stands in for the maker's data-source library (com.ys.ezdatasource): one request to a data source. A subclass
// says how the value is fetched remotely (rawRemote) and may override the local/remote orders; the asynchronous
// calls run on a shared worker pool and deliver on the UI thread.
package com.ys.ezdatasource;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseDataRequest {
    private static final AtomicInteger THREADS = new AtomicInteger();

    public static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "data-request-" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Handler uiHandler;

    public Executor mExecutor = EXECUTOR;

    /** The value as fetched from the remote side; {@code value} is the local value, if any. */
    public abstract Object rawRemote(Object value) throws Throwable;

    /** Fetches remotely and hands the value to {@link #wrap}. */
    public Object remote() throws Exception {
        try {
            return wrap(rawRemote(null));
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    /** The value kept locally, or null when the request keeps none. */
    public Object local() throws Throwable {
        return null;
    }

    public Object get() throws Throwable {
        return localRemote();
    }

    public Object localRemote() throws Throwable {
        return remote();
    }

    public Object remoteLocal() throws Throwable {
        return remote();
    }

    /** Lets a request shape the value it hands on; by default the value itself. */
    protected Object wrap(Object value) {
        return value;
    }

    public void asyncGet(final AsyncListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(listener, true);
            }
        });
    }

    public void asyncRemote(final AsyncListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(listener, false);
            }
        });
    }

    public void asyncGet(final AsyncFlowListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = get();
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRemote(result);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    if (listener != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    private void deliver(final AsyncListener listener, boolean get) {
        try {
            final Object result = get ? get() : remote();
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result, From.REMOTE);
                    }
                });
            }
        } catch (final Throwable e) {
            if (listener != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (BaseDataRequest.class) {
            if (uiHandler == null) uiHandler = new Handler(Looper.getMainLooper());
        }
        uiHandler.post(runnable);
    }
}
