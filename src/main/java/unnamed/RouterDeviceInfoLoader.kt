/*
 * Applies router responses to the shared RouterDeviceState entries, keyed by device serial.
 * Success handlers write only when meta.code is 200, and error handlers write little or nothing.
 * The basic-info handler stores speeds and terminal count, then either chains a Wi-Fi quality
 * request through RouterApi or records a fixed score. Every path through the name, score and
 * basic-info handlers ends in its onCompleted callback.
 */
package unnamed

import com.hikvision.hikconnect.daltezo.impl.helper.model.BaseRouterDataModel
import com.hikvision.hikconnect.daltezo.impl.helper.model.DalteZoBasicInfoModel
import com.hikvision.hikconnect.daltezo.impl.helper.model.DalteZoWifiScoreModel
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

object RouterDeviceInfoLoader {

    /**
     * Records state 1 for meta.code 200 and 2 for any other code. The value goes into deviceStatus
     * before onStateChanged receives it, so a listener reading the map already sees it.
     */
    @JvmStatic
    fun onSetResult(
            deviceSerial: String,
            onStateChanged: (Int) -> Unit,
            baseRouterDataModel: BaseRouterDataModel<*>) {
        if (baseRouterDataModel.meta.code == 200) {
            RouterDeviceState.deviceStatus[deviceSerial] = 1
            onStateChanged(1)
        } else {
            RouterDeviceState.deviceStatus[deviceSerial] = 2
            onStateChanged(2)
        }
    }

    /**
     * A failed set request counts the same as a non-200 code: state 2 is stored and reported, and
     * the throwable is not inspected.
     */
    @JvmStatic
    fun onSetError(deviceSerial: String, onStateChanged: (Int) -> Unit, throwable: Throwable) {
        RouterDeviceState.deviceStatus[deviceSerial] = 2
        onStateChanged(2)
    }

    @JvmStatic
    fun onDeviceNameLoaded(
            deviceSerial: String,
            onCompleted: () -> Unit,
            baseRouterDataModel: BaseRouterDataModel<*>) {
        var data = baseRouterDataModel.data
        // The is-check also excludes null. When deviceName is absent or not a String, the safe
        // cast writes null, replacing any name stored earlier.
        if (baseRouterDataModel.meta.code == 200 && data != null && data is Map<*, *>) {
            RouterDeviceState.deviceNames[deviceSerial] = data.get("deviceName") as? String
        }
        onCompleted()
    }

    @JvmStatic
    fun onDeviceNameError(onCompleted: () -> Unit, throwable: Throwable) {
        onCompleted()
    }

    @JvmStatic
    fun onWifiScoreLoaded(
            deviceSerial: String,
            onCompleted: () -> Unit,
            dalteZoWifiScoreModel: DalteZoWifiScoreModel) {
        // A 200 response stores its score, which may itself be null; otherwise the previous score
        // stays.
        if (dalteZoWifiScoreModel.meta.code == 200 && dalteZoWifiScoreModel.data != null) {
            RouterDeviceState.wifiScores[deviceSerial] = dalteZoWifiScoreModel.data?.score
        }
        onCompleted()
    }

    @JvmStatic
    fun onWifiScoreError(onCompleted: () -> Unit, throwable: Throwable) {
        onCompleted()
    }

    @JvmStatic
    fun onBasicInfoLoaded(
            deviceSerial: String,
            onCompleted: () -> Unit,
            dalteZoBasicInfoModel: DalteZoBasicInfoModel) {
        if (dalteZoBasicInfoModel.meta.code == 200 && dalteZoBasicInfoModel.data != null) {
            RouterDeviceState.downloadSpeeds[deviceSerial] =
                    dalteZoBasicInfoModel.data?.downloadSpeed?.toFloat()
            RouterDeviceState.uploadSpeeds[deviceSerial] =
                    dalteZoBasicInfoModel.data?.uploadSpeed?.toFloat()
            RouterDeviceState.terminalNums[deviceSerial] =
                    dalteZoBasicInfoModel.data?.teminalNum
            // the Wi-Fi quality is only queried when the network connection is ok
            if (dalteZoBasicInfoModel.data?.netConnectType == "ok") {
                val callback: () -> Unit = {
                    onCompleted()
                }
                // The four literals fill resourceIdentifier, localIndex, domainId and propId in
                // order. The request runs on the io scheduler and is handled on the main thread.
                // Both handlers end by invoking callback, so onCompleted runs only after the score
                // request finishes.
                RetrofitFactory.getRetrofit()
                        .create(RouterApi::class.java)
                        .fetchWifiScore(
                                deviceSerial,
                                "global",
                                "0",
                                "WirelessRouterMgr",
                                "GetDeviceWifiQuality")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    onWifiScoreLoaded(deviceSerial, callback, it)
                                },
                                {
                                    onWifiScoreError(callback, it)
                                })
            } else {
                // Without an ok connection no request is made, and -100 is stored as the score
                // before completing.
                RouterDeviceState.wifiScores[deviceSerial] = -100
                onCompleted()
            }
        } else {
            // A non-200 or empty basic-info response writes nothing to RouterDeviceState.
            onCompleted()
        }
    }

    @JvmStatic
    fun onBasicInfoError(onCompleted: () -> Unit, throwable: Throwable) {
        onCompleted()
    }

    interface RouterApi {

        @GET("/v3/iot-feature/feature/fromDevice/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{propId}")
        fun fetchWifiScore(
                @Path("deviceSerial") deviceSerial: String,
                @Path("resourceIdentifier") resourceIdentifier: String,
                @Path("localIndex") localIndex: String,
                @Path("domainId") domainId: String,
                @Path("propId") propId: String,
        ): Observable<DalteZoWifiScoreModel>

        @GET("/v3/iot-feature/feature/fromDevice/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{propId}")
        @JvmSuppressWildcards
        fun fetchDeviceFeature(
                @Path("deviceSerial") deviceSerial: String,
                @Path("resourceIdentifier") resourceIdentifier: String,
                @Path("localIndex") localIndex: String,
                @Path("domainId") domainId: String,
                @Path("propId") propId: String,
        ): Observable<BaseRouterDataModel<Any>>

        /**
         * PUT variant that sends body as the request body and parses the reply as
         * DalteZoBasicInfoModel; executeActionResult differs only in its response model.
         */
        @PUT("/v3/iot-feature/action/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{actionId}")
        fun executeAction(
                @Path("deviceSerial") deviceSerial: String,
                @Path("resourceIdentifier") resourceIdentifier: String,
                @Path("localIndex") localIndex: String,
                @Path("domainId") domainId: String,
                @Path("actionId") actionId: String,
                @Body body: @JvmSuppressWildcards Any?,
        ): Observable<DalteZoBasicInfoModel>

        @PUT("/v3/iot-feature/action/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{actionId}")
        @JvmSuppressWildcards
        fun executeActionResult(
                @Path("deviceSerial") deviceSerial: String,
                @Path("resourceIdentifier") resourceIdentifier: String,
                @Path("localIndex") localIndex: String,
                @Path("domainId") domainId: String,
                @Path("actionId") actionId: String,
                @Body body: @JvmSuppressWildcards Any?,
        ): Observable<BaseRouterDataModel<Any>>

    }
}
