package com.hikvision.hikconnect.playback.timebar.component.main_v2.widget

import java.util.Calendar
import unnamed.RecordCardInfo
import unnamed.SectionAdapter

/** One row of the record card list: an hour's header ([isHeader], [header]) or a record card ([data]). */
class RecordCardAdapterData(val data: RecordCardInfo?) : SectionAdapter.SectionItem {

    override var isHeader: Boolean = false

    /** The header's text (the hour, "HH:00"). */
    var header: String? = null

    /** Whether [time] lies within the card's record, ends included (never for a header). */
    fun isTimeInRecordFile(time: Calendar): Boolean {
        val card = data ?: return false
        val t = time.timeInMillis
        return t >= card.startTimeMillis && t <= card.stopTimeMillis
    }
}
