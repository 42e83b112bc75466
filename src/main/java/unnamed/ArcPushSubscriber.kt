/*
 * Handles the combined result of an ARC capability request and an ARC list request, storing both
 * on the presenter and turning them into push-setting items for one ARC entry. Capability flags
 * decide which items exist, while the matching list entry decides whether each item starts
 * switched on. Event items are collected first into a name-keyed map, which the two video items
 * then pass to the presenter's buildCondition to get their dependency. The finished items are
 * appended to the presenter's list and shown on its view, and hideLoading closes the waiting
 * dialog.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.http.bean.SendARCCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import com.hikvision.hikconnect.axiom2.http.bean.getEnabled
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.ArcPushContract
import com.hikvision.hikconnect.axiom2.setting.communication.push.arc.ArcPushPresenter
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.CommonPushInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemTypeEnum

/**
 * The view goes to Axiom2Subscriber, while all result handling reads or writes the presenter's
 * capResp, listResp, arcId, items and view.
 */
internal class ArcPushSubscriber(
  val presenter: ArcPushPresenter,
  view: ArcPushContract.View2,
) : Axiom2Subscriber<Pair<SendARCCapResp, SendArcListResp>>(view) {
  /**
   * The responses are stored on the presenter before being read back, so later presenter code sees
   * the same data that built these items.
   */
  override fun onNext(t: Pair<SendARCCapResp, SendArcListResp>) {
    presenter.capResp = t.first
    presenter.listResp = t.second
    val listResp = presenter.listResp
    // Picks the first list entry whose sendARC id equals presenter.arcId; with no list, no match
    // or a null id this is null, and every item below starts off because each checked state is a
    // == true test.
    val sendARC = listResp?.sendARCList?.firstOrNull {
      it.sendARC?.id == presenter.arcId
    }?.sendARC
    val cap = presenter.capResp?.sendARCCap
    val info = CommonPushInfo()
    // Without capability data no items are built, but the view is still refreshed with whatever
    // the presenter already holds.
    if (cap != null) {
      // Keys are the capability field names, and the LinkedHashMap keeps them in the order the
      // items were added.
      val itemMap: HashMap<String, PushItemInfo> = LinkedHashMap()
      // Passed to buildCondition with the items; true only when the matched entry has
      // arcParamLimitEnabled set to true.
      val paramMap = mapOf("ARCParamLimitEnabled" to (sendARC?.arcParamLimitEnabled == true))
      // Each block adds an item only when its capability flag is true. For example, a cap with
      // only lifeSecurityEnabled and fireEventEnabled true, plus an entry with fireEventEnabled
      // true, yields LIFE_SECURITY off, then FIRE_ALARM on.
      if (cap.zoneAlarmTamperEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.ZONE_ALARM_TAMPER, sendARC?.zoneAlarmTamperEnabled == true)
        itemMap["zoneAlarmTamperEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.lifeSecurityEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.LIFE_SECURITY, sendARC?.lifeSecurityEnabled == true)
        itemMap["lifeSecurityEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.systemStatusEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.SYSTEM_STATUS, sendARC?.systemStatusEnabled == true)
        itemMap["systemStatusEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.exDevTamperEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.EXT_DEVICE_TAMPER, sendARC?.exDevTamperEventEnabled == true)
        itemMap["exDevTamperEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.hostTamperEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.PANEL_TAMPER, sendARC?.hostTamperEventEnabled == true)
        itemMap["hostTamperEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.emergencyEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.EMERGENCY_ALARM, sendARC?.emergencyEventEnabled == true)
        itemMap["emergencyEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.medicalEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.MEDICAL_ALARM, sendARC?.medicalEventEnabled == true)
        itemMap["medicalEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.fireEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.FIRE_ALARM, sendARC?.fireEventEnabled == true)
        itemMap["fireEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.gasEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.GAS_ALARM, sendARC?.gasEventEnabled == true)
        itemMap["gasEventEnabled"] = item
        info.pushItems.add(item)
      }
      // This flag and the panel communicate flag are tested through getEnabled rather than
      // compared with true like the flags above.
      if (cap.panelPowerStatusEnabled.getEnabled()) {
        val item = PushItemInfo(PushItemTypeEnum.PANEL_POWER_STATUS, sendARC?.panelPowerStatusEnabled == true)
        itemMap["panelPowerStatusEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.panelCommunicateStatusEnabled.getEnabled()) {
        val item =
          PushItemInfo(PushItemTypeEnum.PANEL_COMMUNICATE_STATUS, sendARC?.panelCommunicateStatusEnabled == true)
        itemMap["panelCommunicateStatusEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.hostStatusEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.PANEL_STATUS, sendARC?.hostStatusEventEnabled == true)
        itemMap["hostStatusEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.detectorStatusEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.ZONE_STATUS, sendARC?.detectorStatusEventEnabled == true)
        itemMap["detectorStatusEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.exDevStatusEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.EXT_DEV_STATUS, sendARC?.exDevStatusEventEnabled == true)
        itemMap["exDevStatusEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.operateEventEnabled == true) {
        val item = PushItemInfo(PushItemTypeEnum.PANEL_OPERATION, sendARC?.operateEventEnabled == true)
        itemMap["operateEventEnabled"] = item
        info.pushItems.add(item)
      }
      if (cap.intelligentAlarmEnable == true) {
        val item = PushItemInfo(PushItemTypeEnum.SMART_ALARM, sendARC?.intelligentAlarmEnable == true)
        itemMap["intelligentAlarmEnable"] = item
        info.pushItems.add(item)
      }
      // Video items get a dependency built from the event items collected above
      if (cap.pircamVideoAndPictureEnabled.getEnabled()) {
        val item = PushItemInfo(PushItemTypeEnum.PIRCAM_GIF, sendARC?.pircamVideoAndPictureEnabled == true)
        val pircamConfig = cap.pircamVideoAndPictureEnabled
        // The dependency sees only the event items already in itemMap, so the video blocks must
        // stay after the event blocks; the video items themselves are never put in the map.
        item.dependency = presenter.buildCondition(itemMap, pircamConfig?.contract, paramMap)
        info.pushItems.add(item)
      }
      if (cap.ipcVideoAndPictureEnabled.getEnabled()) {
        val item = PushItemInfo(PushItemTypeEnum.VIDEO_CLIPS, sendARC?.ipcVideoAndPictureEnabled == true)
        val ipcConfig = cap.ipcVideoAndPictureEnabled
        item.dependency = presenter.buildCondition(itemMap, ipcConfig?.contract, paramMap)
        info.pushItems.add(item)
      }
    }
    // Appends rather than replaces, so items already in presenter.items stay ahead of the new
    // ones.
    presenter.items.addAll(info.pushItems)
    presenter.view.showItems(presenter.items)
  }

  /**
   * Closes the waiting dialog through presenter.view when loading ends.
   */
  override fun hideLoading() {
    presenter.view.dismissWaitingDialog()
  }
}
