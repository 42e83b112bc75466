package com.hikvision.hikconnect.axiom2.constant

import androidx.annotation.StringRes
import unnamed.R

/** The kinds of card a panel user can hold; the name is the card type the panel reports. */
enum class CardTypeEnum(@StringRes val resId: Int) {
    operateCard(R.string.p01_card_type_operate),
    patrolCard(R.string.p01_card_type_patrol)
}
