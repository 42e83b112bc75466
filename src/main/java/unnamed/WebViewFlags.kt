package unnamed

/** Switch set off while a web module page is shown by the update container. */
object WebViewFlags {
    @JvmStatic
    var enabled: Boolean = true
}
