/*
 * Hosts the playback channel list fragment on a portrait screen. It passes the fragment the
 * playback date, the preselected channel list and a creation flag, all read from the launching
 * intent, and registers itself as both the list callback and the time listener. While channels are
 * checked, the title shows how many are selected. Once a time is chosen, the checked pairs and the
 * start time go back to the caller with RESULT_OK and the screen closes.
 */
package com.hikvision.hikconnect.cameralist.playback.line.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.R
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import java.util.Calendar
import unnamed.CameraChannel

/**
 * 回放容器页
 */
@Route(path = "/cameralist/playbackItemListActivity")
class PlaybackLineChannelListActivity : BaseActivity(), BaseChannelListFragment.ChannelListCallback,
    CameraListService.TimeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitleRes(R.string.select_option)

        // Extras missing from the intent arrive as null, while isCreatedPlayback falls back to
        // true when absent.
        channelListFragment = PlaybackLineChannelListFragment.newInstance(
            intent.getSerializableExtra("com.hikvision.hikconnect.EXTRA_PLAYBACK_DATE") as Calendar?,
            intent.getParcelableArrayListExtra("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST"),
            intent.getBooleanExtra("isCreatedPlayback", true), this, this
        )
        // Replace swaps in this fragment for whatever already sits in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.camera_list_layout, channelListFragment!!, null)
            .commit()
    }


    override fun onCameraListChanged(checkCameraList: List<CameraChannel>) {
        // For example, three checked channels give the selected label followed by "(3)", and an
        // empty list restores the default title.
        if (checkCameraList.isNotEmpty()){
            findViewById<TitleBar>(R.id.title_bar)
                .setTitleText(resources.getString(R.string.selected) + "(${checkCameraList.size})")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitleRes(R.string.select_option)
        }
    }

    var channelListFragment: PlaybackLineChannelListFragment? = null

    /**
     * The cast requires the list passed in to be an ArrayList of Parcelable items.
     */
    override fun onTimeSelected(checkedCameraList: List<SimpleDeviceCameraPair>, startTime: Long) {
        //选择时间后，传递给调用方
        val intent = Intent()
        //保存选取到的
        intent.putParcelableArrayListExtra(
            "com.hikvision.hikconnect.EXTRA_CAMERA_LIST",
            checkedCameraList as ArrayList<out Parcelable>
        )
        //保存选中的时间
        intent.putExtra("com.hikvision.hikconnect.EXTRA_START_TIME", startTime)
        // The result must be set before finish so the calling screen receives it.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment is only created in onCreate, so the safe call skips forwarding if it does
        // not exist yet.
        channelListFragment?.onActivityResult(requestCode, resultCode, data)
    }

}
