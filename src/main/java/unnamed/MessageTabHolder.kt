package unnamed

import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel

/** The message tab the main screen opens next (set before it is started on its message tab). */
object MessageTabHolder {
    @JvmStatic
    var messageTabModel: HcMessageTabModel? = null
}
