/*
 * Background job for ZoneAlarmTimeFilterRequest.asyncGet. It queries the device once on the
 * executor, then posts one of three runnables to the UI thread: a non-null result goes to
 * AsyncResultRunnable, a null result to AsyncNullResultRunnable, and any exception to
 * AsyncErrorRunnable.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.ys.ezdatasource.AsyncListener;

public class AsyncGetTask implements Runnable {
            public final ZoneAlarmTimeFilterRequest request;
            public final AsyncListener listener;

            public AsyncGetTask(ZoneAlarmTimeFilterRequest request, AsyncListener listener) {
                this.request = request;
                this.listener = listener;
            }

            @Override
            public void run() {
                try {
                    ZoneAlarmTimeFilterCap result = request.queryZoneAlarmTimeFilter();
                    // Both result branches end in listener.onResult tagged From.REMOTE; they
                    // differ only in which static wrap helper is called.
                    if (result != null) {
                        if (listener != null) {
                            request.runOnUiThread(new AsyncResultRunnable(this, result));
                        }
                    } else {
                        if (listener != null) {
                            request.runOnUiThread(new AsyncNullResultRunnable(this, result));
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        request.runOnUiThread(new AsyncErrorRunnable(this, e));
                    }
                }
            }
        }
