package com.hikvision.hikconnect.play.mainplay.pageworker

import com.hikvision.hikconnect.playui.base.PlayMode
import java.util.Calendar
import unnamed.MemoryChannelStore
import unnamed.WorkerChain

/**
 * Live play with EXTRA_RECOVERY_RECENT_LIVE and no camera to play takes the channels that were
 * open when the live page was left last (the memory channels the account still holds).
 */
class RecoveryPlayWorker : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        val fragment = chain.fragment
        val recovery = fragment.arguments?.getBoolean("com.hikvision.hikconnect.EXTRA_RECOVERY_RECENT_LIVE", false) ?: false
        if (!recovery || chain.playSources.isNotEmpty() || fragment.playModeLiveData.value != PlayMode.LIVE_PLAY_MAIN) {
            return true
        }
        chain.playSources = MemoryChannelStore.getInstance().getAllChannelWithClone().mapNotNull {
            BuildPlaySourceWorker.createSource(it.deviceSerialNo, it.channelNo, PlayMode.LIVE_PLAY_MAIN, Calendar.getInstance())
        }
        return true
    }
}
