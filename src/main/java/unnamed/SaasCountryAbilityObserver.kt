/*
 * Turns the people-counting group list response into app state. It sets the global
 * saasFlowServiceEnabled flag and marks open flow service on local device records listed in
 * enabled groups. An error or an empty group list turns the flag off. A non-empty list gathers
 * device serials from enabled groups, skips empty device lists and empty serials, and marks each
 * device found locally. Whenever a response is present, two EventBus events are posted so the
 * channel list and the SaaS service entry refresh.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.hikconnect.sdk.eventbus.ShowSaasServiceEvent
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.PeoplecountingGroupListResp
import com.ys.devicemgr.DeviceManager

import io.reactivex.observers.DefaultObserver

import org.greenrobot.eventbus.EventBus

class SaasCountryAbilityObserver: DefaultObserver<Optional<PeoplecountingGroupListResp>>() {

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        //不展示客流统计入口
        VoiceSettings.saasFlowServiceEnabled.set(false)
    }

    override fun onNext(t: Optional<PeoplecountingGroupListResp>) {
        // An absent Optional does nothing: the flag keeps its value and no events are posted.
        val peopleCountingGroup = t.orNull()
        if (null != peopleCountingGroup) {
            val groupList: MutableList<PeoplecountingGroupListResp.GroupInfo> = peopleCountingGroup.data.groupList

            if (!AppHelpers.isNotNull(groupList)|| groupList.isEmpty()) {
                //不展示客流统计入口
                VoiceSettings.saasFlowServiceEnabled.set(false)
                Logger.logInfo(SAAS_COUNTRY_ABILITY_CLASS, "$SAAS_COUNTRY_ABILITY_CLASS 客流服务入口:false （true:显示，false：不显示）")

            } else {
                //展示客流统计入口
                VoiceSettings.saasFlowServiceEnabled.set(true)
                Logger.logInfo(SAAS_COUNTRY_ABILITY_CLASS, "$SAAS_COUNTRY_ABILITY_CLASS 客流服务入口:true （true:显示，false：不显示）")
                // Example: enabled group A holds serials S1 and an empty serial, and disabled
                // group B holds S2. Only S1 reaches the marking loop.
                val newGroupList = ArrayList<PeoplecountingGroupListResp.GroupInfo>()
                groupList.forEach {
                    if (it.enabled) {
                        newGroupList.add(it)
                    }
                }
                var list0 = ArrayList<ArrayList<PeoplecountingGroupListResp.DeviceInfo>>()
                newGroupList.forEach {
                    list0.add(it.deviceList)
                }

                var list1 = ArrayList<ArrayList<PeoplecountingGroupListResp.DeviceInfo>>()


                for (inner in list0) {
                    // Null or empty device lists are dropped here, so they add no serials.
                    if (inner != null && inner.isNotEmpty()) {
                        list1.add(inner)
                    }
                }
                var listString = ArrayList<List<String>>()
                list1.forEach {
                    var listTemp = ArrayList<String>()
                    it.forEach {
                        listTemp.add(it.deviceSerial)
                    }
                    listString.add(listTemp)
                }
                var finallist1 = ArrayList<String>()
                listString.forEach {
                    finallist1.addAll(it)
                }

                val finallist2 = ArrayList<String>()
                finallist1.forEach {
                    // Empty serials are dropped before any device lookup.
                    if (it.isNotEmpty()) {
                        finallist2.add(it)
                    }
                }
                finallist2.forEach {
                    // A serial with no local record, or a record without deviceInfoEx, is skipped.
                    // return@forEach moves to the next serial and does not leave onNext.
                    val ext = DeviceManager.getDevice(it).local() as DeviceInfoExt?
                    val iDeviceInfoEx = ext?.let {
                        it?.deviceInfoEx
                    }?: return@forEach
                    // Marks are only ever set to true here, so devices left out of this response
                    // keep whatever value they had.
                    iDeviceInfoEx!!.setOpenFlowService(true)

                }
            }
            //刷新列表,更新状态
            EventBus.getDefault().post(RefreshChannelListViewEvent())
            // Both events are posted for any present response, including one that turned the flag
            // off.
            EventBus.getDefault().post(ShowSaasServiceEvent())
        }
    }

    companion object {
        /**
         * Used both as the log tag and as the prefix of each log message.
         */
        private const val SAAS_COUNTRY_ABILITY_CLASS = "SaasCountryAbilityManager"
    }
}
