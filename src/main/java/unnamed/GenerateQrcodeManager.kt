package unnamed

/**
 * The one helper of the "generate a QR code" flow that the root screen opens; the settings page
 * makes it before it opens that flow.
 */
class GenerateQrcodeManager {
    companion object {
        /** The helper, once made (made under the class lock by its first user). */
        @JvmField
        var instance: GenerateQrcodeManager? = null
    }
}
