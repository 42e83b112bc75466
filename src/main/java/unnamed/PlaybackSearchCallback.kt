/*
 * Runs when a remote record search finishes and decides whether playback starts. It stops if the
 * playback or record processor has been aborted. Otherwise it takes the file indexes for the
 * source's selected record types, or recordIndexes when none are selected, and merges them when
 * several types are selected and the device supports record filtering. It then either posts
 * message 213 with arg 0 to the play handler when nothing was found, or resolves start and stop
 * times and hands everything to the playback processor.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.RemoteFileSearch
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import java.util.ArrayList

/**
 * @param playbackProcessor 组件回放
 *
 * @param fileSearch 远程录像检索
 *
 * @param recordIndexes 未指定录像类型时使用的录像类型列表
 *
 * @param searchType 检索类型，为 4 时按检索结果判断是否有录像
 */
internal class PlaybackSearchCallback(
    private val playbackProcessor: PlaybackProcessor,
    private val recordProcessor: PlaybackRecordProcessor,
    private val playbackController: PlaybackController,
    private val fileSearch: RemoteFileSearch,
    private val recordIndexes: ArrayList<Int>,
    private val deviceInfo: DeviceInfoEx,
    private val searchType: Int,
    private val playHandler: BasePlaybackController.PlayHandler,
    private val cameraInfo: CameraInfoEx
) : Function1<Boolean, Unit> {
    /**
     * The Boolean result is only logged; whether anything can play is decided from the data held
     * by fileSearch.
     */
    override fun invoke(invoke: Boolean) {
        AppLogger.logDebug(
            PlaybackController.TAG,
            "startPlayInternal on searchFile finished. result=$invoke"
        )
        // A search that finishes after either processor was aborted must not start playback, so
        // this check comes before any work.
        if (playbackProcessor.isInvalid() || recordProcessor.isAborted()) {
            AppLogger.logDebug(PlaybackController.TAG,
                "startPlayInternal on abort. "
                        + "playbackProcessor[" + playbackProcessor.hashCode() + "].isAbort="
                        + playbackProcessor.isInvalid()
                        + ", recordProcessor[" + recordProcessor.hashCode() + "].isAbort()="
                        + recordProcessor.isAborted()
            )
            return
        }
        // 检索到录像后，开始播放
        val startTime = System.currentTimeMillis()
        AppLogger.logDebug(PlaybackController.TAG,
            "startPlayInternal [Record merged]  start mergeRecords.")
        val recordTypes = playbackController.playbackSource.selectedRecordTypes
        var fileIndexes = fileSearch.getFilesByType(recordTypes ?: recordIndexes)
        // 多种录像类型时合并录像片段
        if (recordTypes != null && recordTypes.size > 1 && deviceInfo.isSupportRecordFilter()) {
            // A failed merge yields an empty list, which, unless searchType is 4, sends control to
            // the no-record branch below.
            fileIndexes = try {
                PlaybackRecordProcessor.mergeRecordList(fileIndexes)
            } catch (e: Exception) {
                emptyList()
            }
        }
        AppLogger.logDebug(PlaybackController.TAG,
            "startPlayInternal [Record merged] finish mergeRecords. cost=" + (System.currentTimeMillis() - startTime))
        AppLogger.logDebug(PlaybackController.TAG,
            "startPlayInternal [Record merged]  mergeRecords result >>> " + fileIndexes.joinToString())
        val infoDtos = fileSearch.searchResult.infoList
        AppLogger.logDebug(PlaybackController.TAG, "startPlayInternal check has record.")
        // Since && binds tighter than ||, these are two separate cases: with searchType 4 the raw
        // info list decides whether records exist, and with any other type the filtered and
        // possibly merged file indexes decide.
        if (searchType == 4 && infoDtos.isEmpty() || searchType != 4 &&
            fileIndexes.isEmpty()
        ) {
            AppLogger.logDebug(PlaybackController.TAG, "search has no record file")
            playHandler.obtainMessage(
                213,
                0
            ).sendToTarget()
        } else {
            // Start time falls back in this order: source play time, the controller's
            // lastPlayTime, source start time, source default start time. For example, with no
            // play time but a lastPlayTime set, playback resumes from lastPlayTime.
            var finalStartTime = playbackController.playbackSource.playTime
            if (finalStartTime == null) {
                finalStartTime = playbackController.lastPlayTime
                if (finalStartTime == null) {
                    finalStartTime = playbackController.playbackSource.startTime
                    if (finalStartTime == null) {
                        finalStartTime = playbackController.playbackSource.getDefaultStartTime()
                    }
                }
            }
            var finalStopTime = playbackController.playbackSource.stopTime
            if (finalStopTime == null) {
                finalStopTime = playbackController.playbackSource.getDefaultStopTime()
            }
            AppLogger.logDebug(PlaybackController.TAG,
                "startPlayInternal start playback.finalStartTime="
                        + finalStartTime.getTime() + ",finalStopTime=" + finalStopTime.getTime())
            if (playbackController.playbackSource is AlarmPlaybackSource) {
                AppLogger.logDebug(
                    "OSD_BUG",
                    "Segment playback start, alarmStartTIme >>>" + (playbackController.playbackSource as AlarmPlaybackSource).alarmLogInfo?.alarmStartTime
                )
            }
            // Both the file indexes and the raw info list are passed, whichever of them the
            // emptiness check used.
            playbackProcessor.startPlay(
                deviceInfo,
                cameraInfo,
                playbackController.playWindow,
                playbackController.playContext,
                finalStartTime,
                finalStopTime,
                playHandler,
                fileIndexes,
                infoDtos
            )
        }
    }
}
