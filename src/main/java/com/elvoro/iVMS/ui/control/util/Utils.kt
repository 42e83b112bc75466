package com.elvoro.iVMS.ui.control.util

/** The app's view helpers (dp to pixels ...), the same as com.hikvision.hikconnect.utils.Utils. */
typealias Utils = com.hikvision.hikconnect.utils.Utils
