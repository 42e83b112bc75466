package unnamed

/** The signed-in user's cached info: the user manager (`UserInfoCache.instance.currentUser()`). */
typealias UserInfoCache = UserManager
