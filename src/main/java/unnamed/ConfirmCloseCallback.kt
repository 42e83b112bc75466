package unnamed

/**
 * The user closed the download dialog (it dismisses itself): the caller goes on without the
 * update.
 */
class ConfirmCloseCallback(private val goOnNextPage: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        goOnNextPage.invoke(false)
    }
}
