package com.hikvision.hikconnect.reactnative.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the React Native pages. The React Native runtime and its bundles are not part of this
 * build, so this screen only takes the page named by its intent (extras "biz" and "entry", see
 * BaseReactIntent) and keeps the rest of the extras as the page's launch properties.
 */
open class HCBaseReactActivity : AppCompatActivity() {

    var biz: String? = null
        private set
    var entry: String? = null
        private set
    var launchOptions: Bundle = Bundle()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        biz = intent.getStringExtra(EXTRA_BIZ)
        entry = intent.getStringExtra(EXTRA_ENTRY)
        launchOptions = intent.extras ?: Bundle()
    }

    companion object {
        const val EXTRA_BIZ = "biz"
        const val EXTRA_ENTRY = "entry"
    }
}
