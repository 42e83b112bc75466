/*
 * Pairs each policy type code (0–7) with the string resource for its label. Only
 * getTextResourceByType reads these pairs, turning a raw code back into a label resource.
 */
package com.hikvision.hikconnect.convergence.page.service.widget

import unnamed.R

enum class PolicyTypeEnum(val type: Int, val textResource: Int) {
    /**
     * 预览
     */
    PREVIEW(0, R.string.preview_channel),

    /**
     * 配置
     */
    CONFIG(1, R.string.config_permission),

    /**
     * ARC报警
     */
    ARC(2, R.string.site_device_policy_arc),

    /**
     * 回放
     */
    PLAYBACK(3, R.string.live_playback),

    /**
     * 考勤
     */
    ATTENDANCE(4, R.string.policy_attendance_service),

    /**
     * 第三方考勤
     */
    THIRD_ATTENDANCE(5, R.string.attendance_service_permission_key_new),

    /**
     * 查看视频/图片
     */
    VIDEO_IMAGE(6, R.string.ax2_policy_video_image),

    /**
     * 设备分享
     */
    SHARE_DEVICE(7, R.string.service_device_share );

    companion object {
        /**
         * Scans the values in order and returns the first match's resource. An unknown code, such
         * as 9, returns 0, which is not a label resource, so callers have to handle 0 as "no
         * label".
         */
        fun getTextResourceByType(type: Int): Int {
            var item: PolicyTypeEnum? = null
            for (policy in PolicyTypeEnum.values()) {
                if (policy.type == type) {
                    item = policy
                    break
                }
            }
            return if (item == null) {
                0
            } else {
                item.textResource
            }
        }
    }
}
