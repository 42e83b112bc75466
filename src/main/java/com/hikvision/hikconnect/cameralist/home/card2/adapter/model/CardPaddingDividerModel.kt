package com.hikvision.hikconnect.cameralist.home.card2.adapter.model

/** The space above the first card. */
typealias CardPaddingDividerModel = unnamed.HomeCardRow
