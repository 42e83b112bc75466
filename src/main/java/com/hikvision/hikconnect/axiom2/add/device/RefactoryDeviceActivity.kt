package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * The replace ("refactory") flow of one peripheral: opened with the panel's virtual device id, the
 * peripheral's serial and its type (ExtDevType name) and the ids of the one it replaces.
 * Only the screen that opens: the flow itself is not in the tree.
 */
class RefactoryDeviceActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, extDeviceId: String?, proDevSN: String, type: String,
                  id: Int? = null, refactoryChanNo: Int? = null, seq: String? = null,
                  wirelessMod: Int? = null, wireSubMod: Int? = null, targetId: String? = null,
                  replaceId: Int? = null) {
            val i = Intent(context, RefactoryDeviceActivity::class.java)
            i.putExtra("ext_device_id_key", extDeviceId)
            i.putExtra("pro_dev_sn_key", proDevSN)
            i.putExtra("device_type_key", type)
            id?.let { i.putExtra("id_key", it) }
            refactoryChanNo?.let { i.putExtra("refactory_chan_no_key", it) }
            seq?.let { i.putExtra("seq_key", it) }
            wirelessMod?.let { i.putExtra("wireless_mod_key", it) }
            wireSubMod?.let { i.putExtra("wire_sub_mod_key", it) }
            targetId?.let { i.putExtra("target_id_key", it) }
            replaceId?.let { i.putExtra("replace_id_key", it) }
            context.startActivity(i)
        }

        @JvmStatic
        fun launch(context: Context, extDeviceId: String?, proDevSN: String, type: String,
                   targetId: String? = null, replaceId: Int? = null) =
            start(context, extDeviceId, proDevSN, type, targetId = targetId, replaceId = replaceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("pro_dev_sn_key") })
    }
}
