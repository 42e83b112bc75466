package com.hikvision.hikconnect.cameralist.home.base.adapter.model

/** The row the home list shows when no one is signed in. */
typealias HomeNoDeviceLoginInfo = unnamed.HomeCardRow
