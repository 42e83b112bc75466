/*
 * Five download states: started, no update found, cancelled, succeeded, failed.
 */
package hik.common.os.commondownload

import androidx.annotation.Keep

/**
 * Download status
 */

@Keep
enum class DownloadStatus {
    START,
    CHECK_NO_UPDATE,
    CANCEL,
    SUCCESS,
    FAILED
}
