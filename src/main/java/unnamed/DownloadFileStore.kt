package unnamed

import android.content.SharedPreferences

/** Where the versions (md5, update time, version) of the downloaded resources are kept. */
class DownloadFileStore(val preferences: SharedPreferences)

/** [ResourceInfo.md5] under the getter name the download callback reads it by. */
fun hik.common.os.commondownload.ResourceInfo.getMd5(): String = md5
