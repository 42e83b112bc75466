/*
 * Reads the site id and the site's alarm receiving centre record from the launching intent, and
 * shows the record's company name as the title when it has one.
 */
package com.hikvision.hikconnect.convergence.page.service.arc

import android.app.Activity
import android.os.Bundle
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo

/** The alarm receiving centre of a site: extras "site_Arc_Info" (SiteArcInfo) and "site_id". */
class ArcInfoActivity : Activity() {
    var siteId: String? = null
        private set
    var arcInfo: SiteArcInfo? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        siteId = intent.getStringExtra("site_id")
        // A missing extra leaves arcInfo null, while an extra of another type throws
        // ClassCastException.
        arcInfo = intent.getSerializableExtra("site_Arc_Info") as SiteArcInfo?
        arcInfo?.companyName?.let { title = it }
    }
}
