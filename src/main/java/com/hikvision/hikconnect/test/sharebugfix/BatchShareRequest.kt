package com.hikvision.hikconnect.test.sharebugfix

import androidx.annotation.Keep

/**
 * The body of a batch change of share permissions (the share-fix tool's request), sent as JSON. The tool builds
 * none from the share list yet, so it carries no fields of its own.
 */
@Keep
class BatchShareRequest
