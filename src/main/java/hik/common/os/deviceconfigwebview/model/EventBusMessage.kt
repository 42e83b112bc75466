/*
 * Pairs a resource type with its download state for event delivery.
 */
package hik.common.os.deviceconfigwebview.model

import androidx.annotation.Keep
import unnamed.DownloadEvent

@Keep
data class EventBusMessage(val resourceType: String, val state: DownloadEvent)
