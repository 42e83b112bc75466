/*
 * Runs on the request's executor, queries the zone alarm time filter capability once, and posts
 * either AsyncFlowResultRunnable or AsyncFlowErrorRunnable to the UI thread. Unlike AsyncGetTask,
 * it does not treat a null result separately, so null also goes to the result runnable.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.ys.ezdatasource.AsyncFlowListener;

public class AsyncFlowGetTask implements Runnable {
            public final ZoneAlarmTimeFilterRequest request;
            public final AsyncFlowListener listener;

            public AsyncFlowGetTask(ZoneAlarmTimeFilterRequest request, AsyncFlowListener listener) {
                this.request = request;
                this.listener = listener;
            }

            @Override
            public void run() {
                try {
                    ZoneAlarmTimeFilterCap result = request.queryZoneAlarmTimeFilter();
                    // With no listener the result is dropped and nothing is posted; the same holds
                    // for a caught exception below.
                    if (listener != null) {
                        request.runOnUiThread(new AsyncFlowResultRunnable(this, result));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        request.runOnUiThread(new AsyncFlowErrorRunnable(this, e));
                    }
                }
            }
        }
