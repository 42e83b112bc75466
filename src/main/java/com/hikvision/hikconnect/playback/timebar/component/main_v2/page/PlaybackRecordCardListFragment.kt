/*
 * Builds a grid of playback record cards grouped under hour headers and keeps it in step with the
 * source's load state and play time. loadRecordCards takes cloud files as they are, or merges
 * device files, clips them to the search window, cuts them into pieces of at most one hour, tags
 * each piece with the record types it overlaps and filters by type. refreshView runs that on an IO
 * thread and hands the rows to the adapter on the main thread. Load-state changes set list
 * visibility; a card click seeks playback, and onTimeChanged highlights the card covering the play
 * time.
 */
package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.playback.timebar.component.main_v2.widget.RecordCardAdapterData
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.playui.base.guide.GuideProcessor
import com.hikvision.hikconnect.playui.base.guide.PlayGuide
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.ysplayer.api.model.playback.IPlaybackFile
import com.hikvision.hikconnect.ysplayer.api.model.playback.RemoteFileInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AppLogger
import unnamed.CloudRecordEditHost
import unnamed.CommonHelpers
import unnamed.ComponentItem
import unnamed.DayPlaybackSource
import unnamed.PlayComponent2
import unnamed.PlaybackCardAdapter
import unnamed.PlaybackRecordProcessor
import unnamed.R
import unnamed.RecordCardInfo

class PlaybackRecordCardListFragment : PlaybackTimeComponentFragment(), PlayComponent2.ComponentCallback, ComponentItem {

  private val logTag: String = "PlaybackRecordCardListFragment"
  /**
   * Last load state received from the source's loadState; it is -1 until one arrives and again
   * after each source change, and showEditGuide acts only when it is 3.
   */
  private var viewState = -1

  /**
   * Reacts to the day source's load state: 3 shows the list and reloads it, while every other
   * value hides it; 1, 2, 4 and 5 also cancel a pending cloud-edit guide, and a null state is
   * stored as 0.
   */
  private val stateObserver: Observer<in Int> = Observer {
    this.viewState = it ?: 0
    when (viewState) {
      1, 2, 4, 5 -> {
        view?.findViewById<RecyclerView>(R.id.rl_card_list)?.visibility = View.GONE
        guideProcessor?.cancelGuide(PlayGuide.GUIDE_EDIT_CLOUD_RECORD)
        updateCloudInfoVisibility()
      }
      3 -> {
        view?.findViewById<RecyclerView>(R.id.rl_card_list)?.visibility = View.VISIBLE
        refreshView()
      }
      else -> {
        view?.findViewById<RecyclerView>(R.id.rl_card_list)?.visibility = View.GONE
        updateCloudInfoVisibility()
      }
    }
  }

  /**
   * Record types asked from getTypedFiles when the device supports record filtering; each returned
   * type is tagged onto the card pieces it overlaps.
   */
  private val recordTypes = arrayListOf(4, 3, 2, 1)

  private var adapter: PlaybackCardAdapter? = null

  /**
   * Header text for the hour a card starts in, e.g. 09:00 for a card starting at 09:42.
   */
  private val hourFormat = SimpleDateFormat("HH:00", Locale.US)
  /**
   * Pending background load from refreshView; disposed before each new load and in onDestroyView
   * so an older result is not delivered.
   */
  private var subscription: Disposable? = null

  /**
   * Runs on an IO thread from refreshView and returns adapter rows: an hour header row whenever a
   * card's start hour differs from the previous card's, then one card row per record piece. A null
   * source yields an empty list.
   */
  private fun loadRecordCards(): List<RecordCardAdapterData> {
    val result = ArrayList<RecordCardAdapterData>()
    val records  = ArrayList<TypedRecordFile>()

    // Cloud playback shows each cloud file as one card without merging, slicing or type tags.
    when (playbackSource()?.playbackMode) {
      PlaybackMode.PLAY_BACK_FROM_CLOUD -> {
        val cloudFiles = playbackSource()?.remoteFileSearch?.cloudSearchResult?.cloudFiles ?: emptyList()
        for (file in cloudFiles) records.add(TypedRecordFile(HashSet(), file))
      }
      else -> {
        val store = playbackSource()?.remoteFileSearch
        val filter = playbackSource()?.deviceCamera()?.deviceInfoEx?.isSupportRecordFilter() ?: false
        // With record filtering, files of types 3, 2, 4, 1 and 0 are pooled, merged and cut into
        // hour pieces, then each typed list from getTypedFiles tags the pieces it overlaps.
        if (filter) {
          val typedRecordMap = store?.getTypedFiles(recordTypes)
          val recordAttr = playbackSource()?.recordTypeFilter
          val sourceFiles = store?.let { search ->
            val files = ArrayList<RemoteFileInfo>()
            for (type in arrayListOf(3, 2, 4, 1, 0)) {
              val info = search.getFileRecordInfo(type) ?: continue
              files.addAll(info.files)
            }
            files
          }
          AppLogger.logDebug(logTag, "Source record card files >>>>>>>>>>>>>>>>>>>>>>>>>")
          for (sourceFile in sourceFiles ?: emptyList()) {
            AppLogger.logDebug(logTag, "[${sourceFile.startTime.time}-${sourceFile.stopTime.time}]")
          }
          AppLogger.logDebug(logTag, "Source record card files <<<<<<<<<<<<<<<<<<<<<<<<<")
          // 合并后切分为1小时的文件预览
          val mergedSourceFiles = if (!sourceFiles.isNullOrEmpty()) PlaybackRecordProcessor.mergeRecordList(sourceFiles) else emptyList()
          // 3600000 ms is one hour, so a merged block from 08:30 to 10:10 inside the search window
          // becomes pieces 08:30–09:30 and 09:30.001–10:10.
          val sliceRecordFiles = sliceRecords(mergedSourceFiles, 3600000L)
          for (file in sliceRecordFiles) records.add(TypedRecordFile(HashSet(), file))
          typedRecordMap?.forEach { (type, recordFiles) ->
            markRecordsInRange(records, type, recordFiles)
          }

          // A null filter keeps every piece; an empty filter removes all pieces; otherwise a piece
          // stays only if one of its tagged types is in the filter, so untagged pieces are
          // dropped.
          if (recordAttr != null) {
            if (recordAttr.isEmpty()) {
              records.clear()
            } else {
              val filtered = ArrayList<TypedRecordFile>()
              for (record in records) {
                if (record.type.any { recordAttr.contains(it) }) {
                  filtered.add(record)
                }
              }
              records.clear()
              records.addAll(filtered)
            }
          }
        } else {
          // Without record filtering the files from getFiles(0) are merged and cut into hour
          // pieces, and pieces overlapping a merged block whose fileType is 0 are tagged with type
          // 2.
          val timedRecords = store?.getFiles(0)
          // 合并后切分为1小时的文件预览
          val mergedTimedRecords = if (!timedRecords.isNullOrEmpty()) {
            PlaybackRecordProcessor.mergeRecordList(timedRecords)
          } else emptyList()
          val slicedRecords = sliceRecords(mergedTimedRecords, 3600000L)
          for (file in slicedRecords) {
            records.add(TypedRecordFile(HashSet(), file))
          }

          val timingRecords = ArrayList(mergedTimedRecords.filter { it.fileType == 0 })
          markRecordsInRange(records, 2, timingRecords)
        }
      }
    }

    // Grouping compares only the hour of day with the previous card, e.g. starts at 09:10, 09:40
    // and 10:05 give rows 09:00, card, card, 10:00, card.
    var currentHour = -1
    val calendar = Calendar.getInstance()
    for (record in records) {
      calendar.timeInMillis = record.data.startTime().timeInMillis
      if (currentHour != calendar[Calendar.HOUR_OF_DAY]) {
        val header = RecordCardAdapterData(null)
        header.isHeader = true
        header.header = hourFormat.format(calendar.timeInMillis)
        result.add(header)
        currentHour = calendar[Calendar.HOUR_OF_DAY]
      }
      result.add(
          RecordCardAdapterData(
              RecordCardInfo(
                  record.data.recordId(), // 记录文件ID
                  record.data.startTime().timeInMillis, // 开始时间
                  record.data.stopTime().timeInMillis, // 结束时间
                  record.type.toList(),
                  record.data
              )
          )
      )
    }

    return result
  }

  /**
   * One record piece plus the record types it overlaps; the set starts empty and
   * markRecordsInRange fills it.
   */
  data class TypedRecordFile(val type : HashSet<Int>, val data: IPlaybackFile)

  override fun onCreateComponentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.playback_record_card_list_component, container, false)
  }

  override fun onComponentViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onComponentViewCreated(view, savedInstanceState)

    // An invalid source closes the host activity and skips all setup below.
    if (isSourceInvalid()) {
      activity?.finish()
      return
    }

    // Treats the current source as new so the load-state observer is attached before the first
    // refresh.
    onPlaySourceChanged(null, playbackSource())

    this.view?.findViewById<ConstraintLayout>(R.id.cl_cloud_info_container)?.let { cloudInfo ->
      cloudInfo.visibility = if (playbackSource()?.playbackMode == PlaybackMode.PLAY_BACK_FROM_CLOUD) View.VISIBLE else View.GONE
    }

    // 当前Context为空时不初始化列表
    val currentAttachContext = context
    // Without a context no adapter is created, so later refreshes leave the list empty and card
    // clicks find no rows.
    if (currentAttachContext != null) {
      this.view?.findViewById<ImageView>(R.id.iv_edit)!!.setOnClickListener { onEditClick(it) }

      var deviceId = playbackSource()?.deviceCamera()?.deviceInfo?.deviceSerial
      // 设置回看卡片列表显示的Adapter
      val cardListAdapter = PlaybackCardAdapter(
          deviceId,
          currentAttachContext,
          R.layout.playback_record_card_header_layout,
          R.layout.playback_record_card_item_layout,
          ArrayList()
      )
      adapter = cardListAdapter

      // 事件绑定
      cardListAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { clickedAdapter, clickedView, pos ->
        onCardClick(clickedAdapter, clickedView, pos)
      }

      // 卡片显示的列表设置
      this.view?.findViewById<RecyclerView>(R.id.rl_card_list)?.layoutManager = GridLayoutManager(currentAttachContext, 3)
      this.view?.findViewById<RecyclerView>(R.id.rl_card_list)?.adapter = cardListAdapter
      this.view?.findViewById<RecyclerView>(R.id.rl_card_list)?.setItemViewCacheSize(9)
    }

    // 刷新View
    refreshView()
    playComponent()?.addComponentCallback(this)
  }

  /**
   * Opens cloud record editing for the current camera at the current play time, or 0 when unknown,
   * only when the play fragment is a CloudRecordEditHost; the button event is logged either way.
   */
  private fun onEditClick(view: View) {
    val source = playFragment()?.playController()?.playSource() as? PlaybackSource
    val deviceCamera = source?.deviceCamera()
    if (deviceCamera != null) {
      (playFragment() as? CloudRecordEditHost)?.let { editCallback ->
        editCallback.openCloudRecordEdit(
            deviceCamera.deviceInfo.deviceSerial,
            deviceCamera.cameraInfo.channelNo,
            source?.playTime()?.time?.time ?: 0L
        )
      }
    }
    CommonHelpers.logAppButton(120033)
  }

  override fun onSourceUpdated(source: PlaySource?) {

  }

  /**
   * Moves the load-state observer from the old day source to the new one and resets viewState so
   * no guide shows until the new source reports state 3.
   */
  override fun onPlaySourceChanged(oldSource: PlaySource?, newSource: PlaySource?) {
    this.viewState = -1

    (oldSource as? DayPlaybackSource)?.let {
      it.loadState?.removeObserver(stateObserver)
    }
    (newSource as? DayPlaybackSource)?.let {
      it.loadState?.observe(this@PlaybackRecordCardListFragment, stateObserver)
    }
    refreshView()
  }

  /**
   * Looks the row up by position in this fragment's adapter; header rows have no data and are
   * ignored, and cards with a start time of 0 or less neither select nor seek.
   */
  private fun onCardClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, pos: Int) {
    this.adapter?.items?.get(pos)?.data?.let { recordData ->
      if (recordData.startTimeMillis > 0L) {
        this.adapter?.let {
          if (it.selectedId != recordData.recordId) {
            it.selectedId = recordData.recordId
            it.notifyDataSetChanged()
          }
        }
        (Calendar.getInstance()).let {
          it.timeInMillis = recordData.startTimeMillis
          seekPlayback(it)
        }
      }
    }
    CommonHelpers.logAppButton(120032)
  }

  override fun onComponentVisible() {
    if (playbackSource()?.playbackMode == PlaybackMode.PLAY_BACK_FROM_CLOUD) {
      showEditGuide()
    }
  }

  override fun parentComponentFragment(): ComponentFragment? {
    return parentFragment as? ComponentFragment
  }

  var guideProcessor: GuideProcessor? = null

  override fun onResume() {
    super.onResume()
    refreshView()
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // 取消订阅回看状态
    playbackSource()?.loadState?.removeObserver(stateObserver)
    playComponent()?.removeComponentCallback(this)
    subscription?.dispose()
    subscription = null
  }

  /**
   * Reloads the rows off the main thread and applies them on it; each call cancels the load before
   * it, so only the latest result reaches the adapter, and a failed load is shown as an empty
   * list.
   */
  fun refreshView() {
    val start = System.currentTimeMillis()
    fun logCallback(result: List<RecordCardAdapterData>) {
      AppLogger.logDebug(logTag, "[TimeStat] refreshView getAdapterData >>> ${System.currentTimeMillis() - start}")
      adapter?.let {
        it.items = result
        it.lastPosition = -1
        it.notifyDataSetChanged()
      }
      adapter?.notifyDataSetChanged()

      // Header rows carry no record file, so the label counts cards only.
      val count = result
          .filter {
            it.data?.recordFile != null
          }.size
      view?.findViewById<TextView>(R.id.tv_count_label)?.text =
          view?.findViewById<TextView>(R.id.tv_count_label)?.context?.getString(R.string.playback_card_list_count_label, "$count")

      updateCloudInfoVisibility()
      showEditGuide()

      AppLogger.logDebug(logTag, "[TimeStat] refreshView finish >>> ${System.currentTimeMillis() - start}")
    }

    subscription?.let {
      if (!it.isDisposed) {
        it.dispose()
      }
    }
    subscription = Observable.fromCallable {
      loadRecordCards()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
              logCallback(it)
            },
            {
              logCallback(emptyList())
            })
  }

  /**
   * Adds recordType to each piece that overlaps any target: the target encloses the piece, or the
   * target's start or stop falls inside the piece, bounds included. This runs only for SD-card
   * playback on cameras that support seek playback; otherwise pieces stay untagged. Example: piece
   * 10:00–11:00 and target 10:30–12:00 overlap through the target's start.
   */
  fun markRecordsInRange(records: MutableList<TypedRecordFile>, recordType: Int, targetRecords: List<IPlaybackFile>) {
    if (playbackSource()?.playbackMode == PlaybackMode.PLAY_BACK_FROM_SDCARD
      && currentDeviceCamera()?.deviceInfoEx?.isSupportSeekPlayback() == true) {
      for (record in records) {
        val startMills = record.data.startTime().timeInMillis
        val stopMills = record.data.stopTime().timeInMillis

        targetRecords.forEach innerLoop@ { target ->
          if (target.startTime().timeInMillis < startMills && target.stopTime().timeInMillis > stopMills) {
            record.type.add(recordType)
            // Returning from the lambda only ends this target's check; the loop moves on to the
            // next target, and repeated adds collapse in the HashSet.
            return@innerLoop
          } else if (startMills <= target.startTime().timeInMillis &&
              target.startTime().timeInMillis <= stopMills) {
            record.type.add(recordType)
            return@innerLoop
          } else if (startMills <= target.stopTime().timeInMillis &&
              target.stopTime().timeInMillis <= stopMills) {
            record.type.add(recordType)
            return@innerLoop
          }
        }
      }
    }
  }

  /**
   * Queues the cloud-edit guide only in cloud mode, with load state 3 and a guideProcessor set.
   * Any queued copy is cancelled first, and after 100 ms the fragment must still be added, visible
   * and shown in its container, with the edit icon not gone.
   */
  fun showEditGuide() {
    if (viewState == 3
        && playbackSource()?.playbackMode == PlaybackMode.PLAY_BACK_FROM_CLOUD
        && guideProcessor != null
    ) {
      val cacheGuideKey = PlayGuide.GUIDE_EDIT_CLOUD_RECORD.getKey()
      guideProcessor?.cancelGuide(PlayGuide.GUIDE_EDIT_CLOUD_RECORD)
      view?.findViewById<ImageView>(R.id.iv_edit)!!.postDelayed({

        @Suppress("NAME_SHADOWING")
        val currentAttachContext = activity
        if (currentAttachContext != null && isAdded && isVisible) {
          if (isSelfContainerShow && guideProcessor != null) {
            if (view?.findViewById<View>(R.id.iv_edit) != null
                && view?.findViewById<ImageView>(R.id.iv_edit)!!.visibility != View.GONE
            ) {
              val guide = (ARouter.getInstance().navigation(HikConnectSDKService::class.java) as HikConnectSDKService)
                  .loadObjectCache(cacheGuideKey, Boolean::class.java, false)
              // The cached flag defaults to false; only false enqueues the guide, and its onShown
              // stores true so it is not queued again.
              if (guide != null && guide != true) {
                val guideInfo = GuideProcessor.GuideRequest(view?.findViewById<View>(R.id.iv_edit)!!, PlayGuide.GUIDE_EDIT_CLOUD_RECORD)
                guideInfo.onShown = GuideFlagUpdater(cacheGuideKey)
                AppLogger.logDebug("GUIDE", "showGuide show guide [$cacheGuideKey], enqueue.")
                guideProcessor?.enqueueGuide(guideInfo)
                return@postDelayed
              }
              AppLogger.logError("GUIDE", "showGuide show guide [$cacheGuideKey], guide is already shown.")
              return@postDelayed
            }
            AppLogger.logDebug("GUIDE", "showGuide guide $cacheGuideKey target view [iv_edit] is gone, fragment is not visible")
            return@postDelayed
          }
        }
        AppLogger.logDebug("GUIDE", "showGuide guide $cacheGuideKey ,currentAttachContext=$currentAttachContext" +
            " ,isAdded=$isAdded, isVisible=$isVisible, isSelfContainerShow=$isSelfContainerShow" +
            " , fragment is not visible")
      }, 100)
    }
  }

  /**
   * Ignores time changes this fragment sent itself and acts only while playing with a non-empty
   * list: the first card whose range covers the time is selected, and a time outside every card
   * leaves the selection unchanged.
   */
  override fun onTimeChanged(time: Calendar, trigger: Any) {
    if (isAdded && trigger != this) {
      if (adapter?.items.isNullOrEmpty()) {
        return
      }

      if (playbackView()?.isPlaying() != true) {
        return
      }

      var highlightIndex = -1
      var hasFind = false
      adapter?.items?.forEachIndexed { index, item ->
        val recordItem = item as RecordCardAdapterData
        if (recordItem.isTimeInRecordFile(time)) {
          if (!hasFind) {
            highlightIndex = index
            hasFind = true
          }
        }
      }

      // Comparing with lastHighlightIndex skips repeat work while the play time stays within the
      // same card.
      if (lastHighlightIndex != highlightIndex && hasFind) {
        adapter?.let {
          val id = it.items?.get(highlightIndex)?.data?.recordId ?: ""
          if (it.selectedId != id) {
            it.selectedId = id
            it.notifyDataSetChanged()
          }
        }
        lastHighlightIndex = highlightIndex
      }
    }
  }

  /**
   * Index of the row last highlighted by onTimeChanged; -1 until the first match.
   */
  private var lastHighlightIndex = -1

  /**
   * A piece of a record with its own start and stop; it keeps the source recordId, so all pieces
   * of one record share an id.
   */
  inner class SlicedRecordFile(
    private val startTime: Calendar,
    private val stopTime: Calendar,
    private val id: String
    ) : IPlaybackFile() {
    override fun recordId(): String {
      return id
    }

    override fun startTime(): Calendar {
      return startTime
    }

    override fun stopTime(): Calendar {
      return stopTime
    }

  }

  /**
   * Appends targetRecord unchanged when it lasts no more than limit ms; otherwise appends a piece
   * of exactly limit ms and recurses on the rest, starting 1 ms later. With one hour, 09:00–11:30
   * gives 09:00–10:00, 10:00.001–11:00.001 and 11:00.002–11:30.
   */
  fun cutRecordFile(targetRecord: IPlaybackFile, limit: Long, result: ArrayList<IPlaybackFile>) {
    // 大于 limit 的录像块
    if (targetRecord.stopTime().timeInMillis - targetRecord.startTime().timeInMillis > limit) {
      // 上一个1H 结束时间
      val lastStop = targetRecord.startTime().timeInMillis + limit
      val start = Calendar.getInstance()
      val stop = Calendar.getInstance()
      start.timeInMillis = targetRecord.startTime().timeInMillis
      stop.timeInMillis = lastStop
      result.add(SlicedRecordFile(start, stop, targetRecord.recordId()))

      val nextStart = lastStop + 1
      val nextRecordStop = targetRecord.stopTime().timeInMillis
      // 大于 1H 有多块
      if (nextRecordStop > nextStart) {
        val nextStartCalendar = Calendar.getInstance()
        val nextRecordStopCalendar = Calendar.getInstance()
        nextStartCalendar.timeInMillis = nextStart
        nextRecordStopCalendar.timeInMillis = nextRecordStop
        val nextRecord = SlicedRecordFile(nextStartCalendar, nextRecordStopCalendar, targetRecord.recordId())
        // 递归切分
        cutRecordFile(nextRecord, limit, result)
      }
    } else {
      result.add(targetRecord)
    }
  }

  /**
   * Clips each record to the source's search window, wrapping it in a SlicedRecordFile only when a
   * bound is cut, then cuts it into pieces of at most hourMills. With a window ending at 10:00, a
   * 09:30–11:00 record becomes 09:30–10:00; with no source, records are only cut.
   */
  fun sliceRecords(records: List<IPlaybackFile>, hourMills: Long): List<IPlaybackFile> {
    val recordResult = ArrayList<IPlaybackFile>()
    for (rawRecord in records) {
      var record = rawRecord
      playbackSource()?.let { source ->
        val cutStart = if (rawRecord.startTime().timeInMillis < source.searchStartTime().timeInMillis) {
          source.searchStartTime().timeInMillis
        } else null
        val cutStop = if (rawRecord.stopTime().timeInMillis > source.searchStopTime().timeInMillis) {
          source.searchStopTime().timeInMillis
        } else null
        if (cutStart != null || cutStop != null) {
          val cutStartCalendar = if (cutStart != null) (Calendar.getInstance().apply { timeInMillis = cutStart }) else rawRecord.startTime()
          val cutStopCalendar = if (cutStop != null) (Calendar.getInstance().apply { timeInMillis = cutStop }) else rawRecord.stopTime()

          record = SlicedRecordFile(cutStartCalendar, cutStopCalendar, rawRecord.recordId())
        }
      }

      cutRecordFile(record, hourMills , recordResult)
    }
    return recordResult
  }

  /**
   * Shows the cloud info panel only in cloud playback mode; called on load-state changes and after
   * each refresh.
   */
  fun updateCloudInfoVisibility() {
    view?.findViewById<ConstraintLayout>(R.id.cl_cloud_info_container)?.let { cloudInfo ->
      cloudInfo.visibility = if (playbackSource()?.playbackMode == PlaybackMode.PLAY_BACK_FROM_CLOUD) View.VISIBLE else View.GONE
    }
  }
}
