/*
 * Both divider managers are aliases of one type, so a type check cannot tell them apart.
 */
package com.hikvision.hikconnect.cameralist.home.card2.adapter.manager

typealias CardDeviceDividerHolderManager = unnamed.HomeCardRowManager
typealias CardPaddingDividerHolderManager = unnamed.HomeCardRowManager
