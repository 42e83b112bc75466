/*
 * Gives the shared home card row manager type a name in this package, without adding any code.
 */
package com.hikvision.hikconnect.cameralist.home.card2.adapter.holder

typealias CardLineViewManager = unnamed.HomeCardRowManager
