/*
 * Searches one device channel's recordings over HTTP by paging through GET /v3/streaming/records,
 * with up to 50 entries per page, and turns each entry into a RemoteFileInfo. After each page,
 * searchByHttp moves the start time to the last record's end, until the server reports it is
 * finished or a page comes back empty. The isStopped lambda, backed by the volatile stopped flag,
 * lets another thread cancel the search, which then returns an empty list. The companion helpers
 * serve a caller that runs several record types at once. queryRecords runs one type, success adds
 * results and counts a shared CountDownLatch down by one, and failure or completion drains the
 * latch so waiting threads wake.
 */
package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CountDownLatch
import retrofit2.http.GET
import retrofit2.http.Query

class RecordSearcher(
    // 设备序列号
    val deviceSerial: String,
    // 通道号
    val channelNo: Int,
    // 需要查询的录像事件类型集合
    val targetEventType: ArrayList<Int>,
    // 开始时间
    val startTime: Calendar,
    // 结束时间
    val endTime: Calendar
) {
    companion object {
        /**
         * Any exception becomes an empty list; searchByHttp itself already turns request errors
         * into a partial result.
         */
        fun queryRecords(searcher: RecordSearcher, recordType: Int): List<RemoteFileInfo> {
            return try {
                searcher.searchByHttp(searcher.deviceSerial, searcher.channelNo, searcher.startTime, searcher.endTime, recordType) { searcher.stopped }
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Counts down exactly once per successful record-type query, after its records are added
         * to the shared result.
         */
        fun onSearchSuccess(result: ArrayList<RemoteFileInfo>, lock: CountDownLatch, searcher: RecordSearcher, record: List<RemoteFileInfo>) {
            result.addAll(record)
            lock.countDown()
            searcher.logSearch("onSuccess >>>>> result=${record.size}, type=${record.firstOrNull().toString()}")
        }

        fun onSearchFailed(lock: CountDownLatch, searcher: RecordSearcher, it: Throwable) {
            // Counts down the whole remaining count, so the latch reaches zero and any await
            // returns at once; one failure ends the wait for every type.
            val residue = lock.count
            for (i in 0 until residue) {
                lock.countDown()
            }
            searcher.logSearch("onFailed ${it.message}")
        }

        /**
         * Also drains the latch to zero, so completion releases waiters even if some types never
         * reported.
         */
        fun onAllRecordsFinished(lock: CountDownLatch, searcher: RecordSearcher, result: ArrayList<RemoteFileInfo>) {
            val residue = lock.count
            for (i in 0 until residue) {
                lock.countDown()
            }
            searcher.logSearch("All record reqeust finished >>>>> result=${result.size}")
        }
    }

    /**
     * Volatile so that a write from another thread is seen by the isStopped check in the paging
     * loop.
     */
    @Volatile
    var stopped = false
    var pendingRequest: RequestHandle? = null
    val tag = "SearchRecord_ERH"

    fun searchByHttp(
        deviceSerial: String,
        channelNo: Int,
        startTime: Calendar,
        stopTime: Calendar,
        recordType: Int?,
        isStopped: () -> Boolean
    ): List<RemoteFileInfo> {
        // The "!" placeholder is swapped for "T" afterwards, giving local time as
        // yyyy-MM-ddTHH:mm:ss with no zone.
        var format = SimpleDateFormat("yyyy-MM-dd!HH:mm:ss", Locale.US)
        // from is a var because each page moves it forward; to stays fixed for the whole search.
        var from = format.format(startTime.time).replace("!", "T")
        val to = format.format(stopTime.time).replace("!", "T")
        AppLogger.logDebug(tag, "Search record by http,start , [$deviceSerial-$channelNo:$recordType]>>>[$from-$to]")
        val fileList: ArrayList<RemoteFileInfo> = arrayListOf()
        while (true) {
            val start = from
            val stop = to
            val response: RemoteFileSearch.RecordFileInfoResponse
            try {
                response = RetrofitFactory.getRetrofit().create(RecordSearchApi::class.java)
                    .searchRecordFiles(
                        deviceSerial = deviceSerial,
                        channelNo = channelNo,
                        startTime = start,
                        stopTime = stop,
                        size = 50,
                        recordType = recordType
                    ).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logError(tag, "Search record by http, error{${e.message}}, [$deviceSerial-$channelNo:$recordType]>>>[$start-$stop]")
                // A request error returns the records gathered from earlier pages, not an empty
                // list.
                return fileList
            }
            val records = response.records
            if (records != null && records.isNotEmpty()) {
                AppLogger.logDebug(tag, "Search record by http, records size=${records.size}")
                with(fileList) {
                    // An entry whose begin or end is null or unparseable throws inside the try and
                    // is dropped by mapNotNull.
                    addAll(records.mapNotNull { file ->
                        try {
                            RemoteFileInfo().apply {
                                // "ALARM" maps to 0 and "TIMING" maps to 1; any other type string
                                // also maps to 0.
                                fileType = if (file.type == "ALARM") {
                                    0
                                } else if (file.type == "TIMING") {
                                    1
                                } else {
                                    0
                                }
                                format =  SimpleDateFormat("yyyy-MM-dd!HH:mm:ss", Locale.US)
                                this.startTime = Calendar.getInstance().apply {
                                    // The server's "T" is turned back into "!" so the same pattern
                                    // can parse it, in the default time zone.
                                    time = format.parse(file.begin?.replace("T", "!")!!)
                                }
                                this.stopTime = Calendar.getInstance().apply {
                                    time = format.parse(file.end?.replace("T", "!")!!)
                                }
                                // Records the requested type, or 0 when the search was not limited
                                // to one type.
                                rawType = recordType ?: 0
                            }
                        } catch (e: Exception) {
                            null
                        }
                    })
                }
            } else {
                AppLogger.logError(tag, "Search record by http,[no records], [$deviceSerial-$channelNo:$recordType]>>>[$start-$stop]")
            }

            // Checked only after each page finishes, so a stop throws away even the pages already
            // gathered.
            if (isStopped.invoke()) {
                AppLogger.logError(tag, "Search record by http,[STOPPED], [$deviceSerial-$channelNo:$recordType]>>>[$start-$stop]")
                return emptyList()
            }
            AppLogger.logDebug(tag, "Search record by http, result=${fileList.size} finish=${response.isFinish()}, [$deviceSerial-$channelNo:$recordType]>>>[$start-$stop]")


            // Paging ends when the server says it is finished or when the page is null or empty.
            var isFinished = response.isFinish() || (records == null || records.isEmpty())
            if (!isFinished) {
                // The next page starts at the last record's end string, taken as-is in the
                // server's "T" form; a missing end would repeat the same window.
                val lastEnd = records?.get(records.size - 1)?.end
                if (lastEnd.isNullOrEmpty()) {
                    // Avoid infinite loop
                    isFinished = true
                } else {
                    from = lastEnd
                }
            }
            AppLogger.logDebug(tag, "Search record by http, polling request isFinished=$isFinished")
            if (isFinished) break
        }
        // from here is the start of the last page requested, not the original start time.
        AppLogger.logDebug(tag, "Search record by http, response finished result(${fileList.size}, [$deviceSerial-$channelNo:$recordType]>>>[$from-$to]")
        return fileList
    }

    fun logSearch(s: String) {
        // Logs the times given to the constructor, not the arguments of a particular searchByHttp
        // call.
        AppLogger.logDebug(tag, "$s, [$deviceSerial-$channelNo" + "]>>>[${startTime.time}-${endTime.time}]")
    }

    interface RecordSearchApi {
        @GET("/v3/streaming/records")
        fun searchRecordFiles(
            @Query("deviceSerial") deviceSerial: String,
            @Query("channelNo") channelNo: Int,
            @Query("startTime") startTime: String,
            @Query("stopTime") stopTime: String,
            @Query("size") size: Int,
            @Query("recordType") recordType: Int?
        ): Call2<RemoteFileSearch.RecordFileInfoResponse>
    }
}
