package com.hikvision.hikconnect.gateway.box.data

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt

/** A camera channel of a gateway sub-device as the camera lists and the player see channels. */
class AgencyCameraInfoEx(cameraInfoExt: CameraInfoExt) : CameraInfoEx(cameraInfoExt)
