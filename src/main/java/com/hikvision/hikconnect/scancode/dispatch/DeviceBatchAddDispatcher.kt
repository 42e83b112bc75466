/*
 * Sends parsed batch-add data to the "/addModule/batch/add" route as the parcelable "key_raw_data"
 * extra, and does nothing when data is null.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.sdk.scancode.BatchAddModel

import unnamed.AppHelpers

class DeviceBatchAddDispatcher : AbstractDispatcher<BatchAddModel>() {

    override fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        if (AppHelpers.isNull(data)) {
            return
        }
        ARouter.getInstance().build("/addModule/batch/add").withParcelable(
            "key_raw_data",
            data
        ).navigation()
    }
}
