/*
 * Uses an empty ListView as its content. It then builds the presenter with this activity as both
 * context and view, passing the serial extra, which may be null.
 */
package com.hikvision.hikconnect.alarmhost.axiom2.language

import android.os.Bundle
import android.widget.ListView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** The panel's language list (serial: extra com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL). */
class LanguageListActivity : BaseActivity(), LanguageListContact.View {

    lateinit var presenter: LanguageListPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ListView(this))
        presenter = LanguageListPresenter(this, this, intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"))
    }
}
