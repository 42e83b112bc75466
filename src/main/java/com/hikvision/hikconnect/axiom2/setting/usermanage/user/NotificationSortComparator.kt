/*
 * Sorts permission entries in ascending order of notificationSort; elements must be
 * Axiom2UserPermissionInfo, and compareValues puts a null permission or notificationSort first.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo

internal class NotificationSortComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(
            (o1 as Axiom2UserPermissionInfo).permission?.notificationSort,
            (o2 as Axiom2UserPermissionInfo).permission?.notificationSort
        )
    }
}
