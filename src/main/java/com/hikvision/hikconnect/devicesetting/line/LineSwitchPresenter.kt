/*
 * Holds the view, context, device id and starting status for the line switch screen; targetStatus
 * starts equal to status and is overwritten before each set request.
 */
package com.hikvision.hikconnect.devicesetting.line

import android.content.Context
import com.hikvision.hikconnect.sdk.app.BasePresenter
import unnamed.PassengerFlowContract

class LineSwitchPresenter(
    val view: LineSwitchContract.View2,
    val context: Context,
    val deviceId: String?,
    val status: Int
    ) : BasePresenter(view),
    PassengerFlowContract {

    var targetStatus: Int = status
}
