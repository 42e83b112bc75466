package unnamed

import com.hikvision.hikconnect.http.CardUnreadMsgBean
import retrofit2.http.GET
import retrofit2.http.Query

/** The cloud's unread message summaries shown on the channel-list cards, by message category. */
interface CardMsgApi {
    @GET("/v3/unifiedmsg/unread/summary")
    fun getUnreadSummary(@Query("category") category: String): Call2<CardUnreadMsgBean>
}
