package com.hikvision.hikconnect.library.view.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.widget.ListAdapter
import android.widget.ListView

/**
 * A list whose adapter tells which row types are section headers ([PinnedSectionListAdapter]).
 * Here the headers scroll with the rows; no header is held at the top.
 */
class PinnedSectionListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs) {

    interface PinnedSectionListAdapter : ListAdapter {
        /** True for the row type of the section headers. */
        fun isItemViewTypePinned(viewType: Int): Boolean
    }
}
