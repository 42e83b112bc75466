package unnamed

import android.content.Context

/** A list with a "select all" switch: its rows and the key its selection is cached under. */
class SelectAllState(val context: Context, val key: String, val dataList: List<*>)
