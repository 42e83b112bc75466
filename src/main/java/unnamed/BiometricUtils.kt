package unnamed

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/** What the phone offers for signing in by biometrics. */
object BiometricUtils {

    /** The phone has a fingerprint sensor and a fingerprint enrolled. */
    @JvmStatic
    fun isFingerprintAvailable(): Boolean {
        val manager = FingerprintManagerCompat.from(AppContextHolder.getInstance().context)
        return manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    }
}
