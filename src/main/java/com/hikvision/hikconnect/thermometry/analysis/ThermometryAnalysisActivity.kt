/*
 * The screen's setup is its layout plus the title bar's title and back button; everything else
 * shown comes from the layout itself.
 */
package com.hikvision.hikconnect.thermometry.analysis

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The temperature-measurement analysis screen that a temperature notification opens. */
class ThermometryAnalysisActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thermometry_analysis)
        // The title bar can only be found after setContentView, because the layout isn't inflated
        // before that.
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.thermometry_analysis)
            addBackButton()
        }
    }
}
