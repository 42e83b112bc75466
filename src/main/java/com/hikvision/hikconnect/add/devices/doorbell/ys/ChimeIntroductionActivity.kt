/*
 * Shows a static chime introduction page whose only action is the title bar's left button, which
 * behaves like the system back key.
 */
package com.hikvision.hikconnect.add.devices.doorbell.ys

import android.os.Bundle
import android.view.View
import butterknife.ButterKnife
import com.hikvision.hikconnect.sdk.app.BaseActivity
import kotlinx.android.synthetic.main.chime_introduction_activity.*
import unnamed.R

/**
 * @ClassName: ChimeIntroductionActivity
 * @Description: 铃铛介绍Activity
 */
internal class ChimeIntroductionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chime_introduction_activity)
        // Binds any ButterKnife-annotated members; the views used below come from synthetic layout
        // access instead.
        ButterKnife.bind(this@ChimeIntroductionActivity)
        title_bar?.setTitle(R.string.chime_introcution_title)
        title_bar?.let { bar -> bar.addLeftButton(bar.leftLayout, 0, View.OnClickListener(this::onBackClick)) }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }
}
