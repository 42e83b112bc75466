/*
 * Opens the flow-group list from any Context through ARouter. The detail page needs an Activity
 * plus a status, order, offer and partner IDs, and VIP and renewal flags.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/*
* 流量包相关接口
 */
interface FlowGroupArouterService : IProvider {

    fun openFlowGroup(context: Context)

    fun openFlowGroupDetail(activity: Activity,
                            status: Int,
                            orderId: String,
                            offerId: String,
                            partnerId: String,
                            isVipUser: Boolean,
                            isRenew: Boolean)
}
