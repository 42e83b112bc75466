package unnamed

/** The app's version name, from its package (empty if it can't be read). */
object AppVersionHolder {

    val versionName: String
        get() = runCatching {
            val context = AppContextHolder.context
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
}
