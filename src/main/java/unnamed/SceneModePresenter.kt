package unnamed

/**
 * Reads the current scene of the device under [sceneKey] in [requestCount] requests; each request that ends
 * (SceneModeObserver) bumps [finishedCount], and once all have ended [onAllFinished] runs.
 */
class SceneModePresenter(val sceneKey: String, private val requestCount: Int, private val onAllFinished: () -> Unit) {

    var finishedCount = 0

    fun onRequestFinished() {
        if (finishedCount == requestCount) onAllFinished()
    }
}
