package hik.common.os.aeskey

/**
 * The key material of the app's encrypted assets (the local servers' keystore and certificate).
 * It is hidden in the app and is not part of this build, so each call fails; the callers then go on
 * without the encrypted asset (the local web server stays plain HTTP, see HttpsConfigKt).
 */
object AesKey {
    @JvmStatic
    fun aesKey(): ByteArray = throw IllegalStateException(MISSING)

    @JvmStatic
    fun iv(): ByteArray = throw IllegalStateException(MISSING)

    @JvmStatic
    fun password(): CharArray = throw IllegalStateException(MISSING)

    private const val MISSING = "the key of the encrypted assets is not part of this build"
}
