package unnamed

/**
 * The share-relation prompts of the India region (a share whose permissions must be confirmed again).
 * [transferModalAtIndia] is whether the transfer prompt is showing; the share pages set and read it.
 */
object SharePromptManager {

    @JvmStatic
    var transferModalAtIndia: Boolean = false

    /**
     * Gives [callback] the error code of the pending prompt of [type], or null when there is none. The
     * request that asks the server for these prompts is not part of this build, so none is pending.
     */
    @JvmStatic
    fun fetchRelationPrompt(type: Int, callback: (String?) -> Unit) {
        callback(null)
    }

    /** Answers a pending prompt with [errCode]: its transfer prompt is showing from now on. */
    @JvmStatic
    fun handleRelationPrompt(errCode: String, callback: (Boolean) -> Unit) {
        transferModalAtIndia = true
        callback(true)
    }
}
