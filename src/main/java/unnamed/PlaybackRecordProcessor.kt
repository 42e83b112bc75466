/*
 * Searches the recordings of one camera channel over one day from one of three sources and stores
 * the results in the shared RemoteFileSearch: cloud files, a direct net SDK search on a local
 * device, or HTTP queries per event type. searchFileAsync starts a worker thread that runs
 * searchFileInternal. That method decides whether a fetch is still needed, calls searchFile for
 * the work of the chosen source, and reports progress to the handler as Message codes. On the HTTP
 * path, one query runs per event type, the thread waits on a latch, and event records are clipped
 * to the timing records they fall within. abort may be called from another thread; it shares this
 * object's monitor with sendMessage, so no message is posted once abort has returned.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.google.common.base.Optional
import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.cloud.CloudFile
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.arouter.api.IPlayerCommonApi
import com.hikvision.hikconnect.ysplayer.api.error.PlayerException
import com.hikvision.hikconnect.ysplayer.api.model.init.CameraParam
import com.hikvision.hikconnect.ysplayer.api.model.init.DeviceParam
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_FILECOND
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30
import com.hikvision.netsdk.NET_DVR_TIME

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CountDownLatch

/**
 * The handler is the only receiver of progress messages and is set to null by abort. fileSearch is
 * the shared search state that every branch reads its day range from and writes its results into.
 */
internal class PlaybackRecordProcessor(var handler: Handler?, private val fileSearch: RemoteFileSearch) {

    /**
     * Guarded by this object's monitor: it is written only inside abort's synchronized block and
     * read through the synchronized isAborted.
     */
    private var aborted = false

    private val logTag = "PlaybackRecordProcessor"

    /**
     * The searcher of the latest HTTP event search. It is stopped, and its pending request
     * cancelled, both when a newer HTTP search replaces it and in abort.
     */
    private var eventRequestHandler: RecordSearcher? = null

    /**
     * Looked up once per instance through ARouter. Every use goes through ?., so a null service
     * makes the conversions at the start of searchFileInternal fail with message 212, and makes
     * SDK error codes fall back to 0.
     */
    private val playerCommonApi =
        ARouter.getInstance().navigation(IPlayerCommonApi::class.java)

    private val fileTimeFormat = SimpleDateFormat("yyyyMMdd!HHmmss@", Locale.US)

    @Synchronized
    fun isAborted(): Boolean {
        return aborted
    }

    /**
     * NET_DVR_TIME months are one-based and Calendar months zero-based, so dwMonth 3 becomes
     * Calendar.MARCH (value 2). The calendar uses the default time zone.
     */
    private fun toCalendar(netDVRTime: NET_DVR_TIME): Calendar {
        return GregorianCalendar(
            netDVRTime.dwYear, netDVRTime.dwMonth - 1, netDVRTime.dwDay, netDVRTime.dwHour,
            netDVRTime.dwMinute, netDVRTime.dwSecond
        )
    }

    /**
     * Turns raw net SDK results into RemoteFileInfo in input order. Only files whose stop time is
     * at or after beginTime are kept.
     */
    private fun toRemoteFileInfos(
        data: List<NET_DVR_FINDDATA_V30>,
        beginTime: Calendar
    ): ArrayList<RemoteFileInfo> {
        val fileInfos: ArrayList<RemoteFileInfo> = ArrayList()
        for (findData in data) {
            val sTime = toCalendar(findData.struStartTime)
            val eTime = toCalendar(findData.struStopTime)
            // Skip files that ended before the search start.
            val isEffectiveTime = eTime.timeInMillis >= beginTime.timeInMillis
            if (isEffectiveTime) {
                val recordFile = RemoteFileInfo()
                recordFile.fileSize = findData.dwFileSize
                // The type code is inverted: a byFileType of 0 gives fileType 1, and any other
                // value gives 0.
                recordFile.fileType = if (findData.byFileType.toInt() == 0) 1 else 0
                recordFile.startTime = sTime
                recordFile.stopTime = eTime
                fileInfos.add(recordFile)
            }
        }
        return fileInfos
    }

    /**
     * Runs the search on a new thread and reports whether it succeeded to [function].
     */
    public fun searchFileAsync(
        pwd: String?,
        isCloud: Boolean,
        device: DeviceInfoEx,
        channel: CameraInfoEx,
        events: ArrayList<Int>?,
        function: ((Boolean) -> Unit)?
    ) {
        // The callback runs on this worker thread, not on the handler's thread. True only means
        // that no exception escaped searchFileInternal. Failures it handles itself are reported as
        // message 212, and it then returns normally.
        Thread {
            try {
                searchFileInternal(pwd, isCloud, device, channel, events)
                function?.invoke(true)

            } catch (e: Exception) {
                AppLogger.debugWithThrowable(logTag, "searchFileInternal on error", e)
                function?.invoke(false)
            }
        }.start()

    }

    private fun searchFileInternal(
        pwd: String?,
        isCloud: Boolean, device: DeviceInfoEx, channel: CameraInfoEx, events: ArrayList<Int>?
    ) {
        // The base for the elapsed milliseconds sent as the obj of messages 231 and 211.
        val startTime = System.currentTimeMillis()
        val search = fileSearch
        // && binds tighter than ||, so a fetch runs when the search has not yet succeeded, or when
        // it has no cloud files and none of its types is empty. Otherwise the cached result is
        // reused and only the messages below are sent.
        if (!search.searched || !search.hasCloudFiles() && !search.anyTypeEmpty()) {
            try {
                val d = playerCommonApi?.convertDevice(device)
                val c = playerCommonApi?.convertCamera(channel)
                if (d == null || c == null) {
                    // Message 212 is sent on every failure path of this block. arg1 carries an
                    // error code only when a PlayerException was caught.
                    sendMessage(212, 0, null)
                    return
                }

                // Sent before the search starts. obj holds the milliseconds spent so far, mostly
                // the two conversions.
                sendMessage(
                    231,
                    0,
                    System.currentTimeMillis() - startTime
                )

                val ret = searchFile(pwd, search, isCloud, d, c, events)
                if (ret) {
                    // Marks the search as done, so that a later call skips the fetch unless the
                    // second half of the condition above holds.
                    search.searched = true
                    AppLogger.logDebug(logTag, "search succeed")
                } else {
                    sendMessage(212, 0, null)
                    return
                }
            } catch (e: PlayerException) {
                // The PlayerException's error code goes out in arg1. This includes the code built
                // from the net SDK error when the file search could not be opened.
                sendMessage(212, e.errorCode, null)
                AppLogger.logDebug(logTag, "startRemotePlayBackTask: Thread exist!")
                return
            } catch (e: Exception) {
                sendMessage(212, 0, null)
                return
            }
            // Reached only after a successful search, because each failure path above returns
            // first.
            sendMessage(232, 0, null)
        }

        // Sends 211 with the total elapsed time when the source asked for has data: cloud files
        // for a cloud search, or an empty type for any other search. This also runs when the fetch
        // was skipped.
        if (isCloud && search.hasCloudFiles() || !isCloud && search.anyTypeEmpty()) {
            val loadTime = System.currentTimeMillis() - startTime
            sendMessage(211, 0, loadTime)
        }

        // Stop here if the search was aborted
        if (isAborted()) {
            AppLogger.logDebug(logTag, "startRemotePlayBackTask: Thread exist!")
            return
        }

        // Merge the records of types 2 and 1 for the record filter
        if (device.isSupportRecordFilter) {
            // Types 2 and 1 are merged into one list of non-overlapping records with
            // mergeRecordList, and this list replaces the filter data.
            val resultFileList = mergeRecordList(
                    search.filesOfTypes(
                        listOf(
                            2,
                            1
                        )
                    )
                )
            search.filterRecordInfo.updateData(resultFileList)
        }

    }

    @Throws(Exception::class)
    private fun searchFile(
        pwd: String?,
        search: RemoteFileSearch,
        isCloud: Boolean,
        device: DeviceParam,
        channel: CameraParam,
        events: ArrayList<Int>?
    ): Boolean {

        // Returns true on success and false when aborted or when the device login fails.
        // Exceptions, including the third cloud failure, propagate to searchFileInternal.
        AppLogger.logDebug(logTag, "searchFile")

        synchronized(this) {
            if (isAborted()) {
                return false
            }
        }
        val deviceSerial = device.deviceSerial
        val channelNo = channel.channelNo
        // Every branch searches the same day window, from dayStart to dayEnd, held by the shared
        // search.
        val startTime = search.dayStart
        val endTime = search.dayEnd
        if (isCloud) {
            if (!device.isLocal && device.supportCloud == 1) {
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // Cloud files are requested per day, so only the day of dayStart is sent,
                // formatted as year-month-day.
                val date = formatter.format(startTime.time)
                var count = 0
                // Retry until the search succeeds, is stopped, or fails for the third time
                while (true) {
                    // When the search is aborted, no attempt is made and the loop leaves through
                    // the break after this block.
                    if (!search.aborted) {
                        count++
                        try {
                            // There is no subscribeOn, so the pipeline runs on this worker thread
                            // and blockingFirst waits for it. Any error, including one from an
                            // absent result, makes blockingFirst throw and counts as one attempt.
                            val files = Observable
                                .create<Optional<List<CloudFile>>> {
                                    fetchCloudFiles(deviceSerial, channelNo, date, it)
                                }
                                .flatMap {
                                    wrapCloudFiles(it)
                                }
                                .map {
                                    sortCloudFiles(it)
                                }
                                .map {
                                    fillCoverPics(deviceSerial, channelNo, it)
                                }
                                .blockingFirst()

                            // fillCoverPics puts files that received a cover after the others, so
                            // the list is sorted again here before it is converted.
                            val playCloudFiles = files.map { it.transferPlayCloudFile() }
                                .sortedWith(CloudFileTimeComparator())
                                .toMutableList()
                            // Only a copy is sorted here; the list handed on keeps the order above.
                            playCloudFiles.toMutableList()
                                .sortWith(Comparator { lhs, rhs -> RemoteFileSearch.compareCloudFiles(lhs, rhs) })
                            search.cloudFiles.updateData(playCloudFiles)

                            // Caches the search only after its cloud files are stored, so the
                            // cached instance already holds them.
                            RemoteFileSearch.cacheInstance(search)
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // The first two failures are retried at once, without delay. The third
                            // exception is rethrown and ends up as message 212.
                            if (count >= 3) {
                                throw e
                            } else {
                                continue
                            }
                        }
                    }
                    break
                }
                AppLogger.logDebug(logTag, "cloud size->${search.cloudFiles.records.size}")
            }
            // When the device is local or does not support cloud, no fetch happens and the result
            // depends only on the abort flag.
            return !isAborted()
        } else if (device.isLocal) {
            AppLogger.logDebug(logTag, "search record file by netsdk")
            var isSuccess = true

            // The net SDK search runs only when the type 0 cache is missing or has a negative
            // lastUpdateTime. Otherwise isSuccess stays true and no login is made.
            val fileCache = search.recordInfo(0)
            if (fileCache == null || fileCache.lastUpdateTime < 0) {
                // return value listener
                val recordListener = RemoteFileCallback(search)

                val beginTime = startTime
                val iEndTime = endTime
                val iChannelNo = channel.channelNo
                // Each login is paired with the logout in the finally block, which also runs when
                // opening the search throws.
                device.login()
                try {
                    val loginID = device.loginId
                    // Login failed
                    if (-1 == loginID) {
                        recordListener.onSearchFailed()
                        isSuccess = false
                    } else {
                        val netSdk = HCNetSDK.getInstance()
                        // Collects the raw results until the search ends, and is converted once in
                        // toRemoteFileInfos.
                        val data: MutableList<NET_DVR_FINDDATA_V30> = LinkedList()
                        val netDvrFilecond = NET_DVR_FILECOND()
                        netDvrFilecond.lChannel = iChannelNo
                        netDvrFilecond.dwFileType = 0xff                // 0xff-all type
                        netDvrFilecond.dwIsLocked = 0xff                // 0xff-all file
                        netDvrFilecond.dwUseCardNo = 0
                        // searching time
                        netDvrFilecond.struStartTime.dwYear = beginTime[Calendar.YEAR]
                        // Calendar.MONTH is zero-based and the SDK month one-based, so January (0)
                        // is sent as 1.
                        netDvrFilecond.struStartTime.dwMonth = beginTime[Calendar.MONTH] + 1
                        netDvrFilecond.struStartTime.dwDay = beginTime[Calendar.DATE]
                        netDvrFilecond.struStartTime.dwHour = beginTime[Calendar.HOUR_OF_DAY]
                        netDvrFilecond.struStartTime.dwMinute = beginTime[Calendar.MINUTE]
                        netDvrFilecond.struStartTime.dwSecond = beginTime[Calendar.SECOND]
                        netDvrFilecond.struStopTime.dwYear = iEndTime[Calendar.YEAR]
                        netDvrFilecond.struStopTime.dwMonth = iEndTime[Calendar.MONTH] + 1
                        netDvrFilecond.struStopTime.dwDay = iEndTime[Calendar.DATE]
                        netDvrFilecond.struStopTime.dwHour = iEndTime[Calendar.HOUR_OF_DAY]
                        netDvrFilecond.struStopTime.dwMinute = iEndTime[Calendar.MINUTE]
                        netDvrFilecond.struStopTime.dwSecond = iEndTime[Calendar.SECOND]
                        // A result of -1 means the search could not be opened. The SDK's last
                        // error is then converted into the PlayerException's code, which is 0 when
                        // the service is missing.
                        val findFileID = netSdk.NET_DVR_FindFile_V30(device.loginId, netDvrFilecond)
                        if (-1 == findFileID) {
                            throw PlayerException(
                                playerCommonApi?.convertNetSdkError(netSdk.NET_DVR_GetLastError()) ?: 0
                            )
                        }
                        // Status 1000 appends the file and polls again, and 1002 waits 10 ms and
                        // polls again. 1001 closes the search, reports an empty list and leaves the loop. Any
                        // other status, or a cancelled listener, closes the search and reports the
                        // collected files.
                        while (true) {
                            // A cancelled listener skips polling and falls through to close the
                            // search with whatever was collected.
                            if (!recordListener.isAborted()) {
                                // Each poll needs a new structure, because the structure is stored
                                // in data when a file is returned.
                                val findData = NET_DVR_FINDDATA_V30()
                                val status = netSdk.NET_DVR_FindNextFile_V30(findFileID, findData)
                                when (status) {
                                    1000 -> {
                                        // get one file
                                        data.add(findData)
                                        continue
                                    }
                                    1001 -> {
                                        HCNetSDK.getInstance().NET_DVR_FindClose_V30(findFileID)
                                        recordListener.onFilesLoaded(ArrayList())
                                        break
                                    }
                                    1002 -> {
                                        try {
                                            Thread.sleep(10)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                        }
                                        continue
                                    }
                                }
                            }
                            HCNetSDK.getInstance().NET_DVR_FindClose_V30(findFileID)
                            recordListener.onFilesLoaded(toRemoteFileInfos(data, beginTime))
                            break
                        }
                        // Reached only on the logged-in path; it was set to false above only when
                        // the login failed.
                        isSuccess = true
                    }
                } finally {
                    device.logout()
                }
            }
            return isSuccess

        } else {
            AppLogger.logDebug(logTag, "search record file by http")
            // Without events, one untyped HTTP search covers the day. It is passed null as event
            // list and 0.
            if (events.isNullOrEmpty()) {
                RemoteFileSearch.searchByHttp(search, deviceSerial, channelNo, null, 0)
            } else {
                val eventTypes = arrayListOf<Int>()

                // Type 1 is left out and type 0 is always searched
                val splitEvents = events.toHashSet()
                val eventSet = hashSetOf<Int>()
                splitEvents.forEach {
                    if (it != 1) {
                        eventSet.add(it)
                    }
                }
                eventSet.add(0)

                eventTypes.addAll(eventSet)

                // Any earlier HTTP search is stopped before it is replaced, so two searchers never
                // share the field.
                eventRequestHandler?.apply {
                    logSearch("EventRequestHandler stopped.")
                    stopped = true
                    pendingRequest?.cancel()
                }

                val eventRequestHandler = RecordSearcher(
                    channel.deviceSerial,
                    channel.channelNo,
                    eventTypes,
                    search.dayStart,
                    search.dayEnd
                )
                this.eventRequestHandler = eventRequestHandler
                val tasks = arrayListOf<Observable<List<RemoteFileInfo>>>()
                val result = arrayListOf<RemoteFileInfo>()
                // One task per target event type. Each subscribes on requestScheduler, so the
                // queries can run at the same time.
                eventRequestHandler.targetEventType.forEach { event ->
                    val task = Observable.fromCallable {
                        RecordSearcher.queryRecords(eventRequestHandler, event)
                    }.run {
                        subscribeOn(AppSchedulers.requestScheduler)
                    }
                    tasks.add(task)
                }
                // One count per task. With no target types the count is 0, and await returns at
                // once.
                val countDownLatch = CountDownLatch(tasks.size)
                eventRequestHandler.pendingRequest?.cancel()
                // mergeDelayError holds back an error until the other tasks finish, so the other
                // types still deliver their results. doOnDispose drains the latch, so a disposed
                // subscription never leaves the worker blocked in await.
                eventRequestHandler.pendingRequest = Observable.mergeDelayError(tasks)
                    .subscribeOn(AppSchedulers.resultScheduler)
                    .doOnDispose { while (countDownLatch.count > 0) countDownLatch.countDown() }
                    .subscribe(
                        {
                            RecordSearcher.onSearchSuccess(
                                result,
                                countDownLatch,
                                eventRequestHandler,
                                it
                            )
                        },

                        {
                            RecordSearcher.onSearchFailed(
                                countDownLatch,
                                eventRequestHandler,
                                it
                            )
                        },

                        {
                            RecordSearcher
                                .onAllRecordsFinished(countDownLatch, eventRequestHandler, result)
                        }
                    ).let { RequestHandle(it::dispose) }
                // Blocks this worker thread until every task has counted down or the subscription
                // is disposed.
                countDownLatch.await()
                // A stopped search was released by its dispose; its partial result is not kept.
                if (eventRequestHandler.stopped) return false

                // Records with isEvent false count as timing records, the others as events. They
                // are split in two passes over the same result.
                val timingRecords = arrayListOf<RemoteFileInfo>()
                result.forEach { remoteFileInfo ->
                    if (!remoteFileInfo.isEvent) {
                        timingRecords.add(remoteFileInfo)
                    }
                }

                val eventRecords = arrayListOf<RemoteFileInfo>()
                result.forEach { remoteFileInfo ->
                    if (remoteFileInfo.isEvent) {
                        eventRecords.add(remoteFileInfo)
                    }
                }

                // Events are kept only where they overlap a timing record, so with no timing
                // records every event is dropped.
                val clippedEvents = if (timingRecords.isEmpty()) {
                    listOf<RemoteFileInfo>()
                }
                else {
                    // Two pointers walk both lists in start order. Events are changed in place, so
                    // the objects in result also take the clipped times.
                    val sortedEvents = eventRecords.sortedBy { it.startTime.timeInMillis }.toMutableList()
                    val sortedTimingRecords = timingRecords.sortedBy { it.startTime.timeInMillis }

                    val clippedEvents = arrayListOf<RemoteFileInfo>()
                    var eventPointer = 0
                    var timingRecordPointer = 0
                    while (eventPointer < sortedEvents.size && timingRecordPointer < sortedTimingRecords.size) {
                        val event = sortedEvents[eventPointer]
                        val timingRecord = sortedTimingRecords[timingRecordPointer]
                        when {
                            // Event ends before the timing record starts: drop it.
                            event.stopTime.timeInMillis <= timingRecord.startTime.timeInMillis -> {
                                // For example, an event from 50 to 100 against a record from 100
                                // to 200 has no overlap and is skipped.
                                eventPointer += 1
                            }

                            // Event starts after the timing record ends: move on to the next timing record.
                            event.startTime.timeInMillis >= timingRecord.stopTime.timeInMillis -> {
                                // The event pointer stays, so the same event is tested against the
                                // next timing record.
                                timingRecordPointer += 1
                            }

                            // Event ends within the timing record: clip its start to the record.
                            event.stopTime.timeInMillis <= timingRecord.stopTime.timeInMillis -> {
                                // For example, an event from 50 to 150 against a record from 100
                                // to 200 becomes 100 to 150.
                                if (event.startTime.timeInMillis < timingRecord.startTime.timeInMillis) {
                                    event.startTime.timeInMillis = timingRecord.startTime.timeInMillis
                                }
                                clippedEvents.add(event)
                                eventPointer += 1
                            }

                            // Event runs past the timing record: clip it and queue the remainder as a new event.
                            event.stopTime.timeInMillis > timingRecord.stopTime.timeInMillis -> {
                                if (event.startTime.timeInMillis < timingRecord.startTime.timeInMillis) {
                                    event.startTime.timeInMillis = timingRecord.startTime.timeInMillis
                                }
                                // For example, an event from 150 to 250 against a record from 100
                                // to 200 is kept as 150 to 200. A copy from 200 to 250 is queued,
                                // and because it starts at 200 it then moves the timing pointer
                                // on.
                                val splitEvent = RemoteFileInfo().apply {
                                    copy(event)
                                    this.startTime = Calendar.getInstance().apply {
                                        this.timeInMillis = timingRecord.stopTime.timeInMillis
                                    }
                                    stopTime = Calendar.getInstance().apply {
                                        this.timeInMillis = event.stopTime.timeInMillis
                                    }
                                }
                                event.stopTime.timeInMillis = timingRecord.stopTime.timeInMillis
                                clippedEvents.add(event)
                                var inserted = false
                                // The search starts at the current event, whose start is below the
                                // copy's start, so the copy lands after it. This keeps
                                // sortedEvents in start order.
                                for (index in eventPointer until sortedEvents.size) {
                                    if (splitEvent.startTime.timeInMillis <= sortedEvents[index].startTime.timeInMillis) {
                                        sortedEvents.add(index, splitEvent)
                                        inserted = true
                                        break
                                    }
                                }
                                if (!inserted) {
                                    sortedEvents.add(splitEvent)
                                }
                                eventPointer += 1
                            }
                        }
                    }

                    clippedEvents
                }

                // Timing records come first, then the clipped events, and each is then routed by
                // rawType.
                val tmpResult = arrayListOf<RemoteFileInfo>().apply {
                    addAll(timingRecords)
                    addAll(clippedEvents)
                }

                eventRequestHandler.logSearch("All record reqeust finished >>>>> result=${tmpResult.size}, ${Thread.currentThread().id}")

                // Each requested type replaces its cache with its own records. Types without a
                // cache are skipped by return@forEach, which goes on with the next type.
                eventTypes.forEach {
                    val type = it
                    val targetRecords = arrayListOf<RemoteFileInfo>()
                    tmpResult.forEach { remoteFileInfo ->
                        if (remoteFileInfo.rawType == type) {
                            targetRecords.add(remoteFileInfo)
                        }
                    }
                    val cache = search.recordInfo(type) ?: return@forEach
                    // Writes to the shared search are made under its monitor, like the appends
                    // below.
                    synchronized(search) { cache.updateData(targetRecords) }
                }

                // Reads the type 0 cache as it stands after the update above. A missing cache
                // gives an empty list.
                val timingRecordFileCache = search.recordInfo(0)
                val timingFiles = timingRecordFileCache?.records ?: listOf()

                val motionDetectedEvents = search
                    .recordInfo(1)
                val smartEvents = arrayListOf<RemoteFileInfo>()
                // Timing files with fileType 1 are appended to cache 1, and those with fileType 0
                // to cache 2. This appends rather than replaces.
                timingFiles.forEach {
                    if (it.fileType == 1) {
                        smartEvents.add(it)
                    }
                }

                val localEvents = arrayListOf<RemoteFileInfo>()
                timingFiles.forEach {
                    if (it.fileType == 0) {
                        localEvents.add(it)
                    }
                }
                synchronized(search) {
                    motionDetectedEvents?.addData(smartEvents)
                    search.recordInfo(2)?.addData(localEvents)
                }
            }
            // The HTTP path reports success even when some queries failed, unless the searcher was
            // stopped.
            return true
        }
    }

    private fun sendMessage(msg: Int, arg1: Int, obj: Any?) {
        synchronized(this) {
            // Drop the message once aborted or detached from the handler
            if (isAborted() || handler == null) {
                return
            }

            // Takes a Message from the Android pool rather than creating a new one.
            val message = Message.obtain()
            message.what = msg
            message.arg1 = arg1
            message.obj = obj
            AppLogger.logDebug(logTag, "${hashCode()} >>>> sendMessage, msg=$msg arg1=$arg1")
            handler?.sendMessage(message)
        }
    }

    /**
     * May be called from any thread. It takes this object's monitor, so it waits for a running
     * sendMessage to finish.
     */
    fun abort() {
        AppLogger.logDebug(logTag, "${hashCode()} >>> setAbort")
        synchronized(this) {
            // Once the handler is null, sendMessage drops every later message, even before the
            // aborted flag is checked.
            handler = null
            aborted = true
            // Stop all running searches.
            fileSearch.aborted = true
            eventRequestHandler?.apply {
                logSearch("EventRequestHandler stopped.")
                stopped = true
                pendingRequest?.cancel()
            }
        }
    }

    companion object {
        @JvmStatic
        fun fetchCloudFiles(
            deviceSerial: String, channelNo: Int, date: String,
            emitter: ObservableEmitter<Optional<List<CloudFile>>>
        ) {
            // Does nothing when the subscriber has already disposed, and then never emits,
            // completes or fails.
            if (!emitter.isDisposed) {
                try {
                    val task = CloudFileFetcher(deviceSerial, channelNo, -1, date)
                    // Blocks until the fetch returns. A null result becomes an absent Optional
                    // instead of a null emission.
                    val result = task.get()
                    emitter.onNext(
                        Optional
                            .fromNullable(
                                result
                            )
                    )
                    emitter.onComplete()
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }
        }

        @JvmStatic
        fun wrapCloudFiles(
            cloudFiles: Optional<List<CloudFile>>
        ): Observable<ArrayList<CloudFile>> {
            val list = ArrayList<CloudFile>()
            // On an absent Optional, get throws IllegalStateException. This fails the pipeline and
            // counts as one failed attempt in searchFile.
            for (cloudFile in cloudFiles.get()) {
                list.add(cloudFile)
            }
            return Observable.just(list)
        }

        @JvmStatic
        fun sortCloudFiles(cloudFiles: ArrayList<CloudFile>): ArrayList<CloudFile> {
            // Sorts the given list in place, newest first, and returns the same instance.
            cloudFiles.sortWith(Comparator(::compareByStartTime))
            return cloudFiles
        }

        @JvmStatic
        internal fun compareByStartTime(lhs: CloudFile, rhs: CloudFile): Int {
            // The order is newest first: lhs at 100 and rhs at 200 give 1, so lhs sorts after rhs.
            // Equal start times give 0.
            val timeDiff = rhs.startTime - lhs.startTime
            // Only the sign of the Long difference is returned, so a large difference still gives
            // an Int of 1 or -1.
            return when {
                timeDiff > 0L -> {
                    1
                }
                timeDiff < 0L -> -1
                else -> 0
            }
        }

        @JvmStatic
        fun fillCoverPics(
            deviceSerial: String, channelNo: Int,
            cloudFiles: ArrayList<CloudFile>
        ): ArrayList<CloudFile> {
            // Files with an empty cover but a non-empty key are sent for a cover. All others,
            // including files without a key, are kept as they are.
            val coveredFiles = ArrayList<CloudFile>()
            val uncoveredFiles = ArrayList<CloudFile>()

            for (cloudFile in cloudFiles) {
                if (TextUtils.isEmpty(cloudFile.coverPic) && !TextUtils.isEmpty(cloudFile.key)) {
                    uncoveredFiles.add(cloudFile)
                } else {
                    coveredFiles.add(cloudFile)
                }
            }

            return if (uncoveredFiles.isEmpty()) {
                coveredFiles
            } else {
                // Blocks on the cover fetch. Its results are appended after the covered files, so
                // the input order is not kept.
                val picTask = CoverPicFetcher(deviceSerial, channelNo, uncoveredFiles)
                val uncoveredResult = picTask.get()
                // With a null or empty fetch result, the uncovered files are left out of the
                // returned list.
                if (uncoveredResult != null && uncoveredResult.isNotEmpty()) {
                    coveredFiles.addAll(uncoveredResult as List<CloudFile>)
                }
                coveredFiles
            }
        }

        @JvmStatic
        fun mergeRecordList(fileList: List<RemoteFileInfo>): ArrayList<RemoteFileInfo> {

            val startTime = System.currentTimeMillis()

            // Works on a copy, so the caller's list is neither sorted nor changed.
            val mergeFileList = arrayListOf<RemoteFileInfo>()
            mergeFileList.addAll(fileList)
            Collections.sort(mergeFileList, RecordStartTimeComparator())

            AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] Sorted record list >>> {${mergeFileList.joinToString(",")}}")

            var index = 0
            // The index does not advance after a merge, so the merged record is tested against the
            // next one. For example, 0–100, 50–150 and 120–200 merge into 0–200. Records that only
            // touch, such as 0–100 and 100–200, stay apart.
            while (index + 1 < mergeFileList.size) {
                val firstFile = mergeFileList[index]
                val secondFile = mergeFileList[index + 1]

                AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] mergeTwoFile. firstFile[$firstFile], secondFile[$secondFile]")
                val newFile = mergeTwoFile(firstFile, secondFile)
                if (null != newFile) {
                    AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] start replace.replaceFile[$firstFile], newFile[$newFile], removeFile[$secondFile]")
                    // The merged record replaces the first record at the same index, and the
                    // second record is then removed. When mergeTwoFile returns the first record
                    // itself, it is simply put back in place.
                    mergeFileList.remove(firstFile)
                    mergeFileList.add(index, newFile)
                    mergeFileList.remove(secondFile)
                } else {
                    index += 1
                }
            }
            AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] finish merge. mergeListSize=${mergeFileList.size}, time=${System.currentTimeMillis() - startTime}")
            return mergeFileList
        }

        /**
         * Merges two records sorted by start time when the second one starts inside the first.
         *
         * @return the merged record, or null if the records don't overlap
         */
        private fun mergeTwoFile(firstFile: RemoteFileInfo, secondFile: RemoteFileInfo): RemoteFileInfo? {
            val firstStartTime: Long = firstFile.startTime.timeInMillis
            val firstStopTime: Long = firstFile.stopTime.timeInMillis

            val secondStartTime: Long = secondFile.startTime.timeInMillis
            val secondStopTime: Long = secondFile.stopTime.timeInMillis

            var resultFile: RemoteFileInfo? = null
            when {
                // The second file starts inside the first one.
                secondStartTime >= firstStartTime && secondStartTime < firstStopTime -> {
                    AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] File duplicate. firstFile[$firstFile], secondFile[$secondFile]")
                    // The first file already covers the second one.
                    if (secondStartTime in firstStartTime..firstStopTime && secondStopTime in firstStartTime..firstStopTime) {
                        resultFile = firstFile

                    } else {
                        // Creates a new file & assigns the end time with the secondFile's.
                        resultFile = RemoteFileInfo().also {
                            it.copy(firstFile)
                            it.stopTime = secondFile.stopTime
                        }
                    }
                    AppLogger.logDebug("PlaybackRecordProcessor", "[Record merged] Merged result file >>>>> [$resultFile]")
                }

                else -> {}
            }

            return resultFile
        }
    }

}
