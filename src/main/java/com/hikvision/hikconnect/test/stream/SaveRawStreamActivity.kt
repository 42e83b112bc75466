/*
 * A debug screen whose live-stream switch toggles saving raw streams, mirrored into
 * RawStreamConfig and a GuideSettings flag, while the cloud switch never stays on.
 */
package com.hikvision.hikconnect.test.stream

import android.os.Bundle
import android.view.View
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import unnamed.GuideSettings
import unnamed.R
import unnamed.RawStreamConfig

/**
 * 保存码流测试UI
 * 包含【保存实况码流】和【保存云存码流】两个开关
 */
class SaveRawStreamActivity : BaseActivity() {

    // 保存实况码流开关状态
    private var livePlay = false
    // 保存云存码流开关状态
    private var cloudDownload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_stream)

        // 顶部标题栏
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setupButton(titleBar.leftButton, 0, View.OnClickListener {
            onBackPressed()
        })
        // 初始化开关状态（从 RawStreamConfig 读取实况开关初始状态）
        refreshSwitches()

        // 保存实况码流开关：状态变化时写入 RawStreamConfig 与 GuideSettings.LIVE_SWITCH
        findViewById<HikSwitchButton>(R.id.switch_live_play).setOnClickListener {
            // Toggles from the cached livePlay, last set by refreshSwitches, rather than from the
            // switch widget's own state.
            val enabled = !livePlay
            // Locking RawStreamConfig keeps the compare and both writes together against other
            // code that synchronizes on it.
            synchronized(RawStreamConfig) {
                // Skipping unchanged values avoids rewriting the stored setting.
                if (RawStreamConfig.enabled != enabled) {
                    RawStreamConfig.enabled = enabled
                    GuideSettings.LIVE_SWITCH.set(enabled)
                }
            }
            // Re-reading via readEnabled makes the switch show what the config reports, not just
            // the intended value.
            refreshSwitches()
        }

        // 保存云存码流开关（刷新后保持关闭）
        findViewById<HikSwitchButton>(R.id.switch_cloud_download).setOnClickListener {
            refreshSwitches()
        }
    }

    /**
     * 从 RawStreamConfig 读取实况码流开关状态并刷新 UI
     * 云存开关重置为关闭
     */
    private fun refreshSwitches() {
        cloudDownload = false
        livePlay = RawStreamConfig.readEnabled()
        findViewById<HikSwitchButton>(R.id.switch_live_play).setSwitchChecked(livePlay)
        findViewById<HikSwitchButton>(R.id.switch_cloud_download).setSwitchChecked(cloudDownload)
    }

}
