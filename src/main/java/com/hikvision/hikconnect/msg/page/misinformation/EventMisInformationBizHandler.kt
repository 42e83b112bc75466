/*
 * Imports an event picture into a device's false-alarm material library. startImportFalseAlarmPic
 * runs two requests at the same time on an IO thread: one for the library's capabilities and one
 * search over all stored pictures. It zips the two results and, on the main thread, shows the
 * import dialog with the current picture count and the capacity, or shows an error toast. Each
 * request goes to the plain endpoint or to the devIndex variant, depending on whether the custom
 * info carries a devIndex. The UI helpers reach the activity only through the shared weak
 * reference, which startImportFalseAlarmPic sets, so they act only after that call and while the
 * activity is alive.
 */
package com.hikvision.hikconnect.msg.page.misinformation

import android.annotation.SuppressLint
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.FalseAlarmMaterialLibBean
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.ImportFalseAlarmPicRequest
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.ImportFalseAlarmPicResponse
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.SearchAllMaterialLibPicRequest
import com.hikvision.hikconnect.msg.page.misinformation.http.bean.SearchAllMaterialLibPicResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

import unnamed.FalseAlarmMaterialLibApi
import unnamed.MisinformationImportDialog
import unnamed.R

@SuppressLint("CheckResult")
object EventMisInformationBizHandler {

    /**
     * The API proxy is created on first use and then reused for every request in this object.
     */
    private val serviceLazy = lazy { ISAPIFactory.emitter().create(FalseAlarmMaterialLibApi::class.java)}
    /**
     * Each start overwrites this shared reference, so later UI callbacks go to the most recently
     * started activity. It is weak, so once that activity is collected the UI helpers silently do
     * nothing.
     */
    internal var activityRef: WeakReference<BaseActivity>? = null

    /** 开始导入误报图片 */
    fun startImportFalseAlarmPic(pActivity: BaseActivity,
                                 deviceSerial: String,
                                 eventMisInformationCustomInfo: EventMisInformationCustomInfo,
                                 msgImportFalseAlarmPicCallback: () -> Unit) {
        activityRef = WeakReference(pActivity)

        // showMaterialLibDialog or onLoadError dismisses this, but only while the activity is
        // still reachable.
        pActivity.showWaitingDialog()

        // A null or empty devIndex selects the non-indexed endpoint, so a devIndex of "" behaves
        // the same as null.
        val materialLibObservable = if (eventMisInformationCustomInfo.devIndex.isNullOrEmpty()) {
            Observable.fromCallable { queryMaterialLib(deviceSerial) }
        } else {
            Observable.fromCallable { queryMaterialLibByDevIndex(deviceSerial, eventMisInformationCustomInfo) }
        }

        val searchAllMaterialLibObservable = if (eventMisInformationCustomInfo.devIndex.isNullOrEmpty()) {
            Observable.fromCallable { searchAllMaterialLib(deviceSerial) }
        } else {
            Observable.fromCallable { searchAllMaterialLibByDevIndex(deviceSerial, eventMisInformationCustomInfo) }
        }

        // zip emits only when both requests succeed. If either one throws, onLoadError runs
        // instead and no dialog opens. Because of subscribeOn, both fromCallable bodies run on the
        // IO scheduler.
        val disposable = Observable.zip(materialLibObservable, searchAllMaterialLibObservable,
                BiFunction<FalseAlarmMaterialLibBean, SearchAllMaterialLibPicResponse, CollectionBean> { t1, t2 ->
                    val result = CollectionBean()
                    result.materialLib = t1
                    result.searchResponse = t2
                    return@BiFunction result
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showMaterialLibDialog(deviceSerial, eventMisInformationCustomInfo, msgImportFalseAlarmPicCallback, it)
                },{
                    onLoadError(it)
                })
        // Registering the subscription with the activity ties the request's lifetime to that
        // screen.
        pActivity.addDisposable(disposable)
    }

    private fun queryMaterialLib(deviceSerial: String)
            = serviceLazy.value.getMaterialLibCapabilities(deviceSerial)

    private fun queryMaterialLibByDevIndex(deviceSerial: String, priExtParams: EventMisInformationCustomInfo)
            = serviceLazy.value.getMaterialLibCapabilitiesByDevIndex(deviceSerial, priExtParams.devIndex)

    private fun searchAllMaterialLib(deviceSerial: String)
            = serviceLazy.value.searchAllMaterialLibPic(deviceSerial, SearchAllMaterialLibPicRequest().apply {
        // The search ID is built from the current time in milliseconds, so each call sends a new
        // ID.
        this.searchID = System.currentTimeMillis().toString()
    })

    private fun searchAllMaterialLibByDevIndex(deviceSerial: String, priExtParams: EventMisInformationCustomInfo)
            = serviceLazy.value.searchAllMaterialLibPicByDevIndex(deviceSerial, SearchAllMaterialLibPicRequest().apply {
        this.searchID = System.currentTimeMillis().toString()
    }, priExtParams.devIndex)

    private fun showMaterialLibDialog(deviceSerial: String,
                                      priExtParams: EventMisInformationCustomInfo,
                                      msgImportFalseAlarmPicCallback: () -> Unit,
                                      it: CollectionBean) {
        // If the activity has been collected, the result is dropped and no dialog or toast
        // appears.
        activityRef?.get()?.run {
            dismissWaitingDialog()

            val totalMatches = it.searchResponse?.totalMatches
            val maxPictureNum = it.materialLib?.falseAlarmMaterialLibMgrCap?.maxPictureNum

            // For example, 0 matches with a maxPictureNum of 50 opens the dialog. A maxPictureNum
            // of 0, or a negative match count, shows the abnormal toast instead.
            if (totalMatches == null || maxPictureNum == null || totalMatches < 0 || maxPictureNum <= 0) {
                showToast(R.string.abnormal)
                return
            }

            MisinformationImportDialog(deviceSerial, 1, totalMatches, maxPictureNum, priExtParams) {
                msgImportFalseAlarmPicCallback()
            }.also { dialog ->
                dialog.show(supportFragmentManager, "EventMisInformationDialog")
            }
        }
    }

    private fun onLoadError(it: Throwable) {
        activityRef?.get()?.run {
            dismissWaitingDialog()
            showToast(R.string.abnormal)
        }
    }

    /**
     * Returns the response directly instead of an Observable, so the request blocks the calling
     * thread. If no image is set, filePath is sent as null.
     */
    internal fun importPicture(priExtParams: EventMisInformationCustomInfo,
                      deviceSerial: String): ImportFalseAlarmPicResponse? {
        return if (priExtParams.devIndex.isNullOrEmpty()) {
            serviceLazy.value.importFalseAlarmPic(deviceSerial, ImportFalseAlarmPicRequest().apply {
                this.materialPicInfo = ImportFalseAlarmPicRequest.MaterialPicInfo().apply {
                    this.filePath = priExtParams.image?.resourcesContent
                }
            })
        } else {
            serviceLazy.value.importFalseAlarmPicByDevIndex(deviceSerial, ImportFalseAlarmPicRequest().apply {
                this.materialPicInfo = ImportFalseAlarmPicRequest.MaterialPicInfo().apply {
                    this.filePath = priExtParams.image?.resourcesContent
                }
            }, priExtParams.devIndex)
        }
    }

    /**
     * Only while the activity is alive does this report true, close the waiting dialog and show
     * the success toast. Otherwise callBack never fires.
     */
    internal fun onImportSuccess(callBack: (Boolean) -> Unit, response: ImportFalseAlarmPicResponse?) {
        activityRef?.get()?.let {
            callBack(true)
            it.dismissWaitingDialog()
            it.showToast(R.string.saas_detail_permission_successed)
        }
    }

    /**
     * This mirrors onImportSuccess with false and a failure toast. If the activity is gone,
     * callBack is never invoked.
     */
    internal fun onImportError(callBack: (Boolean) -> Unit, it: Throwable) {
        activityRef?.get()?.let {
            callBack(false)
            it.dismissWaitingDialog()
            it.showToast(R.string.hc_public_operational_fail)
        }
    }

    /**
     * This mutable holder carries the two zipped results into showMaterialLibDialog, where either
     * field is checked for null.
     */
    private class CollectionBean {
        var materialLib: FalseAlarmMaterialLibBean?  = null
        var searchResponse: SearchAllMaterialLibPicResponse? = null
    }
}
