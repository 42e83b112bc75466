package unnamed

/** The camera a live window plays, under the name the ring page's live component uses. */
typealias CameraDeviceInfo = CameraInfo2
