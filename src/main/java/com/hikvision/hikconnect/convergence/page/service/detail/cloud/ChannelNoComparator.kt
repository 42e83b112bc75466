/*
 * Orders cloud channel entries by channel number, ascending, using compareValues.
 */
package com.hikvision.hikconnect.convergence.page.service.detail.cloud

import com.hikvision.hikconnect.sdk.pre.model.cloud.CloudChannelInfo

internal class ChannelNoComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both arguments are cast to CloudChannelInfo, so sorting a list holding any other element
        // type throws ClassCastException.
        return compareValues((o1 as CloudChannelInfo).cloudDevice.channelNo, (o2 as CloudChannelInfo).cloudDevice.channelNo)
    }
}
