package com.hikvision.hikconnect.devicesetting.arouter

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import unnamed.RelayItem

/**
 * Hands the relays read for DeviceSettingService.fetchDeviceDetailInfo to its caller: whether they
 * were read, per relay whether it stays as switched (open duration 0), the relay names and the relay
 * ids (the line numbers queryDeviceStatus switches). A failure gives false and empty lists.
 */
class RelayDetailCallback(
    private val callback: (Boolean, ArrayList<Boolean>, ArrayList<String>, ArrayList<Int>) -> Unit
) : AsyncListener<List<RelayItem>, YSNetSDKException>() {

    override fun onResult(result: List<RelayItem>?, from: From) {
        val relays = result ?: emptyList()
        callback(
            true,
            ArrayList(relays.map { it.duration == 0 }),
            ArrayList(relays.map { it.name ?: "" }),
            ArrayList(relays.map { it.id })
        )
    }

    override fun onError(error: YSNetSDKException?) {
        callback(false, ArrayList(), ArrayList(), ArrayList())
    }
}
