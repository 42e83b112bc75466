package unnamed

/**
 * The web module the update container shows now: its name (the folder its files are served from)
 * and the parameters its page was opened with ("params" extra), which the page reads back as its
 * route parameters.
 */
object WebAssetConfig {
    @JvmStatic
    var moduleName: String = ""

    @JvmStatic
    var params: String = ""

    @JvmStatic
    val routeParam: String
        get() = params
}
