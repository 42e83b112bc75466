/*
 * UI-thread callback for a non-null query result from AsyncGetTask. It wraps the value through
 * wrapResult and reports it to the listener's onResult, tagged From.REMOTE as the source.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.ys.ezdatasource.From;

public class AsyncResultRunnable implements Runnable {
            public final AsyncGetTask task;
            public final ZoneAlarmTimeFilterCap result;

            public AsyncResultRunnable(AsyncGetTask task, ZoneAlarmTimeFilterCap result) {
                this.task = task;
                this.result = result;
            }

            @Override
            public void run() {
                AsyncGetTask getTask = task;
                getTask.listener.onResult(ZoneAlarmTimeFilterRequest.wrapResult(getTask.request, result), From.REMOTE);
            }
        }
