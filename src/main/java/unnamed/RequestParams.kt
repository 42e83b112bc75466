package unnamed

/**
 * Where and how the remote config chooser reaches the device: its address (base URL of its ISAPI),
 * serial and access token.
 */
data class RequestParams(val address: String, val deviceSerial: String, val token: String)
