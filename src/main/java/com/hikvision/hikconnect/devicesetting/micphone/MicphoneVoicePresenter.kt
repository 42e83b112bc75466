/*
 * Sends microphone and bell voice settings to a device and loads them back. Each setter shows a
 * waiting dialog and subscribes the request's observable through the base presenter's subscribe.
 * It then dismisses the dialog and calls onSetSuccess with the value sent, or onSetError with a
 * code. loadVoiceSetting picks a getter from isGeneralVoice and type and reports progress through
 * setLoadState. Results reach the view only by casting it to MicphoneVoiceActivity, so the view
 * must be one.
 */
package com.hikvision.hikconnect.devicesetting.micphone

import com.google.common.base.Optional
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BasePresenter
import com.hikvision.hikconnect.sdk.pre.biz.BizFactory
import com.hikvision.hikconnect.sdk.pre.biz.device.IVideoIntercomBiz
import com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.GetBeelVoiceResp
import io.reactivex.observers.DefaultObserver
import unnamed.GetVoiceLevelObserver
import unnamed.GetVoiceLevelRequest
import unnamed.GetVoiceSwitchObserver
import unnamed.GetVoiceSwitchRequest
import unnamed.GetVoiceTypeObserver
import unnamed.GetVoiceTypeRequest
import unnamed.AppLogger
import unnamed.MicphoneVoicePresenterContract
import unnamed.MicphoneVoiceView
import unnamed.SetVoiceLevelRequest
import unnamed.SetVoiceSwitchRequest
import unnamed.SetVoiceVolumeRequest

class MicphoneVoicePresenter(private val view: MicphoneVoiceView) : BasePresenter(view), MicphoneVoicePresenterContract {

    /**
     * Created once per presenter from BizFactory; only the bell voice paths use it, in
     * loadVoiceSetting's non-general branch and in setBeelVoice.
     */
    private val videoIntercomBiz: IVideoIntercomBiz = BizFactory.create(IVideoIntercomBiz::class.java)

    /**
     * 设置门铃音量
     */
    override fun setMicphoneVolume(deviceSN: String, videInputVloume: Int, videOutVolume: Int, type: Int) {
        // Shown before subscribing; both onNext and onError below dismiss it, while onComplete
        // does nothing.
        view.showWaitingDialog()
        // Both volumes go to the device in one request, whichever one the user changed.
        val observable = SetVoiceVolumeRequest(deviceSN, videInputVloume, videOutVolume, 1).rxGet()
        subscribe(observable, object : DefaultObserver<Any>() {
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                // Only SDK errors reach the view with their code; any other Throwable just closes
                // the dialog and reports nothing.
                if (e is YSNetSDKException) {
                    (view as MicphoneVoiceActivity).onSetError(e.errorCode)
                }
            }

            override fun onComplete() {
            }

            override fun onNext(data: Any) {
                // The request emits an Optional; an empty one counts as failure and is reported
                // with error code 0.
                data as Optional<*>
                view.dismissWaitingDialog()
                if (data.isPresent) {
                    // type picks which value is echoed back: with input 5 and output 8, type 2
                    // reports 5, type 3 reports 8, and any other type reports nothing.
                    if (type == 2) {
                        (view as MicphoneVoiceActivity).onSetSuccess(videInputVloume)
                    } else if (type == 3) {
                        (view as MicphoneVoiceActivity).onSetSuccess(videOutVolume)
                    }
                } else {
                    (view as MicphoneVoiceActivity).onSetError(0)
                }
            }

        })

    }

    /**
     * 设置门铃声音
     */
    override fun setMicphoneVoiceLevel(deviceSN: String, whisperLevel: Int) {
        view.showWaitingDialog()
        // Same flow as setMicphoneVolume: SDK errors carry their code, an empty Optional maps to
        // code 0, and success echoes whisperLevel.
        val observable = SetVoiceLevelRequest(deviceSN, whisperLevel, 1).rxGet()
        subscribe(observable, object : DefaultObserver<Any>() {
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                if (e is YSNetSDKException) {
                    (view as MicphoneVoiceActivity).onSetError(e.errorCode)
                }
            }

            override fun onComplete() {
            }

            override fun onNext(data: Any) {
                data as Optional<*>
                view.dismissWaitingDialog()
                if (data.isPresent) {
                    (view as MicphoneVoiceActivity).onSetSuccess(whisperLevel)
                } else {
                    (view as MicphoneVoiceActivity).onSetError(0)
                }
            }

        })
    }

    /**
     * 设置门铃语音提示内容
     */
    override fun setMicphoneVoiceSwitch(deviceSN: String, enable: Boolean, whisperPrompt: Int) {
        view.showWaitingDialog()
        // The prompt value comes before the enable flag here; success echoes whisperPrompt, not
        // enable.
        val observable = SetVoiceSwitchRequest(deviceSN, whisperPrompt, 1, enable).rxGet()
        subscribe(observable, object : DefaultObserver<Any>() {
            override fun onError(e: Throwable) {
                view.dismissWaitingDialog()
                if (e is YSNetSDKException) {
                    (view as MicphoneVoiceActivity).onSetError(e.errorCode)
                }
            }

            override fun onComplete() {
            }

            override fun onNext(data: Any) {
                data as Optional<*>
                view.dismissWaitingDialog()
                if (data.isPresent) {
                    (view as MicphoneVoiceActivity).onSetSuccess(whisperPrompt)
                } else {
                    (view as MicphoneVoiceActivity).onSetError(0)
                }
            }

        })
    }

    override fun loadVoiceSetting(deviceSerial: String, isGeneralVoice: Boolean, type: Int) {
        // General voice settings use one of three getter requests, whose observers are built on
        // this presenter; other settings go through videoIntercomBiz.
        if (isGeneralVoice) {
            // the type selects which general voice setting is requested
            if (type == 0) {
                (view as MicphoneVoiceActivity).setLoadState(0)
                val observable = GetVoiceTypeRequest(deviceSerial, 1).rxGet()
                subscribe(observable, GetVoiceTypeObserver(this))
            } else if (type == 1) {
                (view as MicphoneVoiceActivity).setLoadState(0)
                val getVoiceLevelRequest = GetVoiceLevelRequest(deviceSerial, 1)
                val observable = getVoiceLevelRequest.rxGet()
                subscribe(observable, GetVoiceLevelObserver(this))
            } else if (type == 2 || type == 3) {
                (view as MicphoneVoiceActivity).setLoadState(0)
                // Types 2 and 3 both read the same switch request, so one load covers either
                // setting.
                val observable = GetVoiceSwitchRequest(deviceSerial, 1).rxGet()
                subscribe(observable, GetVoiceSwitchObserver(this))
            } else {
                // For an unknown type no request is sent and the load state is left unchanged.
                AppLogger.logError("MicphoneVoice", "unknown type!!!")
            }
        } else {
            (view as MicphoneVoiceActivity).setLoadState(0)
            // Bell voice path: state 0 while loading, then 1 plus showBeelVoice on a result, or 2
            // on any error.
            val observable = videoIntercomBiz.getBeelVoice(deviceSerial)
            subscribe(observable, object : DefaultObserver<Any>() {
                override fun onComplete() {
                }

                override fun onError(t: Throwable) {
                    (view as MicphoneVoiceActivity).setLoadState(2)
                }

                override fun onNext(data: Any) {
                    val obj = data as GetBeelVoiceResp
                    (view as MicphoneVoiceActivity).setLoadState(1)
                    (view as MicphoneVoiceActivity).showBeelVoice(obj)
                }
            })
        }

    }

    override fun setBeelVoice(deviceSerial: String, type: Int, value: Int) {
        // Unlike the other setters, the dialog closes in onComplete or onError, and success is
        // reported from onNext.
        val observable = videoIntercomBiz.setBeelVoice(deviceSerial, type, value)
        view.showWaitingDialog()
        subscribe(observable, object : DefaultObserver<Any>() {
            override fun onComplete() {
                view.dismissWaitingDialog()
            }

            override fun onError(t: Throwable) {
                (view as MicphoneVoiceActivity).onSetError(if (t is YSNetSDKException) t.errorCode else 0)
                view.dismissWaitingDialog()
            }

            override fun onNext(data: Any) {
                // The emitted item carries no data, so the value that was sent is echoed to the
                // view.
                data as Unit
                (view as MicphoneVoiceActivity).onSetSuccess(value)
            }
        })

    }

}
