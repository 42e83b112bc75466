/*
 * Groups enums that label the extra key-value fields a message can carry, each constant pairing a
 * numeric key code with the string resource shown as that field's label. Codes are unique only
 * within one enum: EVT_TYPE is 4 in MSG_ZONE, 2 in MSG_SUB_SYSTEM and 0x13 in MSG_CHANNEL_ALARM,
 * so a code means nothing without its enum.
 */
package com.hikvision.hikconnect.msg.api.model

import unnamed.R

/**
 * Description:消息拓展信息枚举值类型<br/>
 */
class MsgExpandInfoType {
    /**
     * type and resId are var, so assigning them changes the shared constant for every caller.
     */
    enum class MSG_ZONE(var type: Int, var resId: Int) {
        ZONE(1, R.string.host_defend_area),
        USER_NAME(2, R.string.axiom_user), INPUT(3, R.string.detetor), EVT_TYPE(4, R.string.event_type), MODE(
            5,
            R.string.ax2_external_contact_type
        ),
        TEMP(6, R.string.heat_image_temperature);
    }

    enum class MSG_SUB_SYSTEM(var type: Int, var resId: Int) {
        AREA(
            1,
            R.string.host_sub_system
        ),
        EVT_TYPE(2, R.string.event_type), USER_NAME(
            3,
            R.string.axiom_user
        );
    }

    enum class MSG_CHANNEL_ALARM(var type: Int, var resId: Int) {
        CAMERA_NAME(0x12, R.string.heat_image_channel), EVT_TYPE(0x13, R.string.event_type);
    }

    enum class MSG_TARGET_TYPE(type: Int, resId: Int) {
        TYPE(
            1,
            R.string.target_type
        );

        /**
         * Start at 0, then the init block copies in the constructor arguments before the constant
         * is usable.
         */
        var type = 0
        var resId = 0

        /**
         * Runs after the zero defaults because Kotlin executes property initializers and init
         * blocks in textual order.
         */
        init {
            this.type = type
            this.resId = resId
        }
    }

    /**
     * Its 0x13 means external device, while the same code in MSG_CHANNEL_ALARM means event type.
     */
    enum class MSG_WIRELESS_DEVICE(type: Int, resId: Int) {
        EXT_DEVICE(
            0x13,
            R.string.extend_device
        ),
        USER_NAME(0x14, R.string.axiom_user), EVT_TYPE(0x15, R.string.event_type);

        var type = 0
        var resId = 0

        init {
            this.type = type
            this.resId = resId
        }
    }

    // 热成像
    enum class MSG_THERMAL_IMAGE(type: Int, resId: Int) {
        //通道
        CHANNEL(
            0x1,
            R.string.heat_image_channel
        ),
        SCENES(0x2, R.string.heat_image_sence), PREID(0x3, R.string.action_preset), RULES(
            0x4,
            R.string.heat_image_rules
        ),
        /**
         * Shares its label resource with MSG_ZONE.TEMP but uses code 5 instead of 6.
         */
        TEMPERATURE(0x5, R.string.heat_image_temperature);

        var type = 0
        var resId = 0

        init {
            this.type = type
            this.resId = resId
        }
    }

    // 磁盘号
    enum class MSG_DISK_NO(type: Int, resId: Int) {
        DISK(
            0x1,
            R.string.msg_expand_disk_key
        );

        var type = 0
        var resId = 0

        init {
            this.type = type
            this.resId = resId
        }
    }

    //车牌号
    enum class MSG_LINCE_PLATE(type: Int, resId: Int) {
        PLATE(
            0x1,
            R.string.msg_expand_plate_key
        );

        var type = 0
        var resId = 0

        init {
            this.type = type
            this.resId = resId
        }
    }

    /**
     * 接警中心编号
     */
    enum class MSG_ALARM_CENTER_NO(var type: Int, var resId: Int) {
        /**
         * Code 0x3 here is EVT_TYPE, whereas in MSG_SUB_SYSTEM 0x3 is USER_NAME.
         */
        ALARM_RECEIVER_CENTER(
            0x1,
            R.string.alarm_receiver_center
        ),
        SIM_CARD(0x2, R.string.ax2_SIM), EVT_TYPE(
            0x3,
            R.string.event_type
        ),
        NETWORK_TYPE(0x4, R.string.ax2_common_mode);
    }

    /**
     * 人脸识别IPC
     */
    enum class MSG_FACE_RECOGNITION_IPC(var type: Int, var resId: Int) {
        FACE_ID(
            0x1,
            R.string.face_id
        );
    }

    /**
     * 人脸识别NVR
     */
    enum class MSG_FACE_RECOGNITION_NVR(var type: Int, var resId: Int) {
        /**
         * Same code and label as MSG_FACE_RECOGNITION_IPC.FACE_ID; the two differ only by enum
         * type.
         */
        FACE_ID(
            0x1,
            R.string.face_id
        );
    }

    /**
     * 超脑
     */
    enum class MSG_SUPER_BRAIN(var type: Int, var resId: Int) {
        MSG_SUPER_BRAIN_SUSPECT(
            0x1,
            R.string.suspect_person
        ),
        MSG_SUPER_BRAIN_SIMILARITY(
            0x2, R.string.suspect_relative
        );
    }
}
