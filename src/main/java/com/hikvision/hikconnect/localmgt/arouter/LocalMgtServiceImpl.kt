package com.hikvision.hikconnect.localmgt.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.localmgt.set.SetActivity
import com.hikvision.hikconnect.sdk.arouter.localmgt.LocalMgtService
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasOperationResp

/** The local management module: opens the app's local settings screen (SetActivity), from which its pages open. */
@Route(path = "/localmgt/service")
class LocalMgtServiceImpl : LocalMgtService {

    override fun init(context: Context?) {}

    override fun openLocalMgt(activity: Activity?) {
        activity?.startActivity(Intent(activity, SetActivity::class.java))
    }

    /** A negative [requestCode] starts the screen without a result. */
    override fun openLocalMgtWithRequest(activity: AppCompatActivity?, requestCode: Int) {
        activity?.startActivityForResult(Intent(activity, SetActivity::class.java), requestCode)
    }

    /** Opened by a cloud service operation item ([data]); the settings screen reads nothing of it. */
    override fun openLocalMgtWithData(activity: Activity?, data: SaasOperationResp.Data?) {
        openLocalMgt(activity)
    }
}
