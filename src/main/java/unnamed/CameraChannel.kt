package unnamed

/** A camera (channel) of a device; one type under the names the parts give it. */
typealias CameraChannel = com.hikvision.hikconnect.routertemp.api.model.ICameraInfo
typealias ICameraInfo = com.hikvision.hikconnect.routertemp.api.model.ICameraInfo
