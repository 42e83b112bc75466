/*
 * Reads and writes one device feature property, RadarRelatedVideoResource in the RadarParam
 * domain, through a Retrofit REST interface. onCreate needs a non-empty serial extra. It loads the
 * property with a GET, but the result only closes the waiting dialog. Tapping the button PUTs a
 * body that lists one related video resource. Both requests subscribe on the io scheduler, deliver
 * on the main thread and pass their Disposable to addDisposable. The click path reads the serial
 * from mDeviceSerial, which onCreate sets.
 */
package com.hikvision.hikconnect.devicesetting.radar

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.network.core.RetrofitFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.R

class RadarLinkActivity : BaseActivity() {

    /**
     * Assigned only after the empty check passes, so the click handler never sends an empty
     * serial.
     */
    var mDeviceSerial: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radar_link)
        val deviceSerial = intent.getStringExtra("KEY_DEVICE_SERIAL")
        if (deviceSerial.isNullOrEmpty()) {
            finish()
            return
        }

        mDeviceSerial = deviceSerial

        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()

        showWaitingDialog()
        // Arguments fill the path in order: serial, resourceIdentifier "global", localIndex "0",
        // domainId, propId.
        var disposable =
            RetrofitFactory.getRetrofit().create(RadarApi::class.java)
                .getFeature(
                    deviceSerial,
                    "global",
                    "0",
                    "RadarParam",
                    "RadarRelatedVideoResource"
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onLoadSuccess(it) },
                    { onLoadError(it) }
                )

        addDisposable(disposable)

        findViewById<TextView>(R.id.tv_custom_key_1).setOnClickListener {
            onRelatedVideoClick(it)
        }
    }


    /**
     * The loaded value is discarded. A load failure closes the dialog without a message, unlike a
     * bind failure.
     */
    private fun onLoadSuccess(unit: Any) {
        dismissWaitingDialog()
    }

    private fun onLoadError(it: Throwable) {
        dismissWaitingDialog()
    }

    private fun onRelatedVideoClick(view: View) {
        showWaitingDialog()

        // The body holds a single entry, which sets the property's whole list to that one
        // resource.
        val list = ArrayList<RadarRelatedVideoResource.RelatedResource>()
        val relatedResource = RadarRelatedVideoResource.RelatedResource()
        relatedResource.relatedDeviceSerialNumber = "K34392949"
        relatedResource.relatedChannelID = 1
        list.add(relatedResource)

        val radarRelatedVideoResource = RadarRelatedVideoResource()
        radarRelatedVideoResource.radarRelatedVideoResource = list
        // Uses the same path segments as the load, with the stored serial.
        val disposable =
            RetrofitFactory.getRetrofit().create(RadarApi::class.java)
                .putFeature(
                    mDeviceSerial,
                    "global",
                    "0",
                    "RadarParam",
                    "RadarRelatedVideoResource",
                    radarRelatedVideoResource
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onBindSuccess(it) },
                    { onBindError(it) }
                )

        addDisposable(disposable)
    }

    /**
     * The response contents are not inspected; any emitted BaseRespV3 counts as success.
     */
    private fun onBindSuccess(bean: BaseRespV3) {
        dismissWaitingDialog()
    }

    private fun onBindError(it: Throwable) {
        dismissWaitingDialog()
        showToast(R.string.hc_public_operational_fail)
    }




    /**
     * Both endpoints share one URL template with five path parameters. GET returns an untyped
     * body, and PUT returns BaseRespV3.
     */
    interface RadarApi {
        @GET("/v3/iot-feature/feature/fromDevice/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{propId}")
        fun getFeature(
            @Path("deviceSerial") deviceSerial: String,
            @Path("resourceIdentifier") resourceIdentifier: String,
            @Path("localIndex") localIndex: String,
            @Path("domainId") domainId: String,
            @Path("propId") propId: String
        ): Observable<Any>

        @PUT("/v3/iot-feature/feature/fromDevice/{deviceSerial}/{resourceIdentifier}/{localIndex}/{domainId}/{propId}")
        fun putFeature(
            @Path("deviceSerial") deviceSerial: String,
            @Path("resourceIdentifier") resourceIdentifier: String,
            @Path("localIndex") localIndex: String,
            @Path("domainId") domainId: String,
            @Path("propId") propId: String,
            @Body body: Any
        ): Observable<BaseRespV3>
    }

    /**
     * Request body for putFeature: one list of related resources, which starts empty.
     */
    class RadarRelatedVideoResource : ProguardFree {
        var radarRelatedVideoResource: List<RelatedResource> = ArrayList()
        class RelatedResource : ProguardFree {
            var relatedDeviceSerialNumber = ""
            // Stays -1 unless it is set; the click handler sets it to 1.
            var relatedChannelID = -1
        }
    }
}
