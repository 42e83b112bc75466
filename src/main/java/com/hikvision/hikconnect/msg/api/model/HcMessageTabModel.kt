/*
 * Enumerates the message-list tabs, pairing each with a numeric type code and the string resource
 * used as its title.
 */
package com.hikvision.hikconnect.msg.api.model

import unnamed.R

/**
 * Type codes run 1 through 6 in declaration order, so for every constant the type equals its
 * ordinal plus one.
 */
enum class HcMessageTabModel(val type: Int, val titleTextRes: Int) {
    /**
     * 事件信息
     */
    TYPE_EVENT_MESSAGE_TAB(
        1,
        R.string.tab_event_log
    ),

    /***
     * Pyronix信息
     */
    TYPE_PYRONIX_MESSAGE_TAB(
        2,
        R.string.pyronix_title
    ),

    /***
     * 呼叫信息
     */
    TYPE_CALL_MESSAGE_TAB(
        3,
        R.string.tab_call_log
    ),

    /***
     * SaaS服务信息
     */
    TYPE_SAAS_SERVICE_MESSAGE_TAB(
        4,
        R.string.convergence_entrance_tab_name
    ),

    /***
     * 设备异常信息
     */
    TYPE_DEVICE_EXCEPTION_MESSAGE_TAB(
        5,
        R.string.device_exception_log
    ),

    /***
     * 系统消息
     */
    TYPE_SYSTEM_MESSAGE(
        6,
        R.string.ax2_system_setting
    )


    ;


}
