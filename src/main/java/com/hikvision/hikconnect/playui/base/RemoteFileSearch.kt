/*
 * Fetches and holds the recorded-video list of one device channel for one calendar day, stored per
 * numeric record type, and maps times of that day to and from x positions on a timeline.
 * searchByHttp pages through an HTTP records endpoint, converts each record with toRemoteFileInfo,
 * then, locked on the instance, replaces the type-0 list with every record and the type-1 list
 * with the timing ones. It then logs a search report and caches the instance under serial, channel
 * and day. Readers lock the same instance, and the aborted flag is checked before each page and
 * again before storing.
 */
package com.hikvision.hikconnect.playui.base

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.app.api.arouter.ApplicationService
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.utils.JsonUtils
import com.hikvision.hikconnect.ysplayer.api.model.playback.IPlaybackFile
import com.hikvision.hikconnect.ysplayer.api.model.playback.PlayCloudFile
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import com.ys.yslog.YsLog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.http.GET
import retrofit2.http.Query

import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.AppVersionHolder
import unnamed.Call2
import unnamed.SearchRecordLog

/**
 * 远程文件查询
 *
 */
class RemoteFileSearch private constructor(
        var deviceSerial: String,
        var channelNo: Int,
        date: Date
) {

    /**
     * searchByHttp reads this before each page and after paging; once set, nothing is stored and
     * the result lists keep their previous contents.
     */
    var aborted: Boolean = false
    var pending: Boolean = false
    /** Set once a search of this channel and day has succeeded. */
    var searched: Boolean = false
    /**
     * Both bounds are set in init from the constructor date; they form the request window and the
     * zero point of the timeline mapping.
     */
    var dayStart: Calendar
    var dayEnd: Calendar

    val cloudFiles = FileRecordInfo<PlayCloudFile>(date = date, recordType = 10)
    private var files0 = FileRecordInfo<RemoteFileInfo>(date, 0)
    private var files3 = FileRecordInfo<RemoteFileInfo>(date, 3)
    private var files4 = FileRecordInfo<RemoteFileInfo>(date, 4)
    private var files2 = FileRecordInfo<RemoteFileInfo>(date, 2)
    private var files1 = FileRecordInfo<RemoteFileInfo>(date, 1)
    /** The records of the chosen record types merged into one list, for the record filter. */
    val filterRecordInfo = FileRecordInfo<RemoteFileInfo>(date, -1)

    /**
     * May be null, in which case reportSearch falls back to DEFAULT_BUILD_NUMBER.
     */
    private val appService: ApplicationService? = ARouter.getInstance().navigation(ApplicationService::class.java)
    /**
     * Read only on the first report, then reused.
     */
    private val versionName: Lazy<String> = lazy { AppVersionHolder.versionName }

    /**
     * Type codes 0 to 4 each have their own list; any other code gives null, which every caller
     * here treats as no records by skipping it.
     */
    fun recordInfo(recordType: Int): RemoteFileSearch.FileRecordInfo<RemoteFileInfo>? {
        return when (recordType) {
            0 -> files0
            2 -> files2
            3 -> files3
            4 -> files4
            1 -> files1
            else -> null
        }
    }

    /**
     * HOUR_OF_DAY is set after AM_PM, so the hour of day decides; the result is 00:00:00 and
     * 23:59:59 of the given date.
     */
    init {
        dayStart = Calendar.getInstance().apply { time = date }.also {
            it[Calendar.AM_PM] = Calendar.AM
            it[Calendar.HOUR_OF_DAY] = 0
            it[Calendar.MINUTE] = 0
            it[Calendar.SECOND] = 0
        }
        dayEnd = Calendar.getInstance().apply { time = date }.also {
            it[Calendar.AM_PM] = Calendar.AM
            it[Calendar.HOUR_OF_DAY] = 23
            it[Calendar.MINUTE] = 59
            it[Calendar.SECOND] = 59
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees later updateData calls and the lock
     * guards only the lookup.
     */
    fun type0Files(): MutableList<RemoteFileInfo> {
        synchronized(this) {
            return files0.records
        }
    }

    /**
     * Copies under the lock, so a concurrent updateData cannot change the result; an unknown type
     * gives an empty list.
     */
    fun filesOfType(type: Int): MutableList<RemoteFileInfo> {
        val result = mutableListOf<RemoteFileInfo>()
        synchronized(this) {
            recordInfo(type)?.let {
                result.addAll(it.records)
            }
        }
        return result
    }

    /**
     * Concatenates in typeArray order; a type listed twice adds its records twice, unlike
     * filesByTypeMap which deduplicates.
     */
    fun filesOfTypes(typeArray: List<Int>): MutableList<RemoteFileInfo> {
        val result = mutableListOf<RemoteFileInfo>()
        synchronized(this) {
            typeArray.forEach {
                recordInfo(it)?.let { info ->
                    result.addAll(info.records)
                }
            }
        }
        return result
    }

    /**
     * @param typeArray  null查所有的
     */
    fun filesByTypeMap(typeArray: List<Int>?): HashMap<Int, MutableList<RemoteFileInfo>> {
        // With null only type 0 is returned, which searchByHttp fills with every record; the map
        // values are the live lists.
        val result = HashMap<Int, MutableList<RemoteFileInfo>>()
        synchronized(this) {
            if (typeArray == null) {
                recordInfo(0)?.let {
                    result[0] = it.records
                }
            } else {
                typeArray.toHashSet().forEach {
                    recordInfo(it)?.let { info ->
                        result[it] = info.records
                    }
                }
            }
        }
        return result
    }

    fun positionOf(time: Long, maxX: Int, lineLength: Float): Float {
        // Linear map of the day onto the usable width. Example: maxX 1000, lineLength 40, time at
        // 12:00 gives 960 * 43200000 / 86400000 = 480.
        return (maxX - lineLength) * (time - dayStart.timeInMillis) / 86400000L//86400*1000
    }

    /** The cloud records found (a copy), as the record card list reads them. */
    val cloudSearchResult: CloudSearchResult
        get() = CloudSearchResult(ArrayList(cloudFiles.records))

    class CloudSearchResult(val cloudFiles: List<PlayCloudFile>) {
        val infoList: List<PlayCloudFile>
            get() = cloudFiles
    }

    /** The cloud records found, as the playback start reads them. */
    val searchResult: CloudSearchResult
        get() = cloudSearchResult

    /**
     * getFilesByType, getFileRecordInfo and getFiles just forward to filesOfTypes, recordInfo and
     * filesOfType.
     */
    fun getFilesByType(typeArray: List<Int>): List<RemoteFileInfo> = filesOfTypes(typeArray)

    /** The record card list's names of filesByTypeMap, recordInfo and filesOfType. */
    fun getTypedFiles(typeArray: List<Int>?): HashMap<Int, MutableList<RemoteFileInfo>> = filesByTypeMap(typeArray)

    fun getFileRecordInfo(recordType: Int): FileRecordInfo<RemoteFileInfo>? = recordInfo(recordType)

    fun getFiles(type: Int): MutableList<RemoteFileInfo> = filesOfType(type)

    fun hasCloudFiles(): Boolean {
        return cloudFiles.records.isNotEmpty()
    }

    /**
     * Returns true when at least one of the five typed lists has records.
     */
    fun anyTypeEmpty(): Boolean {
        return !files0.isEmpty() || !files3.isEmpty() || !files4.isEmpty()
                || !files1.isEmpty() || !files2.isEmpty()
    }

    /**
     * Inverse of positionOf. Example: x 480, maxX 1000, lineWidth 40 gives 43200000 ms after
     * dayStart, i.e. 12:00. Results past dayEnd are clamped to dayEnd; a negative x is not
     * clamped.
     */
    fun calendarAt(x: Int, maxX: Float, lineWidth: Float): Calendar {
        val d = dayStart.timeInMillis + (x * 86400000L / (maxX - lineWidth)).toLong()//86400*1000
        return Calendar.getInstance().also {
            if (d > dayEnd.timeInMillis) {
                it.timeInMillis = dayEnd.timeInMillis
            } else {
                it.timeInMillis = d
            }
        }
    }

    /**
     * searchByHttp passes state 0 when records were found, 3 when none, 2 when aborted and -1 on
     * an exception.
     */
    fun reportSearch(deviceSerial: String, channelNo: Int, startTime: Long, state: Int) {
        val now = System.currentTimeMillis()
        val hardwareCode = AppContextHolder.instance.hardwareCode()
        val buildNumber = appService?.getBuildNumber() ?: DEFAULT_BUILD_NUMBER
        val version = versionName.value
        YsLog.log(JsonUtils.toJson(SearchRecordLog(
                deviceSerial, channelNo, startTime, now, state, 1, hardwareCode, buildNumber, version
        )))
    }

    /**
     * Keeps its records sorted by start time ascending and stamps lastUpdateTime on each change;
     * the recordType argument is not stored.
     */
    class FileRecordInfo<T : IPlaybackFile>(val date: Date, recordType: Int) {

        var lastUpdateTime: Long = -1L
        val records: ArrayList<T> = ArrayList()

        /** The record card list's name of records. */
        val files: ArrayList<T>
            get() = records

        /**
         * Appends then re-sorts the whole list; records already present are not removed, so
         * repeated data is kept twice.
         */
        fun addData(data: List<T>) {
            records.addAll(data)
            if (records.size > 1) {
                records.sortWith(kotlin.Comparator { o1, o2 ->
                    o1.startTime().timeInMillis.compareTo(o2.startTime().timeInMillis)
                })
            }
            lastUpdateTime = System.currentTimeMillis()
        }

        /**
         * Replaces the contents rather than appending, so a repeated search does not duplicate
         * records.
         */
        fun updateData(data: List<T>) {
            records.clear()
            records.addAll(data)
            if (records.size > 1) {
                records.sortWith(kotlin.Comparator { o1, o2 ->
                    o1.startTime().timeInMillis.compareTo(o2.startTime().timeInMillis)
                })
            }
            lastUpdateTime = System.currentTimeMillis()
        }

        fun isEmpty(): Boolean = records.isEmpty()

        /**
         * Compares yyyyMMdd of the given time with today in the default time zone; the lock is
         * needed because the shared SimpleDateFormat is not thread-safe.
         */
        fun isSameDay(timeMillis: Long): Boolean {
            return synchronized(dayFormat) { dayFormat.format(Date(timeMillis)) == dayFormat.format(Date()) }
        }

        /**
         * True for a past day whose non-empty list was already loaded today; with lastUpdateTime
         * still -1 it is never stale.
         */
        fun isStale(): Boolean {
            return !records.isEmpty() && !isSameDay(date.time) && isSameDay(lastUpdateTime)
        }

    }

    interface SearchCallback {

        fun onStart()

        fun onFilesLoaded(files: ArrayList<RemoteFileInfo>)

        fun isAborted(): Boolean
    }

    /**
     * Each page asks for up to 50 records; Retrofit leaves a null recordType out of the query.
     */
    interface RecordFileApi {
        @GET("/v3/streaming/records")
        fun searchRecords(
                @Query("deviceSerial") deviceSerial: String,
                @Query("channelNo") channelNo: Int,
                @Query("startTime") startTime: String,
                @Query("stopTime") stopTime: String,
                @Query("size") size: Int,
                @Query("recordType") recordType: Int?
        ): Call2<RecordFileInfoResponse>
    }

    class RecordFileInfoResponse : BaseRespV3(), ProguardFree {

        var records: MutableList<RecordFile>? = null
        var isFinished: String? = null

        /**
         * Any value other than exactly "FALSE", including null, counts as finished, which ends the
         * paging loop.
         */
        fun isFinish(): Boolean = isFinished != "FALSE"

        inner class RecordFile : ProguardFree {

            var type: String? = null
            var channelType: String? = null
            var begin: String? = null
            var end: String? = null

        }
    }

    companion object {
        private val dayFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        /**
         * Key is serial-channel-yyyyMMdd, so a later search of the same channel and day replaces
         * the earlier entry.
         */
        private val instanceCachePool = object : HashMap<String, RemoteFileSearch>() {}

        /**
         * Always builds a new instance; the cache pool is not consulted.
         */
        fun newInstance(deviceSerial: String, channelNo: Int, date: Date): RemoteFileSearch {
            return RemoteFileSearch(deviceSerial, channelNo, date)
        }

        fun cacheInstance(instance: RemoteFileSearch) {
            instanceCachePool.put(
                    "${instance.deviceSerial}-${instance.channelNo}-${synchronized(dayFormat) { dayFormat.format(instance.dayStart.time) }}",
                    instance
            )
        }

        private const val DEFAULT_BUILD_NUMBER = 55

        /** Told of each device search result. */
        @JvmStatic
        var resultListener: ((RemoteFileSearch) -> Unit)? = null

        /**
         * Does nothing when listener is null.
         */
        @JvmStatic
        fun dispatchResult(listener: ((RemoteFileSearch) -> Unit)?, search: RemoteFileSearch) {
            listener?.invoke(search)
        }

        /**
         * 查询视频文件
         */
        @JvmStatic
        fun searchByHttp(instance: RemoteFileSearch, deviceSerial: String, channelNo: Int, type: Int?,
                         searchPos: Int) {
            // A past day already loaded today is left as is: no request and no report.
            if (instance.recordInfo(0)?.isStale() == true) {
                return
            }

            val callback = instance

            // The pattern uses "!" as a placeholder that is swapped for "T" after formatting,
            // giving yyyy-MM-ddTHH:mm:ss strings.
            val sdf = SimpleDateFormat("yyyy-MM-dd!HH:mm:ss", Locale.US)
            var startTime = sdf.format(callback.dayStart.time)
            startTime = startTime?.replace("!", "T")
            var stopTime = sdf.format(callback.dayEnd.time)
            stopTime = stopTime?.replace("!", "T")
            AppLogger.logDebug("RemoteFileSearch", "Search record by http,start device=$deviceSerial, channelNo=$channelNo,"
                    + " startTime=$startTime, stopTime=$stopTime type=null"
            )
            val start = System.currentTimeMillis()
            try {
                val files0 = mutableListOf<RemoteFileInfo>()
                var isFinished: Boolean
                // Paging ends when the server reports finished, a page is empty, the search is
                // aborted or the last record has no end time.
                do {
                    // An abort here returns without a report; an abort after a page is reported as
                    // state 2 below.
                    if (callback.aborted) {
                        AppLogger.logDebug("RemoteFileSearch", "Search record by http, abort 1")
                        return
                    }
                    // each page starts where the previous page ended
                    val response = RetrofitFactory.createV3()
                            .create(RecordFileApi::class.java)
                            .searchRecords(deviceSerial, channelNo, startTime, stopTime, 50, null)
                            .execute()
                    val records = response.records
                    if (!records.isNullOrEmpty()) {
                        AppLogger.logDebug("RemoteFileSearch", "Search record by http, records size=" +
                                "${records.size}")
                        records.forEach {
                            // The converter is a member extension, so it needs the instance as
                            // receiver; records it cannot parse come back null and are dropped.
                            with(callback) { it.toRemoteFileInfo() }?.also { info ->
                                files0.add(info)
                            }
                        }
                    } else {
                        AppLogger.logError("RemoteFileSearch", "Search record by http, no records")
                    }
                    AppLogger.logDebug(
                            "RemoteFileSearch", "Search record by http, response finish=" +
                            "${response.isFinish()}"
                    )
                    isFinished = response.isFinish() || records.isNullOrEmpty() || callback.aborted
                    var stop: String? = null
                    if (!isFinished) {
                        // records is non-empty here, since an empty page already set isFinished.
                        stop = records?.get(records.size - 1)?.end
                        if (stop.isNullOrEmpty()) {
                            isFinished = true
                        } else {
                            startTime = stop
                        }
                    }
                    AppLogger.logDebug("RemoteFileSearch", "Search record by http, polling request isFinished=$isFinished")
                } while (!isFinished)
                // If aborted during the last page, the fetched records are discarded.
                if (!callback.aborted) {
                    // Holding the lock across both updates means a locked reader never sees the
                    // new type-0 list beside the old type-1 list.
                    synchronized(instance) {
                    instance.recordInfo(0)?.also {
                        it.updateData(files0)
                    }
                    // records whose file type is 1 (TIMING)
                    instance.recordInfo(1)?.also {
                        val files1 = mutableListOf<RemoteFileInfo>()
                        for (ff in files0) {
                            if (ff.fileType == 1) {
                                files1.add(ff)
                            }
                        }
                        it.updateData(files1)
                    }
                    }
                    // files0 is never null, so this only checks for emptiness, which selects state
                    // 0 or 3.
                    val hasRecords = !files0.isNullOrEmpty()
                    callback.reportSearch(deviceSerial, channelNo, start, if (hasRecords) 0 else 3)
                    AppLogger.logDebug("RemoteFileSearch", "Search record by http, all file get finish, " +
                            "records size=${files0.size}")
                    // Only completed, non-aborted searches are cached.
                    cacheInstance(instance)
                } else {
                    callback.reportSearch(deviceSerial, channelNo, start, 2)
                    AppLogger.logDebug("RemoteFileSearch", "Search record by http, abort 2")
                }
            } catch (ex: Exception) {
                // Any failure while paging leaves the stored lists untouched and is reported as
                // state -1.
                callback.reportSearch(deviceSerial, channelNo, start, -1)
                AppLogger.error("RemoteFileSearch", "Search record by http, on error", ex)
            }
        }

        /**
         * Never returns 0: an earlier lhs gives -1, and an equal or later start gives 1, so it
         * sorts ascending by start.
         */
        @JvmStatic
        fun compareCloudFiles(lhs: PlayCloudFile, rhs: PlayCloudFile): Int {
            if (rhs.startMillis - lhs.startMillis > 0) {
                return -1
            }
            return 1
        }
    }

    /**
     * Returns null when a time is missing or does not match yyyy-MM-ddTHH:mm:ss, because
     * SimpleDateFormat.parse throws and the exception is caught.
     */
    fun RecordFileInfoResponse.RecordFile.toRemoteFileInfo(): RemoteFileInfo? {
        val record = this
        return try {
            val fileInfo = RemoteFileInfo().apply {
                // "ALARM" and any unrecognised type both map to 0; only "TIMING" maps to 1, the
                // type searchByHttp copies into list 1.
                fileType = when (record.type) {
                    "ALARM" -> 0
                    "TIMING" -> 1
                    else -> 0
                }
                startTime = Calendar.getInstance().also { st ->
                    val sdf = SimpleDateFormat("yyyy-MM-dd!HH:mm:ss", Locale.US)
                    // The "T" is swapped for "!" so that the same placeholder pattern used for the
                    // request can parse the server's text.
                    st.time = sdf.parse(record.begin?.replace("T", "!"))
                }
                stopTime = Calendar.getInstance().also { et ->
                    val sdf = SimpleDateFormat("yyyy-MM-dd!HH:mm:ss", Locale.US)
                    et.time = sdf.parse(record.end?.replace("T", "!"))
                }
            }
            fileInfo
        } catch (e: Exception) {
            null
        }

    }
}
