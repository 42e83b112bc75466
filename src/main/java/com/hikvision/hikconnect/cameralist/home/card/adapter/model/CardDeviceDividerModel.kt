package com.hikvision.hikconnect.cameralist.home.card.adapter.model

/** The divider between two device cards. */
typealias CardDeviceDividerModel = unnamed.HomeCardRow
