/*
 * Data holder for one shared camera: channel, share flag, permissions and inviter name.
 */
package com.hikvision.hikconnect.reactnative.model

data class RNShareCameraInfo (
    var channelNo: Int,
    var isShared: Int,
    val cameraId: String?,
    val permission: Int,
    var extPermission: String?,
    var inviterName: String?
)
