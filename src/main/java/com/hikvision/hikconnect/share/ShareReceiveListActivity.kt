package com.hikvision.hikconnect.share

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.PinnedSectionListView
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * The list of shares others sent to this account and of others' requests for shares of its devices
 * (ShareRecordAdapter), each accepted or declined there. [isFromPush] tells whether a share prompt
 * opened it ("deviceSharePushInnerFlag"); the rights page reopens it with the panel rights set for
 * a request (EXTRA_DEVICE_ID, EXTRA_REQUSET_PERMISSIOM).
 */
@Route(path = "/share/ShareReceiveListActivity")
class ShareReceiveListActivity : BaseActivity(), ShareRecordAdapter.ShareActionCallback {

    var isFromPush = false
        private set

    val presenter = ShareReceiveListPresenter(this)
    val shareInfoHelper = ShareInfoHelper()
    private lateinit var adapter: ShareRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_receive_list)
        isFromPush = intent.getBooleanExtra("deviceSharePushInnerFlag", false)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(getString(R.string.share_devices_to_you))
        titleBar.addBackButton()
        adapter = ShareRecordAdapter(this)
        adapter.listener = this
        findViewById<PinnedSectionListView>(R.id.share_list).adapter = adapter
        readPermission(intent)
        presenter.loadList()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readPermission(intent)
        presenter.loadList()
    }

    private fun readPermission(intent: Intent) {
        val serial = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        val permission = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_REQUSET_PERMISSIOM")
        if (!serial.isNullOrEmpty() && permission != null) shareInfoHelper.setExtPermission(serial, permission)
    }

    fun showList(list: MergeRequestShareList) = adapter.populate(list)

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }
}
