/*
 * Sorts permission entries in ascending order of configSort; elements must be
 * Axiom2UserPermissionInfo, and compareValues puts a null permission or configSort first.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import com.hikvision.hikconnect.axiom2.setting.usermanage.model.Axiom2UserPermissionInfo

internal class InitPermissionListComparator1<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        return compareValues(
            (o1 as Axiom2UserPermissionInfo).permission?.configSort,
            (o2 as Axiom2UserPermissionInfo).permission?.configSort
        )
    }
}
