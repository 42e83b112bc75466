package unnamed

import hik.common.os.commondownload.DownloadOption

/**
 * The address a resource download of [option] starts from: the e-tag check goes to the base
 * address itself, a resource to its folder below it.
 */
fun AppHelpers.getDownloadUrl(option: DownloadOption, resourceType: String, isETag: Boolean): String =
    if (isETag || resourceType.isEmpty()) option.baseUrl
    else WebModuleUpdater.moduleUrl(option.baseUrl, resourceType)
