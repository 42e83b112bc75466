package unnamed

import okhttp3.RequestBody

/** One ISAPI request of a device page: its path (from "ISAPI"), method, headers and body. */
data class IsapiRequestInput(
    val url: String,
    val method: String,
    val headers: Map<String, String>?,
    val body: RequestBody?
)
