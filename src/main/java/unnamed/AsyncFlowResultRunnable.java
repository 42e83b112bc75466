/*
 * Runs on the UI thread after AsyncFlowGetTask's query returns. It passes the result, which may be
 * null, through the request's wrap via wrapFlowResult and hands it to the listener's onRemote.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;

public class AsyncFlowResultRunnable implements Runnable {
            public final AsyncFlowGetTask task;
            public final ZoneAlarmTimeFilterCap result;

            public AsyncFlowResultRunnable(AsyncFlowGetTask task, ZoneAlarmTimeFilterCap result) {
                this.task = task;
                this.result = result;
            }

            @Override
            public void run() {
                AsyncFlowGetTask getTask = task;
                getTask.listener.onRemote(ZoneAlarmTimeFilterRequest.wrapFlowResult(getTask.request, result));
            }
        }
