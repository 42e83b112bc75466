// Stands in for the Flurry analytics SDK's session report base (not served): a report on one session,
// of the type its subclass names.
package unnamed

import com.flurry.sdk.jg
import com.flurry.sdk.ji

abstract class BaseSessionReport(val session: jg) {
    abstract fun getReportType(): ji
}
