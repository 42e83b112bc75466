package unnamed

/** Thread helpers (runOnUiThread...) of utilcode. */
typealias ThreadUtils = com.blankj.utilcode.util.ThreadUtils
