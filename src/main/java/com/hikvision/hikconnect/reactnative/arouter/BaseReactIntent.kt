package com.hikvision.hikconnect.reactnative.arouter

import android.content.Context
import android.content.Intent

import com.hikvision.hikconnect.reactnative.activity.HCBaseReactActivity

/**
 * Builds the intent that opens a React Native page: the bundle ("biz") and the page in it ("entry")
 * on HCBaseReactActivity.
 */
class BaseReactIntent private constructor() {

    class Builder {
        private var biz: String? = null
        private var entry: String? = null

        fun biz(biz: String): Builder {
            this.biz = biz
            return this
        }

        fun entry(entry: String): Builder {
            this.entry = entry
            return this
        }

        fun create(context: Context): Intent {
            val intent = Intent(context, HCBaseReactActivity::class.java)
            intent.putExtra(HCBaseReactActivity.EXTRA_BIZ, biz)
            intent.putExtra(HCBaseReactActivity.EXTRA_ENTRY, entry)
            return intent
        }
    }
}
