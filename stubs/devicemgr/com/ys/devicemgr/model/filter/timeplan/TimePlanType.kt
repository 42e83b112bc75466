// Stands in for the maker's device-manager library (com.ys.devicemgr): kinds of a device's time plans.
package com.ys.devicemgr.model.filter.timeplan

enum class TimePlanType {
    DEFENCE_PLAN,
}
