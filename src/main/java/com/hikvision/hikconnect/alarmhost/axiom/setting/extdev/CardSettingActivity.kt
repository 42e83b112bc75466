/*
 * Shows one card's enabled permissions as text: onCreate passes a card holding just the
 * card_id_key id, along with the cached panel serial, to CardSettingPresenter, which sends its
 * rows back through showPermissions.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.alarmhost.axiom.model.UserPermissionInfo
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp
import unnamed.UserCache

/** The settings of one card (card_id_key) of the (legacy) Axiom panel: lists its permissions. */
class CardSettingActivity : BaseActivity(), CardSettingContract.View {

    lateinit var presenter: CardSettingPresenter
    private lateinit var textView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        textView = TextView(this)
        setContentView(textView)
        // A missing extra gives id -1.
        val card = CardListResp.Card().apply { id = intent.getIntExtra("card_id_key", -1) }
        presenter = CardSettingPresenter(this, UserCache.getInstance().deviceSerial, card)
    }

    override fun showPermissions(permissions: List<UserPermissionInfo>) {
        // Disabled rows are dropped and names go one per line, so with no enabled rows the text is
        // empty.
        textView.text = permissions.filter { it.enabled }.joinToString("\n") { it.name }
    }
}
