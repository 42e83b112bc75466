package com.hikvision.hikconnect.album

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route

/** The album screen the capture and download screens open: it hosts the album list. */
@Route(path = "/album/list")
class AlbumListActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, AlbumFragment()).commitNow()
        }
    }
}
