package com.hikvision.hikconnect.favorite

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The settings of one favourite group, opened with its id ("favorite_id"). Only the screen that
 * opens: it shows the id it was opened for.
 */
class FavoriteSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val favoriteId = intent.getLongExtra("favorite_id", -1L)
        setContentView(TextView(this).apply { text = favoriteId.toString() })
    }
}
