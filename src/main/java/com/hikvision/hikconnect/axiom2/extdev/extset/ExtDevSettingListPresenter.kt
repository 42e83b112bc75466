/*
 * loadOutput merges two panel reads, the output's own settings and the subsystem configuration,
 * and stores each answer in outputInfo or subsystems as it arrives. The output is shown only once
 * both reads have completed. saveOutputInfo writes an edited output back and, on a successful
 * answer, stores it and hands it to the caller's callback. Both methods show the waiting dialog
 * and subscribe through BasePresenter with an Axiom2Subscriber bound to the view.
 */
package com.hikvision.hikconnect.axiom2.extdev.extset

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import io.reactivex.Observable
import unnamed.OutputUpdateCallback

/**
 * The settings of an output of the panel: loadOutput reads them with the panel's subsystems;
 * saveOutputInfo sends changed settings (SubSystemSelectListener: the subsystems it follows).
 */
class ExtDevSettingListPresenter(val view: ExtDevSettingListContract.View, private val deviceId: String) : BasePresenter(view) {

    var outputInfo: OutputInfo? = null
    val subsystems = ArrayList<SubsysConfigItem.SubsysConfigInfo>()

    fun formatString(resId: Int, vararg args: Any?): String = view.getContext()?.getString(resId, *args) ?: ""

    fun loadOutput(outputId: Int) {
        view.showWaitingDialog()
        // The merged answers can arrive in either order, so onNext sorts them by type rather than
        // by position.
        subscribe(Observable.merge<Any>(Axiom2HttpUtil.getOutputSingleConfig(deviceId, outputId), Axiom2HttpUtil.getSubsysConfig(deviceId)),
            object : Axiom2Subscriber<Any>(view) {
                override fun onNext(t: Any) {
                    when (t) {
                        is ConfigOutputInfo -> outputInfo = t.Output
                        is SubsysConfigResp -> {
                            subsystems.clear()
                            // Cleared first so a repeated load doesn't duplicate entries; entries
                            // without subSys are dropped, and a null enabled counts as enabled, so
                            // only an explicit false removes a subsystem.
                            subsystems.addAll(t.List.mapNotNull { it.subSys }.filter { it.enabled != false })
                        }
                    }
                }

                override fun onComplete() {
                    // Runs only when both reads end without error; if no output answer came,
                    // outputInfo stays null and nothing is shown.
                    view.dismissWaitingDialog()
                    outputInfo?.let { view.showOutput(it, subsystems) }
                }
            })
    }

    fun saveOutputInfo(info: OutputInfo, callback: OutputUpdateCallback) {
        // An output without an id is never sent, and neither the dialog nor the callback runs.
        val id = info.id ?: return
        view.showWaitingDialog()
        subscribe(Axiom2HttpUtil.setOutputConfig(deviceId, id, ConfigOutputInfo().apply { Output = info }),
            object : Axiom2Subscriber<BaseResponseStatusResp>(view) {
                override fun onNext(t: BaseResponseStatusResp) {
                    view.dismissWaitingDialog()
                    // outputInfo is replaced only after the panel has answered without an error
                    // status.
                    outputInfo = info
                    callback.onOutputUpdated(info)
                }
            })
    }
}
