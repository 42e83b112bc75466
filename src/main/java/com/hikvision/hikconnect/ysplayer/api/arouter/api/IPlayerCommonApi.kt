package com.hikvision.hikconnect.ysplayer.api.arouter.api

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** Player services shared by the app's screens, found through the router. */
interface IPlayerCommonApi : IProvider {

    /** Opens the page that chooses how video is played. */
    fun goPlayTypeSettingActivity(context: Context)

    /** Whether the picture at [path] is still being transferred. */
    fun isTransferring(path: String?): Boolean
}
