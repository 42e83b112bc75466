/*
 * Delivers an exception caught by AsyncGetTask to the task's listener. The task posts this through
 * runOnUiThread only when the listener is non-null.
 */
package unnamed;

public class AsyncErrorRunnable implements Runnable {
            public final AsyncGetTask task;
            public final Exception exception;

            public AsyncErrorRunnable(AsyncGetTask task, Exception exception) {
                this.task = task;
                this.exception = exception;
            }

            @Override
            public void run() {
                task.listener.onError(this.exception);
            }
        }
