/*
 * Shows a router reached through AppHelpers.routerApi and lets the user add it or log in to it. On
 * create it asks for the router's basic info and starts a 22-second countdown that switches the
 * loading layout to its error view if no answer arrives. A good answer fills the model and serial
 * texts, checks RouterDeviceRepository for the MAC to decide whether the device is already added,
 * and wires the confirm button. Code 3001 may instead start an SADP LAN search whose listener,
 * kept in the shared SadpSearchHelper, opens device adding, account login or
 * DalteZoSearchResultActivity. onDestroy stops SADP and clears the helper's shared timer and
 * listener.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.daltezo.page.add.DalteZoSearchResultActivity
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.tenda.manager.TDSDKManager
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.hikconnect.library.view.LoadingContentLayout
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.bean.router.RouterLoginAck
import com.hikvision.sadp.Sadp
import com.ys.yslog.YsLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import unnamed.AppHelpers
import unnamed.AppLog
import unnamed.AppLogger
import unnamed.R
import unnamed.SadpCountDownTimer
import unnamed.SadpSearchHelper
import unnamed.SadpSearchListener
import unnamed.UserManager

class RouterSearchActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set only from a successful basic-info result; handleLoginResult reads it to pass the guide
     * state on.
     */
    lateinit var sysBasicInfo: SysBasicInfo
    /**
     * Picks the onClick branch: true closes the page, false starts router login.
     */
    var isDeviceAdded: Boolean = false
    lateinit var countDownDisposable: Disposable
    var fromTengdaEntrance: Boolean = false
    /**
     * Compared with the serial that the SADP search finds when the page was not opened from the
     * Tengda entrance.
     */
    var serialNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_search)
        val intent = intent
        // A missing intent or extra leaves both flags at their defaults: false and an empty
        // serial.
        fromTengdaEntrance = intent?.getBooleanExtra("KEY_FROM_TENGDA_ENTRANCE", false) ?: false
        serialNo = intent?.getStringExtra("KEY_SERIAL")?: ""
        findViewById<LoadingContentLayout>(R.id.loading_layout_router).apply { show(loadingView) }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        // Tapping the error view only closes the page.
        findViewById<LoadingContentLayout>(R.id.loading_layout_router).errorClickListener =
            View.OnClickListener { onBackClick(this) }

        // The callback gets a ReqResult, or null, and its handler cancels the countdown below.
        AppHelpers.routerApi.getBasicInfo {
            handleBasicInfoResult(this@RouterSearchActivity, it)
        }

        // 如果22s后还没有返回结果，则认为搜索失败，此观察者会在收到结果之后销毁
        countDownDisposable = io.reactivex.Observable.just("")
            .delay(22, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                onSearchTimeout(this@RouterSearchActivity, it)
            }
        // Registered with the base activity so the pending timeout is also disposed of along with
        // the page's other subscriptions.
        addDisposable(countDownDisposable)


    }

    override fun onClick(v: View) {
        if (isDeviceAdded) {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                .setStatusBarVisible(this, true)
            finish()
        } else {
            showWaitingDialog()
            AppHelpers.routerApi.login {
                handleLoginResult(this@RouterSearchActivity, it)
            }

        }
    }

    /**
     * Routes the basic-info answer: null or unknown codes show the error view, code 0 with data
     * shows the content, and 3001 may fall back to an SADP search.
     */
    private fun handleBasicInfoResult(
        activity: RouterSearchActivity,
        result: ReqResult<SysBasicInfo>?
    ) {
        // Disposed first so the 22-second timeout cannot later overwrite the view chosen here with
        // the error view.
        activity.countDownDisposable.dispose()
        if (result == null) {
            activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                .apply { show(errorView) }
            AppLog.log("searchTDDev getBasicInfo it --> $result")
        } else if (result.code == 0 && result.data != null) {
            activity.sysBasicInfo = result.data as SysBasicInfo
            activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                .apply { show(contentView) }
            activity.findViewById<TextView>(R.id.tv_router_model).text =
                activity.getString(R.string.pyronix_text_device_model) + " : ${result.data?.product?.model}"

            // A null or blank serial leaves the label empty rather than showing the label text
            // with no value.
            activity.findViewById<TextView>(R.id.tv_router_serial).text =
                if (result.data?.sn.isNullOrBlank()) "" else activity.getString(
                    R.string.deviceserial) + " : ${result.data?.sn}"

            // The button listener is set only here, after sysBasicInfo is assigned, so onClick and
            // handleLoginResult never read it uninitialized.
            activity.findViewById<TextView>(R.id.bt_add_sure)?.setOnClickListener(activity)
            // A non-null local record for the MAC counts as already added; a null MAC or missing
            // record counts as not added.
            if (RouterDeviceRepository.getDeviceInfoLocal(result.data?.mac)?.local() != null) {
                // 设备已添加
                activity.isDeviceAdded = true
                activity.findViewById<TextView>(R.id.bt_add_sure)
                    .text = activity.getString(R.string.host_add_defend_fail3)

            } else {
                activity.isDeviceAdded = false
                activity.findViewById<TextView>(R.id.bt_add_sure)
                    .text = activity.getString(R.string.hc_public_ok)
            }

        } else if (result.code == 3001) {
            // 尝试通过SADP在局域网内搜索设备
            ARouter.getInstance().navigation(IFlutterBridgeApi::class.java)?.let {
                if (it.isDalteZoEnabled()) {
                    if (SadpSearchHelper.searchCount > 0 && SadpSearchHelper.countDownTimer != null) {
                        AppLogger.d("SadpSearchHelper", "it is searching now,do not request repeatedly")
                    }
                    // Replaces any earlier listener in the shared helper, so only this page reacts
                    // to the search.
                    SadpSearchHelper.listener = object : SadpSearchListener() {
                        override fun onSearchTimeout() {
                            activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                                .apply { show(errorView) }
                        }

                        override fun onDeviceFound(sadpDeviceInfo: RouterSadpDeviceInfo) {
                            // The serial and device type from SADP decide the model; anything
                            // other than HIK_ROUTER shows the error view.
                            val model = DeviceModel.getDeviceModel(
                                sadpDeviceInfo.deviceSerialNo,
                                sadpDeviceInfo.mDeviceType
                            )
                            if (model == DeviceModel.HIK_ROUTER) {
                                // From the Tengda entrance the page closes and the found serial
                                // goes straight to device adding with addType 2, or to the login
                                // route when no user is logged in.
                                if (fromTengdaEntrance) {
                                    finish()
                                    if (UserManager.isLogin()) {
                                        ARouter.getInstance()
                                            .navigation(AddModuleNavigateService::class.java)?.let {
                                                it.startAddDevice(
                                                    activity,
                                                    sadpDeviceInfo.deviceSerialNo,
                                                    addType = 2
                                                )
                                            }
                                    } else {
                                        ARouter.getInstance().build("/account/login")
                                            .navigation(activity)
                                    }
                                } else {
                                    // Otherwise the found device must match the serial passed in;
                                    // a different serial is treated as a failed search.
                                    if (serialNo != sadpDeviceInfo.deviceSerialNo) {
                                        activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                                            .apply { show(errorView) }
                                    } else {
                                        activity.finish()
                                        DalteZoSearchResultActivity.start(
                                            activity,
                                            sadpDeviceInfo.deviceSerialNo,
                                            sadpDeviceInfo.mDeviceType
                                        )
                                    }
                                }
                            } else {
                                activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                                    .apply { show(errorView) }
                            }
                        }

                    }
                    // SADP reports results to the helper's shared callback, which does not refer
                    // to this page directly.
                    Sadp.getInstance().SADP_Start_V30(SadpSearchHelper.sadpCallback)
                    // Any running timer is cancelled before a new one is stored, so the helper
                    // holds one timer at a time.
                    SadpSearchHelper.countDownTimer?.cancel()
                    val timer = SadpCountDownTimer(2L, 22L * 1000)
                    SadpSearchHelper.countDownTimer = timer
                    timer.start()
                    // Returns so the fallback error view below is not shown while the SADP search
                    // runs.
                    return
                }
            }
            // Reached when the bridge service cannot be resolved or DalteZo is disabled.
            activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                .apply { show(errorView) }
        } else {
            activity.findViewById<LoadingContentLayout>(R.id.loading_layout_router)
                .apply { show(errorView) }
        }


    }

    /**
     * Chooses the next screen from the login answer; a null result or data leaves is_none unread
     * and takes the login branch.
     */
    private fun handleLoginResult(activity: RouterSearchActivity, result: ReqResult<RouterLoginAck>?) {
        activity.dismissWaitingDialog()
        // An is_none of 1 means the router is not yet activated, so the activation page opens.
        if ((result?.data as RouterLoginAck?)?.is_none == 1) {
            // 表示未激活
            YsLog.log(AppBtnEvent(200001, result?.macAddress))
            activity.startActivity(Intent(activity, RouterActivateActivity::class.java))
        } else {
            YsLog.log(AppBtnEvent(200002, result?.macAddress))
            // A missing init block or guide flag is passed on as -1.
            val guidDone = activity.sysBasicInfo.init?.gudie_done ?: -1
            val intent = Intent(activity, RouterLoginActivity::class.java)
            intent.putExtra("KEY_GUIDE_DONE", guidDone)
            activity.startActivity(intent)
        }
    }

    /**
     * Runs on the main thread after 22 seconds unless handleBasicInfoResult disposed the countdown
     * first.
     */
    private fun onSearchTimeout(activity: RouterSearchActivity, it: String?) {
        Log.d("RouterSearch", "22s comes")
        findViewById<LoadingContentLayout>(R.id.loading_layout_router)
            ?.apply { show(errorView) }
        // Cleans the TD client and clears the singleton so a later getInstance call does not reuse
        // this client.
        TDSDKManager.getInstance().client.clean()
        TDSDKManager.instance = null
    }

    /**
     * Stops SADP and clears the helper's timer and listener, which are static, so they don't
     * outlive this page and keep its views in use.
     */
    override fun onDestroy() {
        Sadp.getInstance().SADP_Clearup()
        Sadp.getInstance().SADP_Stop()
        SadpSearchHelper.countDownTimer?.cancel()
        SadpSearchHelper.countDownTimer = null
        SadpSearchHelper.listener = null
        super.onDestroy()
    }

    private fun onBackClick(activity: RouterSearchActivity) {
        activity.finish()
    }
}
