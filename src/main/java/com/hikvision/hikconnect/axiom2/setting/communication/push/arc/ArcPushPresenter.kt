/*
 * Holds the state for one receiver centre's push screen: the device id from the session, the
 * receiver id, the editable item list and the last capability and list responses. buildCondition
 * turns a list of id-to-boolean maps into a condition tree. Within one map every entry is ANDed,
 * and the maps are ORed together. Entries naming a known item become ConstraintConditions
 * registered on that item's constraint. Other entries are matched against fixed values from
 * conditionItems.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.arc

import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.http.bean.SendARCCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import com.hikvision.hikconnect.axiom2.setting.communication.push.model.PushItemInfo
import com.hikvision.hikconnect.axiom2.setting.communication.push.tool.ConfigConstraint
import unnamed.AndCondition
import unnamed.AppSession
import unnamed.Condition
import unnamed.Conditions
import unnamed.ConstraintCondition
import unnamed.IPresenter
import unnamed.OrCondition

class ArcPushPresenter(val view: ArcPushContract.View2, val arcId: Int) : BasePresenter(view), IPresenter {
    val deviceId = AppSession.getInstance().getDeviceId()
    val items = mutableListOf<PushItemInfo>()

    var capResp: SendARCCapResp? = null
    var listResp: SendArcListResp? = null

    /**
     * Example: [{a:true}] with a in items gives Or(NEVER, And(ALWAYS,
     * ConstraintCondition(a,true))). A null or empty list leaves NEVER, and a map with no usable
     * entries contributes a bare ALWAYS branch.
     */
    fun buildCondition(
        items: Map<String, PushItemInfo>, conditions: List<Map<String, Boolean>>?,
        conditionItems: Map<String, Boolean>
    ): Condition {
        val a2ds = mutableListOf<Condition>()
        conditions?.forEach { condition ->
            val dts = mutableListOf<Condition>()
            condition.forEach condition2@{ id, trigger ->
                val dd = items.get(id)
                // Ids not found among the items fall back to conditionItems; an id found in
                // neither map is dropped.
                if (dd == null) {
                    val first = conditionItems.get(id)
                    if (first != null) {
                        dts.add(BooleanMatch(first, trigger))
                    }
                } else {
                    // The item's constraint is created and stored on the item the first time it is
                    // needed, so all conditions on that item add their updaters to one shared
                    // constraint.
                    dts.add(ConstraintCondition(dd.key, trigger).also {
                        val config = dd.constraint ?: ConfigConstraint().also {
                            dd.constraint = it
                        }
                        config.updaters.add(it.updater)
                    })
                }
            }
            // All entries of one condition must hold
            var a1: Condition = Conditions.ALWAYS
            dts.forEach {
                a1 = AndCondition(a1, it)
            }
            a2ds.add(a1)
        }
        // Any one of the conditions is enough
        var b: Condition = Conditions.NEVER
        a2ds.forEach {
            b = OrCondition(b, it)
        }
        return b

    }

    companion object {
        @JvmStatic
        fun combine(cap: SendARCCapResp, list: SendArcListResp): Pair<SendARCCapResp, SendArcListResp> {
            return Pair(cap, list)
        }
    }

}
