package unnamed

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/** Keeps the home banner's ads in [BannerCache] and redraws the list; a failed load keeps the previous ads. */
class BannerAdListener(private val fragment: BaseChannelListFragment) :
    AsyncListener<List<AdInfoRequest.AdInfo>, BaseException>() {

    override fun onResult(result: List<AdInfoRequest.AdInfo>?, from: From?) {
        BannerCache.adInfos = result ?: emptyList()
        fragment.notifyAdapter()
    }

    override fun onError(error: BaseException?) {
        LogUtil.i("BaseChannelListFragment", "getAdInfo error")
    }
}
