/*
 * Passes an exception caught by AsyncFlowGetTask to the flow listener's onError. It is posted
 * through runOnUiThread, and only when that listener is non-null.
 */
package unnamed;

public class AsyncFlowErrorRunnable implements Runnable {
            public final AsyncFlowGetTask task;
            public final Exception exception;

            public AsyncFlowErrorRunnable(AsyncFlowGetTask task, Exception exception) {
                this.task = task;
                this.exception = exception;
            }

            @Override
            public void run() {
                task.listener.onError(exception);
            }
        }
