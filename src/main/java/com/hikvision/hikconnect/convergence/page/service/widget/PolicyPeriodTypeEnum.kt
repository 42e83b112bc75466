/*
 * Maps policy period choices to integer codes, with -1 for permanent and -2 for none.
 */
package com.hikvision.hikconnect.convergence.page.service.widget

enum class PolicyPeriodTypeEnum(val type: Int) {
    /**
     * 一小时
     */
    ONE_HOUR(0),

    /**
     * 两小时
     */
    TWO_HOUR(1),

    /**
     * 四小时
     */
    FOUR_HOUR(2),

    /**
     * 八小时
     */
    EIGHT_HOUR(3),

    /**
     * 永久
     */
    PERMANENT(-1),

    NONE(-2);
}
