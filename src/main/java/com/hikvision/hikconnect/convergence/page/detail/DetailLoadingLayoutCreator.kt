package com.hikvision.hikconnect.convergence.page.detail

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** The pull-to-refresh header and footer of the SaaS message detail: the normal ones. */
class DetailLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator()
