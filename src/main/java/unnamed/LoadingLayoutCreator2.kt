package unnamed

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** The loading layouts of the AcuSense main screen's pull-to-refresh: the normal header and footer. */
class LoadingLayoutCreator2 : PullToRefreshBase.LoadingLayoutCreator()
