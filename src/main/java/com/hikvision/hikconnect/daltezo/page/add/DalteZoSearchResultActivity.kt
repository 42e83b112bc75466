/*
 * Shows the serial and model of a router that was found, and on confirm asks the router on the
 * local network whether it is already activated, then opens the matching Flutter page. start()
 * passes the serial and model as extras, and onCreate reads them back to fill the labels. Both the
 * confirm button and the loading layout's retry show a waiting dialog and call
 * requestActivateStatus. Its result comes back on the main thread to onStatusResponse or
 * onStatusError. Both handlers dismiss the dialog, and a failure, a non-200 status or missing data
 * switches the layout to its error state so the user can retry.
 */
package com.hikvision.hikconnect.daltezo.page.add

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.daltezo.page.add.http.BaseRouterResponse
import com.hikvision.hikconnect.hikrouter.page.add.http.DalteZoActivateStatusBean
import com.hikvision.hikconnect.library.view.LoadingContentLayout
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.app.BaseActivity

import io.reactivex.Observable

import retrofit2.http.POST
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.R

class DalteZoSearchResultActivity : BaseActivity() {

    companion object {
        private const val KEY_SERIAL = "KEY_SERIAL"
        private const val KEY_MODEL = "KEY_MODEL"

        /** The router's address on the phone's network, a setting (tests point it at this machine). */
        @JvmField
        var routerAddress = "http://192.168.0.1:80"

        /**
         * The extras use the two keys above, and onCreate looks them up under the same keys.
         */
        @JvmStatic
        fun start(context: Context, serial: String, model: String) {
            Intent(context, DalteZoSearchResultActivity::class.java).run {
                putExtra(KEY_SERIAL, serial)
                putExtra(KEY_MODEL, model)
                context.startActivity(this)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hik_router_search_result)

        findViewById<TitleBar>(R.id.title_bar).run { addBackButton() }

        findViewById<TextView>(R.id.bt_add_sure).run {
            setOnClickListener {
                onSureClick(it)
            }
        }

        // The layout starts out loading, the handlers below switch it to errorState, and a retry
        // sets it back to loading.
        findViewById<LoadingContentLayout>(R.id.loading_layout_router).run {
            showState(loadingState)
        }

        findViewById<LoadingContentLayout>(R.id.loading_layout_router).run {
            retryClickListener = View.OnClickListener {
                onRetryClick(it)
            }
        }

        // The model row keeps its layout text when the extra is missing or empty, but the serial
        // row is always filled and shows "null" if its extra is absent.
        if ((intent?.getStringExtra(KEY_MODEL) ?: "").isNotEmpty()) {
            findViewById<TextView>(R.id.tv_router_model).run {
                text = getString(R.string.pyronix_text_device_model) + " : " + intent?.getStringExtra(KEY_MODEL)
            }
        }

        findViewById<TextView>(R.id.tv_router_serial).run {
            text = getString(R.string.deviceserial) + " : " + intent?.getStringExtra(KEY_SERIAL)
        }

    }

    private fun onSureClick(it: View?) {
        showWaitingDialog()
        requestActivateStatus()
    }

    /**
     * The layout is reset to loading first so that the error view does not stay up while the retry
     * runs.
     */
    private fun onRetryClick(it: View?) {
        findViewById<LoadingContentLayout>(R.id.loading_layout_router).run {
            showState(loadingState)
        }
        showWaitingDialog()
        requestActivateStatus()
    }

    /**
     * A new Retrofit client is built for routerAddress on every call. The POST runs on the io
     * scheduler and its result is handled on the main thread, because the handlers touch views,
     * and the subscription is registered through addDisposable.
     */
    fun requestActivateStatus() {
        // Local router address, so the call only reaches a router on the phone's current network.
        RetrofitFactory.getRetrofit(routerAddress)
                .create(ActivateStatusApi::class.java)
                .getActivateStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onStatusResponse(it) }, { onStatusError(it) })
                .run {
                    addDisposable(this)
                }
    }

    private fun onStatusResponse(response: BaseRouterResponse<DalteZoActivateStatusBean>) {
        dismissWaitingDialog()
        // Both conditions are needed, so a status of 200 with null data still ends in the error
        // state.
        if (response.status == 200 && response.data != null) {
            response.data.run {
                // Since activated is nullable, only true opens the login page, while false or null
                // opens the activation page. If the bridge lookup returns null, nothing opens and
                // the dialog has already been dismissed.
                if (activated == true) {
                    ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                            ?.run {
                                openRoute(this@DalteZoSearchResultActivity, null, "hc_hik_router_package?hc_hik_router_login_page", true)
                            }
                } else {
                    ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)
                            ?.run {
                                openRoute(this@DalteZoSearchResultActivity, null, "hc_hik_router_package?hc_hik_router_activate_page", true)
                            }
                }
            }
        } else {
            findViewById<LoadingContentLayout>(R.id.loading_layout_router)?.run {
                showState(errorState)
            }
        }
    }

    /**
     * Any error from the stream lands here and shows the same error state as a rejected response,
     * so retry handles both cases.
     */
    private fun onStatusError(e: Throwable) {
        dismissWaitingDialog()
        findViewById<LoadingContentLayout>(R.id.loading_layout_router)?.run {
            showState(errorState)
        }
    }

    /**
     * The path is resolved against routerAddress, the request sends no body, and the result is
     * wrapped in BaseRouterResponse.
     */
    interface ActivateStatusApi {
        @POST("/iot/global/0-global/model/service/operate/Activate/GetActivateStatus")
        fun getActivateStatus(): Observable<BaseRouterResponse<DalteZoActivateStatusBean>>
    }
}
