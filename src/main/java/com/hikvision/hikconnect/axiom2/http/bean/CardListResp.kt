package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The cards enrolled on the panel, each as {"Card": {...}}. */
class CardListResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var list: List<CardItem>? = null

    class CardItem {
        /** The property name is the JSON key "Card", so it keeps the capital letter. */
        var Card: Card = Card()
    }

    /** One card: its id, name, number (seq) and type (a CardTypeEnum name). */
    class Card {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var cardType: String? = null
        /** Whether the card may arm and disarm (the older panels' card list). */
        var armEnabled: Boolean? = null
        var disarmEnabled: Boolean? = null
    }
}
