package unnamed

/** Runs a [DevicePolicyRequester]; its listener gets the answer on the main thread. */
typealias DevicePolicyRunnable = DevicePolicyRequester.ExecuteRunnable
