package com.hikvision.hikconnect.axiom2.widget.pulltorefresh

/** The Axiom2 screens use the app's pull-to-refresh widget. */
typealias PullToRefreshBase<T> = com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase<T>
