/*
 * Handles the result of an add-card/key request started from AddCardKeyforbSettingActivity. On
 * success it closes the waiting dialog, posts a RefreshCardEvent on EventBus so the card/key list
 * reloads, then finishes the page. On failure the base listener handles the error first, then the
 * dialog is closed, and the page is left only for three specific error codes.
 */
package unnamed

import com.hikvision.hikconnect.alarmhost.axiom.add.AddCardKeyforbSettingActivity
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.eventbus.RefreshCardEvent
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import org.greenrobot.eventbus.EventBus

class AddCardKeyforbSubscriber(val activity: AddCardKeyforbSettingActivity) : AxiomRequestListener<Null?, BaseException>(activity) {
    override fun handleResult(t: Null?, fromServerType: From) {
        activity.dismissWaitingDialog()
        //刷新卡/钥匙列表
        EventBus.getDefault().post(RefreshCardEvent())
        //返回上一页
        activity.finish()
    }

    override fun onError(exception: BaseException) {
        super.onError(exception)
        activity.dismissWaitingDialog()
        val errorCode = exception.errorCode
        // -1 和 0 不对应任何错误码类型
        val errorCodeType = if (errorCode != -1 && errorCode != 0) {
            ErrorHandler.ERROR_CODE.values().firstOrNull { it.errorCode == errorCode }
        } else {
            null
        }
        when (errorCodeType) {
            ErrorHandler.ERROR_CODE.ARMED_STATUS,
            ErrorHandler.ERROR_CODE.DEV_ADD_BY_OTHERS,
            ErrorHandler.ERROR_CODE.DEV_ALREADY_ADDED -> {
                //返回上一页
                activity.finish()
            }
            else -> {
            }
        }
    }
}
