package com.hikvision.hikconnect.axiom2.setting.usermanage.card

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.CardListResp

/**
 * Settings of one card of a panel user, opened with card_id_key, card_name, card_id (its number),
 * card_type and from_flag_key (1: after an add, 2: from the user). Shows the card's name as the
 * panel has it.
 */
class CardSettingActivity : BaseActivity(), CardSettingPresenter.View {

    lateinit var presenter: CardSettingPresenter
    private lateinit var nameView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nameView = TextView(this).apply { text = intent.getStringExtra("card_name") }
        setContentView(nameView)
        presenter = CardSettingPresenter(this, intent.getIntExtra("card_id_key", -1))
        presenter.loadCard()
    }

    override fun showCard(card: CardListResp.Card?) {
        card?.name?.let { nameView.text = it }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
