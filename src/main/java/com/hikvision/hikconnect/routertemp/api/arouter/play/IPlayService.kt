/*
 * Exposes starting a channel preview and checking playback visibility to other modules as an
 * ARouter provider.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.play

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

interface IPlayService : IProvider {

    fun startPreview(context: FragmentActivity, serial: String, channelNo: Int)

    fun isPlaybackShowing(context: Activity): Boolean
}
