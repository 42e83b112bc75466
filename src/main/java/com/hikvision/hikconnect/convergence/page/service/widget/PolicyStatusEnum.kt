/*
 * Integer codes for a policy's selection state, held in type; codes run from 0 to 4.
 */
package com.hikvision.hikconnect.convergence.page.service.widget

enum class PolicyStatusEnum(val type: Int) {
    /**
     * 正常, 未选
     */
    NORMAL_UNSELECTED(0),

    /**
     * 正常, 已选
     */
    NORMAL_SELECTED(1),

    /**
     * 全部禁用
     */
    DISABLE_ALL(2),

    DISABLE_PERIOD(3),

    /**
     * 部分启用
     */
    NORMAL_PARTLY_SELECTED(4);
}
