/*
 * Wraps a Retrofit call so that every synchronous or callback result is checked and turned into a
 * YSNetSDKException with a client error code. execute() first hands the call, its annotations and
 * the Retrofit instance to HikConnectSDKService. It then runs handleExecute(), which clones a
 * spent call, runs it, passes the response to checkResponse() and sends thrown errors through
 * handleException(). A 99997 error gets one more attempt when a cached session exists.
 * InternalCallback applies the same checks and mappings on the callback path, and all of these
 * share the mutable call field, which is replaced whenever it has already run.
 */
package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonParseException;
import com.hikvision.hikconnect.network.bean.BaseResp;
import com.hikvision.hikconnect.network.bean.BaseRespV3;
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException;
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiCall<T> {
    /**
     * Passed, with retrofit, to HikConnectSDKService.handleRetrofitCall in execute(), and shared
     * unchanged with clones.
     */
    public final Annotation[] annotations;
    public final Retrofit retrofit;
    /**
     * Not final: handleExecute swaps in a clone once this call has been executed or cancelled, and
     * getUrlString always reads from the current one.
     */
    public Call<T> call;

    public ApiCall(Call<T> call, Annotation[] annotations, Retrofit retrofit) {
        this.call = call;
        this.annotations = annotations;
        this.retrofit = retrofit;
    }

    @Override
    public ApiCall<T> clone() {
        // Only the underlying call is cloned; the annotations array and the Retrofit instance are
        // shared with the copy.
        return new ApiCall<>(this.call.clone(), this.annotations, this.retrofit);
    }

    public Response<T> execute() throws YSNetSDKException {
        // Logging sits in its own try so that an exception while building the log message does not
        // stop the request.
        try {
            AppLogger.logDebug(getTag(), "execute request.url=" + getUrlString());
        } catch (Exception e) {
            AppLogger.debugWithThrowable(getTag(), "execute request log on error.url=" + getUrlString(), e);
        }
        try {
            // The service sees the call before it runs; if either this or handleExecute throws a
            // YSNetSDKException, the catch below decides whether to retry.
            ARouter.getInstance().navigation(HikConnectSDKService.class).handleRetrofitCall(this.call, this.annotations, this.retrofit);
            return handleExecute();
        } catch (YSNetSDKException e) {
            AppLogger.debugWithThrowable(getTag(), "execute request log on ERROR_WEB_SESSION_ERROR.url=" + getUrlString(), e);
            // 99997: web session error, retry once after the session is refreshed
            if (e.getErrorCode() == 99997) {
                AppLogger.logDebug(getTag(), "execute request refreshSession.url=" + getUrlString());
                // Retries only once, and only when a session is cached; the retry clones the spent
                // call inside handleExecute. A 401 response becomes 99997 in checkResponse, so it
                // takes this path. If the retry fails, its exception propagates directly.
                if (ARouter.getInstance().navigation(HikConnectSDKService.class).getCachedSession() != null) {
                    return handleExecute();
                }
            }
            // Any other code, or 99997 with no cached session, is rethrown unchanged.
            throw e;
        }
    }

    /**
     * Runs the current call synchronously and returns the response only after checkResponse
     * accepts it; every Exception raised inside leaves as a YSNetSDKException or a
     * RuntimeException.
     */
    public final Response<T> handleExecute() throws YSNetSDKException {
        try {
            // Retrofit lets a Call run only once, so an executed or cancelled call is replaced by
            // a fresh clone; this is what lets the 99997 retry in execute() run again.
            if (this.call.isExecuted() || this.call.isCanceled()) {
                this.call = this.call.clone();
            }
            // The request body is copied into a buffer only so its byte count can be logged; a
            // request without a body logs a size of 0.
            Buffer buffer = new Buffer();
            if (this.call.request().body() != null) {
                this.call.request().body().writeTo(buffer);
            }
            try {
                AppLogger.logDebug(getTag(), "handleExecute start request.url=" + this.call.request().url() + "header=" + this.call.request().headers().names() + "body=" + buffer.size());
            } catch (Exception e) {
                AppLogger.debugWithThrowable(getTag(), "handleExecute start request log on error.url=" + getUrlString(), e);
            }
            Response<T> execute = this.call.execute();
            try {
                AppLogger.logDebug(getTag(), "handleExecute finish request.url=" + getUrlString());
            } catch (Exception e2) {
                AppLogger.debugWithThrowable(getTag(), "handleExecute finish request log on error.url=" + getUrlString(), e2);
            }
            // A response that arrived over the network can still be rejected here when its body
            // carries an error code.
            checkResponse(execute);
            AppLogger.logDebug(getTag(), "handleExecute finish request final.url=" + getUrlString());
            return execute;
        } catch (Exception e3) {
            try {
                AppLogger.debugWithThrowable(getTag(), "handleException.url=" + getUrlString(), e3);
                // handleException throws in every branch, so the catches below receive either a
                // mapped YSNetSDKException or the original exception.
                handleException(e3);
                throw null;
            } catch (YSNetSDKException | RuntimeException e4) {
                AppLogger.debugWithThrowable(getTag(), "handleException1.url=" + getUrlString(), e4);
                throw e4;
            } catch (Throwable th) {
                AppLogger.logThrowable(getTag(), th);
                AppLogger.debugWithThrowable(getTag(), "handleException2.url=" + getUrlString(), th);
                // Any other checked exception is wrapped as 99996 with the original as its cause;
                // an initCause failure is ignored because the exception is thrown either way.
                YSNetSDKException ySNetSDKException = new YSNetSDKException("unknown error", 99996);
                try {
                    ySNetSDKException.initCause(e3);
                } catch (IllegalArgumentException | IllegalStateException unused2) {
                }
                throw ySNetSDKException;
            }
        }
    }

    /**
     * Returns normally only for a successful response whose body is not one of the two envelope
     * types, or whose BaseResp code is 0, or whose BaseRespV3 meta code is 200; a null response or
     * a null body gives 99995.
     */
    public final void checkResponse(Response<T> response) throws YSNetSDKException {
        if (response == null) {
            AppLogger.logDebug(getTag(), "response = nullurl=" + getUrlString());
            throw new YSNetSDKException("Server Exception", 99995);
        } else if (response.isSuccessful()) {
            if (response.body() instanceof BaseResp) {
                AppLogger.logDebug(getTag(), "V2url=" + getUrlString());
                AppLogger.logDebug(getTag(), "instanceof BaseRespurl=" + getUrlString());
                BaseResp baseResp = (BaseResp) response.body();
                int i = baseResp.resultCode;
                AppLogger.logDebug(getTag(), "code=" + i + "url=" + getUrlString());
                if (i != 0) {
                    String str = baseResp.resultDes;
                    // 10148686 keeps its raw value and skips the remapping below.
                    if (i == 10148686) {
                        throw new YSNetSDKException("Server Exception", i, str);
                    }
                    // strip the server-side base offset, then shift into the client error range
                    if (i > 1324256) {
                        i -= 1324256;
                    } else if (i > 1259720) {
                        i -= 1259720;
                    } else if (i > 1064112) {
                        i -= 1064112;
                    }
                    // Worked example: resultCode 1324300 is above 1324256, leaves 44, and becomes
                    // 100044; 1064200 leaves 88 and becomes 100088; 200000 is not above any
                    // offset, so it becomes 1200000.
                    if (i < 100000) {
                        i += 100000;
                    } else {
                        i += 1000000;
                    }
                    throw new YSNetSDKException("Server Exception", i, str, 1, baseResp);
                }
            } else if (response.body() instanceof BaseRespV3) {
                BaseRespV3 baseRespV3 = (BaseRespV3) response.body();
                // The HTTP status is copied into the body, so code that catches the exception can
                // read it from the attached response object.
                baseRespV3.httpCode = response.code();
                AppLogger.logDebug(getTag(), "httpCode=" + response.code() + "url=" + getUrlString());
                BaseRespV3.Meta meta = baseRespV3.meta;
                if (meta == null) {
                    AppLogger.logDebug(getTag(), "meta=nullurl=" + getUrlString());
                    // A V3 body without meta is treated as a server error with code -1.
                    throw new YSNetSDKException("Server Exception", -1);
                }
                int i2 = meta.code;
                AppLogger.logDebug(getTag(), "V3url=" + getUrlString() + ", baseResp.meta.code=" + baseRespV3.meta.code);
                if (i2 != 200) {
                    String str2 = baseRespV3.meta.message;
                    AppLogger.logDebug(getTag(), "desc" + str2 + "Code =" + i2 + "url=" + getUrlString());
                    // Codes of 10000000 and above pass through unmapped, as does 10148686.
                    if (i2 >= 10000000) {
                        throw new YSNetSDKException("Server Exception", i2, str2, 1, baseRespV3);
                    }
                    if (i2 == 10148686) {
                        throw new YSNetSDKException("Server Exception", i2, str2, 1, baseRespV3);
                    }
                    // strip the server-side base offset, then shift into the client error range
                    if (i2 > 1324256) {
                        i2 -= 1324256;
                    } else if (i2 > 1259720) {
                        i2 -= 1259720;
                    } else if (i2 > 1064112) {
                        i2 -= 1064112;
                    }
                    if (i2 < 100000) {
                        i2 += 100000;
                    } else {
                        i2 += 1000000;
                    }
                    // The test reads the raw meta.code, not the remapped i2: a raw 500 would
                    // otherwise become 100500, but it is reported as 99995.
                    if (baseRespV3.meta.code == 500) {
                        AppLogger.logDebug(getTag(), "meta.code=500url=" + getUrlString());
                        i2 = 99995;
                    }
                    throw new YSNetSDKException("Server Exception", i2, str2, 1, baseRespV3);
                }
            } else if (response.body() == null) {
                AppLogger.logDebug(getTag(), "body==nullurl=" + getUrlString());
                throw new YSNetSDKException("Server Exception", 99995);
            }
        } else {
            AppLogger.logDebug(getTag(), "response.isSuccessful =false  response.code()=" + response.code() + "url=" + getUrlString());
            int code = response.code();
            // HTTP 400 gives 99994, 401 gives 99997 (the session code retried by execute), 403
            // gives 99990, and anything else gives 99995; an envelope body only supplies the
            // message and the attached object.
            int i3 = code != 400 ? code != 401 ? code != 403 ? 99995 : 99990 : 99997 : 99994;
            if (response.body() instanceof BaseResp) {
                BaseResp baseResp2 = (BaseResp) response.body();
                throw new YSNetSDKException("Server Exception", i3, baseResp2.resultDes, 1, baseResp2);
            } else if (response.body() instanceof BaseRespV3) {
                BaseRespV3 baseRespV32 = (BaseRespV3) response.body();
                baseRespV32.httpCode = response.code();
                throw new YSNetSDKException("Server Exception", i3, baseRespV32.meta.message, 1, baseRespV32);
            } else {
                throw new YSNetSDKException("Server Exception", i3);
            }
        }
    }

    /**
     * Always throws: an IOException, IllegalStateException or IllegalArgumentException becomes
     * 99991 with its cause kept, a JsonParseException becomes 99993 without a cause, and anything
     * else is rethrown unchanged.
     */
    public final void handleException(Throwable th) throws Throwable {
        if ((th instanceof IOException) | (th instanceof IllegalStateException) | (th instanceof IllegalArgumentException)) {
            AppLogger.debugWithThrowable(getTag(), "InternalCallback handleException YSNETSDK_NETWORD_EXCEPTION.url=" + getUrlString(), th);
            YSNetSDKException ySNetSDKException = new YSNetSDKException("Server Exception", 99991);
            ySNetSDKException.initCause(th);
            throw ySNetSDKException;
        } else if (th instanceof JsonParseException) {
            AppLogger.logDebug(getTag(), "InternalCallback handleException JsonParseException.url=" + getUrlString());
            throw new YSNetSDKException("Server Exception", 99993);
        } else {
            AppLogger.logDebug(getTag(), "InternalCallback handleException unknow.url=" + getUrlString());
            throw th;
        }
    }

    /**
     * Reads the URL from whichever call is current, so after a clone it reports the clone's
     * request.
     */
    public final String getUrlString() {
        return this.call.request().url().toString();
    }

    public static String getTag() {
        return "j58";
    }

    /**
     * Adapts a caller's Callback so the asynchronous path gets the same response checks and error
     * mapping as handleExecute; with a null delegate, results are dropped.
     */
    public class InternalCallback implements Callback<T> {
        public Callback<T> delegate;

        public InternalCallback(Callback<T> callback) {
            this.delegate = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            try {
                // A response that fails the checks reaches the delegate's onFailure instead of
                // onResponse.
                ApiCall.this.checkResponse(response);
                AppLogger.logDebug(ApiCall.getTag(), "InternalCallback handleResponse finish.url=" + ApiCall.this.getUrlString());
                if (this.delegate != null) {
                    this.delegate.onResponse(call, response);
                }
            } catch (YSNetSDKException e) {
                AppLogger.debugWithThrowable(ApiCall.getTag(), "InternalCallback handleResponse on error.url=" + ApiCall.this.getUrlString(), e);
                Callback<T> callback = this.delegate;
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable th) {
            try {
                // handleException always throws, so the catch receives the mapped exception, or
                // the original one when it is not mapped, and forwards it to the delegate.
                handleException(th);
                throw null;
            } catch (Throwable th2) {
                AppLogger.debugWithThrowable(ApiCall.getTag(), "InternalCallback handleException on error.url=" + ApiCall.this.getUrlString(), th2);
                Callback<T> callback = this.delegate;
                if (callback != null) {
                    callback.onFailure(call, th2);
                }
            }
        }
    }
}
