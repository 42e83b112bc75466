package unnamed

import okhttp3.Request
import okhttp3.Response

/**
 * Records one HTTP exchange (response or failure).
 */
interface RequestRecorder {
    fun record(request: Request, response: Response?, th: Throwable?)
}
