/*
 * Sends a device-info object to one device as an ISAPI PUT and maps the reply to success or an
 * AlarmHostException. updateDeviceInfo performs the whole blocking round trip. The synchronous
 * overrides call it on the caller's thread, while the async overrides run it on mExecutor and post
 * the outcome to the UI thread.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.ResponseStatus
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.DeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.AxiomResponseInfo
import com.hikvision.hikconnect.utils.XmlUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

class DeviceInfoUpdateRequest(val deviceSerial: String, val deviceInfo: DeviceInfo) : BaseDataRequest() {

    /**
     * Serializes deviceInfo to XML inside a digest request and sends it with execute(), which
     * blocks until the reply arrives. The reply is then checked twice: first for an error found
     * while unpacking it, then for the XML status code.
     */
    fun updateDeviceInfo(): Null {
        ConfigTracker(AppContextProvider.get())
        val apiData = AxiomAuthUtil.buildDigestRequest(
            "PUT",
            "/ISAPI/System/deviceInfo",
            XmlUtils.toXml(deviceInfo)
        )
        val resp: UserDeviceResp = DeviceApiHolder.userDeviceApi.isapi(deviceSerial, "100043", apiData).execute()
        val response = resp.data
        CommonHelpers.logDebug("response status = ", response, "io9")

        val parsed: AxiomResponseInfo = AxiomAuthUtil.parseResponse(response)
        parsed.exception?.let { throw it }

        // A null parse result and any parse exception both end as AlarmHostException(-1); the one
        // thrown for null is caught and replaced by an identical one.
        val status: ResponseStatus = try {
            XmlUtils.fromXml(parsed.data, ResponseStatus::class.java)
                ?: throw AlarmHostException(-1)
        } catch (e: Exception) {
            throw AlarmHostException(-1)
        }

        // Only statusCode 1 counts as success; a reply with statusCode 4, for example, throws with
        // that reply's subStatusCode and errorCode.
        if (status.statusCode != 1) {
            throw AlarmHostException(status.subStatusCode, status.errorCode)
        }
        return Null.INSTANCE
    }

    /**
     * A null listener still sends the update but drops the outcome. Only BaseException is reported
     * through onError; other exceptions escape the executor task unreported.
     */
    override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(Runnable {
            try {
                updateDeviceInfo()
                if (listener != null) {
                    runOnUiThread(Runnable {
                        listener.onResult(Null.INSTANCE, From.REMOTE)
                    })
                }
            } catch (e: BaseException) {
                if (listener != null) {
                    runOnUiThread(Runnable {
                        listener.onError(e)
                    })
                }
            }
        })
    }

    override fun asyncRemote(listener: AsyncListener?) {
        // Goes through remote(), the base implementation, rather than calling updateDeviceInfo
        // directly as asyncGet does.
        mExecutor.execute(DeviceInfoAsyncRunnable(this, listener))
    }

    override fun get(): Null? {
        return updateDeviceInfo()
    }

    override fun localRemote(): Null? {
        return updateDeviceInfo()
    }

    /**
     * The earlier stage's result is ignored and the same update is sent.
     */
    override fun rawRemote(localRemoteResult: Any?): Null? {
        return updateDeviceInfo()
    }

    override fun remote(): Null? {
        return super.remote() as Null?
    }

    override fun remoteLocal(): Null? {
        return updateDeviceInfo()
    }

    override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(Runnable {
            try {
                updateDeviceInfo()
                if (listener != null) {
                    runOnUiThread(Runnable {
                        listener.onRemote(Null.INSTANCE)
                    })
                }
            } catch (e: BaseException) {
                if (listener != null) {
                    runOnUiThread(Runnable {
                        listener.onError(e)
                    })
                }
            }
        })
    }

    /**
     * Holds the listener so that the result and error runnables it posts can reach it.
     */
    class DeviceInfoAsyncRunnable(
        private val dataRequest: DeviceInfoUpdateRequest,
        private val listener: AsyncListener?
    ) : Runnable {

        override fun run() {
            try {
                dataRequest.remote()

                if (listener != null) {
                    dataRequest.runOnUiThread(DeviceInfoResultRunnable(this))
                }
            } catch (e: BaseException) {
                if (listener != null) {
                    dataRequest.runOnUiThread(DeviceInfoErrorRunnable(this, e))
                }
            }
        }

        class DeviceInfoResultRunnable(
            private val async: DeviceInfoAsyncRunnable
        ) : Runnable {

            /**
             * The non-null assertion holds because run() posts this runnable only after checking
             * listener.
             */
            override fun run() {
                async.listener!!.onResult(Null.INSTANCE, From.REMOTE)
            }
        }

        class DeviceInfoErrorRunnable(
            private val async: DeviceInfoAsyncRunnable,
            private val error: BaseException
        ) : Runnable {

            override fun run() {
                async.listener!!.onError(error)
            }
        }
    }
}
