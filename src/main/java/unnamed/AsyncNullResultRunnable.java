/*
 * UI-thread callback for a null query result from AsyncGetTask. It passes the null through
 * wrapNullResult and reports the outcome via onResult marked From.REMOTE, the same path a non-null
 * result takes.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.ys.ezdatasource.From;

public class AsyncNullResultRunnable implements Runnable {
            public final AsyncGetTask task;
            public final ZoneAlarmTimeFilterCap result;

            public AsyncNullResultRunnable(AsyncGetTask task, ZoneAlarmTimeFilterCap result) {
                this.task = task;
                this.result = result;
            }

            @Override
            public void run() {
                AsyncGetTask getTask = task;
                getTask.listener.onResult(ZoneAlarmTimeFilterRequest.wrapNullResult(getTask.request, result), From.REMOTE);
            }
        }
