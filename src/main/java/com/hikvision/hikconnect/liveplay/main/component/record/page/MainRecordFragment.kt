/*
 * A dialog shown after a recording: it names the clip from the record component's path and, on a
 * tap, opens the album and closes itself.
 */
package com.hikvision.hikconnect.liveplay.main.component.record.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import unnamed.R
import unnamed.RecordComponent
import java.io.File

/**
 * The page of the main live screen after a clip was recorded: the clip's name; a click opens the
 * album and closes the page.
 */
class MainRecordFragment : ComponentDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.main_record_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller is cast to RecordComponent; a null controller or path leaves the name
        // empty.
        val path = (controller as RecordComponent?)?.path
        view.findViewById<TextView>(R.id.record_file_name).text = path?.let { File(it).name } ?: ""
        view.findViewById<View>(R.id.record_saved_layout).setOnClickListener {
            // FLAG_ACTIVITY_CLEAR_TOP brings an album screen already in the task to the front,
            // clearing the screens above it.
            ARouter.getInstance().build("/album/list")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity)
            dismiss()
        }
    }
}
