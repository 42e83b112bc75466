package unnamed

/** The site info kept on the phone for one device: the same request as [DeviceSiteQuery]. */
typealias DeviceSiteInfoQuery = DeviceSiteQuery
