package unnamed

import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshBase

/** The loading layouts of a channel list: the normal header and footer. */
class ChannelLoadingLayoutCreator : PullToRefreshBase.LoadingLayoutCreator()
