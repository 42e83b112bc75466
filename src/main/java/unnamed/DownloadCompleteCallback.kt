package unnamed

/**
 * The module is in place: the caller goes on with an updated module.
 */
class DownloadCompleteCallback(private val goOnNextPage: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        goOnNextPage.invoke(true)
    }
}
