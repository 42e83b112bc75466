/*
 * Fetches a device's zone alarm time filter capability by serial and exposes it through
 * BaseDataRequest's sync and async entry points. Each direct fetch ends in
 * queryZoneAlarmTimeFilter. Async methods hand work to mExecutor through separate task classes,
 * which post back with runOnUiThread. Most paths pass the result, even a null one, through wrap;
 * asyncRemote and remoteDB use super.remote() instead.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneAlarmTimeFilterCap;
import com.ys.ezdatasource.AsyncFlowListener;
import com.ys.ezdatasource.AsyncListener;
import com.ys.ezdatasource.BaseDataRequest;
import com.ys.ezdatasource.From;

public class ZoneAlarmTimeFilterRequest extends BaseDataRequest {
            /**
             * Serial sent with each capability query; it is fixed at construction.
             */
            public final String deviceSerial;

            public ZoneAlarmTimeFilterRequest(String deviceSerial) {
                this.deviceSerial = deviceSerial;
            }

            // Give the separate task classes access to wrap()
            public static Object wrapResult(ZoneAlarmTimeFilterRequest request, Object value) {
                return request.wrap(value);
            }

            /**
             * Same delegation as wrapResult. AsyncNullResultRunnable uses it, so wrap receives
             * null here.
             */
            public static Object wrapNullResult(ZoneAlarmTimeFilterRequest request, Object value) {
                return request.wrap(value);
            }

            /**
             * Called by AsyncFlowResultRunnable before onRemote; the value may be null here too.
             */
            public static Object wrapFlowResult(ZoneAlarmTimeFilterRequest request, Object value) {
                return request.wrap(value);
            }

            @Override
            public final void asyncGet(AsyncListener listener) {
                // Returns at once. The listener is called later on the UI thread, or never if it
                // is null.
                mExecutor.execute(new AsyncGetTask(this, listener));
            }

            @Override
            public final void asyncRemote(final AsyncListener listener) {
                // Unlike asyncGet, the value from remoteDB is handed to onResult exactly as
                // returned, with no wrap step here.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final ZoneAlarmTimeFilterCap result = remoteDB();
                            if (listener != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onResult(result, From.REMOTE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                final Exception E = e;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(E);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public final ZoneAlarmTimeFilterCap localRemote() throws Exception {
                // A null result takes the same return as a non-null one and is wrapped as well.
                ZoneAlarmTimeFilterCap result = queryZoneAlarmTimeFilter();
                if (result != null) {
                    return (ZoneAlarmTimeFilterCap) wrap(result);
                }
                return (ZoneAlarmTimeFilterCap) wrap(result);
            }

            public final ZoneAlarmTimeFilterCap queryZoneAlarmTimeFilter() throws Exception {
                // A new ISAPIWriteData is built from ClientFactory.create() on every call; this
                // class keeps nothing between queries.
                ISAPIWriteData isapiWriteData = new ISAPIWriteData(ClientFactory.create());
                return isapiWriteData.api.getZoneAlarmTimeFilterCap(deviceSerial);
            }

            public final ZoneAlarmTimeFilterCap remoteDB() throws Exception {
                // 同步远程接口
                return (ZoneAlarmTimeFilterCap) super.remote();
            }

            @Override
            public Object get() throws Throwable {
                // The synchronous get returns the wrapped device result; exceptions propagate to
                // the caller.
                return localRemote();
            }

            @Override
            public Object rawRemote(Object value) throws Throwable {
                // The argument is ignored; each call queries the device again and returns the
                // unwrapped result.
                return queryZoneAlarmTimeFilter();
            }

            @Override
            public Object remote() throws Exception {
                return super.remote();
            }

            @Override
            public Object remoteLocal() throws Throwable {
                // Same steps as localRemote, returned as Object.
                ZoneAlarmTimeFilterCap result = queryZoneAlarmTimeFilter();
                return result != null ? wrap(result) : wrap(result);
            }

            @Override
            public final void asyncGet(AsyncFlowListener listener) {
                // Flow variant of asyncGet; AsyncFlowGetTask reports through onRemote rather than
                // onResult.
                mExecutor.execute(new AsyncFlowGetTask(this, listener));
            }
        }
