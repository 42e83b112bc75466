/*
 * Handles the card-list response for the card settings presenter. It finds the card whose id
 * matches the presenter's device info id and stores that card on the presenter. It then appends
 * ARM and DISARM permission entries, each marked by whether that permission is enabled on the
 * card. onIdle asks the presenter to refresh its view.
 */
package unnamed

import com.hikvision.hikconnect.alarmhost.axiom.model.UserPermissionInfo
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.CardSettingContract
import com.hikvision.hikconnect.alarmhost.axiom.setting.extdev.CardSettingPresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CardListResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.UserPermissionEnum
import com.ys.ezdatasource.From

class CardPermissionLoader(
    private val presenter: CardSettingPresenter,
    view: CardSettingContract.View
) : AxiomRequestListener<CardListResp?, Exception>(view, true) {


    override fun handleResult(resp: CardListResp?, from: From) {
        resp?.apply {
            list?.let {
                for (item in it) {
                    // deviceInfo is asserted non-null, so a non-empty list with no device info
                    // throws. Each matching item appends two more entries. With duplicate ids the
                    // last match becomes cardInfo.
                    if (item.Card.id == presenter.deviceInfo!!.id) {
                        presenter.cardInfo = item.Card
                        // A null armEnabled counts as false because of the == true comparison.
                        presenter.permissionList.add(UserPermissionInfo(UserPermissionEnum.ARM,
                                presenter.view.getString(UserPermissionEnum.ARM.resId),
                                presenter.cardInfo?.armEnabled == true, true))

                        presenter.permissionList.add(UserPermissionInfo(UserPermissionEnum.DISARM,
                                presenter.view.getString(UserPermissionEnum.DISARM.resId),
                                presenter.cardInfo?.disarmEnabled == true, true))
                    }
                }
            }
        }

    }

    override fun onIdle() {
        presenter.refreshView(true)
    }
}
