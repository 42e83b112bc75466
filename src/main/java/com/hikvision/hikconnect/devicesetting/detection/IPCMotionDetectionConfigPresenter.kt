/*
 * Talks to a camera over ISAPI for the motion-area screen and reports every outcome to a
 * MotionAreaCallback on the main thread. loadMotionArea fetches the MotionDetection JSON, keeps it
 * in loaded, and hands the decoded grid and regions to the callback. saveMotionArea patches that
 * same object and sends it back whole; without a prior load, it builds a bare one holding only the
 * grid size. loadBackgroundImage bypasses the ISAPI factory and uses a shared OkHttp client to
 * fetch the channel picture. decodeGrid and encodeGrid convert between the hex gridMap and one
 * value per cell.
 */
package com.hikvision.hikconnect.devicesetting.detection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.isapi.Body
import com.hikvision.hikconnect.isapi.DeviceSerial
import com.hikvision.hikconnect.isapi.IsapiCall
import com.hikvision.hikconnect.isapi.Path
import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.req.SetMotionAreaReq
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.AppLogger
import unnamed.IsapiHolder
import unnamed.MotionAreaCallback

/**
 * Reads and writes a channel's motion-detection area on the device over ISAPI: the grid (one bit a cell in
 * gridMap) and the polygon regions, and fetches the channel's picture shown behind the area.
 */
class IPCMotionDetectionConfigPresenter(private val callback: MotionAreaCallback) {

    interface MotionDetectionApi {
        @IsapiCall(method = "GET", path = "/ISAPI/System/Video/inputs/channels/{channel}/motionDetection?format=json")
        fun getMotionDetection(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int): MotionDetectionInfo?

        @IsapiCall(method = "PUT", path = "/ISAPI/System/Video/inputs/channels/{channel}/motionDetection?format=json")
        fun setMotionDetection(@DeviceSerial deviceSerial: String, @Path("channel") channel: Int,
                               @Body info: MotionDetectionInfo): BaseResponseStatusResp?
    }

    /**
     * The Gson shape of the request and response body: a top-level MotionDetection object wraps
     * every field read and written.
     */
    class MotionDetectionInfo {
        @SerializedName("MotionDetection")
        var motionDetection: MotionDetection? = null
    }

    class MotionDetection {
        @SerializedName("enabled")
        var enabled: Boolean? = null

        @SerializedName("Grid")
        var grid: Grid? = null

        @SerializedName("MotionDetectionLayout")
        var motionDetectionLayout: SetMotionAreaReq.MotionDetectionLayout? = null
    }

    /**
     * Grid size in cells. columns × rows gives the cell count that both grid codecs use, and a
     * missing grid yields 0 cells.
     */
    class Grid {
        @SerializedName("rowGranularity")
        var rowGranularity: Int = 0

        @SerializedName("columnGranularity")
        var columnGranularity: Int = 0
    }

    /** The device's answer as last loaded: a save changes its layout and sends it back whole. */
    private var loaded: MotionDetection? = null

    /**
     * A new proxy is created on every access. It is read only inside the IO callables.
     */
    private val api: MotionDetectionApi get() = ISAPIFactory.emitter().create(MotionDetectionApi::class.java)

    fun loadMotionArea(isDoorbell: Boolean, isIsapi: Boolean, deviceSerial: String, channel: Int) {
        Observable.fromCallable {
            // A null answer, or one without MotionDetection, becomes an error so that the failure
            // branch runs.
            api.getMotionDetection(deviceSerial, channel)?.motionDetection ?: throw IOException("no motion detection")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ detection ->
            loaded = detection
            val columns = detection.grid?.columnGranularity ?: 0
            val rows = detection.grid?.rowGranularity ?: 0
            val layout = detection.motionDetectionLayout?.layout
            // For example, a 22 × 18 grid gives 396 cells, read from the first 99 hex digits of
            // gridMap.
            val cells = decodeGrid(layout?.gridMap, columns * rows)
            // Regions default to an empty list, so the callback never receives a null regions
            // field.
            val regionList = layout?.regionList ?: SetMotionAreaReq.MotionDetectionLayout.layout.RegionList()
            if (regionList.regions == null) regionList.regions = ArrayList()
            callback.onMotionAreaLoaded(cells, columns, rows, regionList)
        }, { e ->
            AppLogger.logDebug(TAG, "load motion area failed: ${e.message}")
            // -1 is reported for every failure, whatever its cause.
            callback.onMotionAreaLoadFailed(-1)
        })
    }

    /** Sends the grid [data] (columns × rows cells, 1 = detected) and, when given, the regions of [req]. */
    fun saveMotionArea(isDoorbell: Boolean, isIsapi: Boolean, deviceSerial: String, channel: Int,
                       columns: Int, rows: Int, data: IntArray, req: SetMotionAreaReq?) {
        // Without a prior load, a fresh object carrying only the grid size is sent, and enabled
        // stays null.
        val detection = loaded ?: MotionDetection().apply {
            grid = Grid().apply { columnGranularity = columns; rowGranularity = rows }
        }
        val layout = detection.motionDetectionLayout ?: SetMotionAreaReq.MotionDetectionLayout()
        detection.motionDetectionLayout = layout
        // gridMap is rebuilt from data on every save. For example, 22 columns × 18 rows gives 50
        // bytes, which is 100 hex digits.
        layout.layout.gridMap = encodeGrid(data, columns * rows)
        // Regions are replaced only when req carries a region list. Otherwise the loaded regions
        // are sent back unchanged.
        req?.motionDetectionLayout?.layout?.regionList?.let { layout.layout.regionList = it }
        // Computed before sending, from the grid and the final region list. It is true when any
        // cell is 1 or at least one region exists.
        val hasArea = data.any { it == 1 } || !layout.layout.regionList?.regions.isNullOrEmpty()
        val info = MotionDetectionInfo().apply { motionDetection = detection }
        Observable.fromCallable {
            val status = api.setMotionDetection(deviceSerial, channel, info)
            // A null status is taken as success. Any statusCode other than 1 fails the save.
            if (status != null && status.statusCode != 1) throw IOException("status ${status.statusCode}")
            true
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            callback.onSaveSuccess(hasArea)
        }, { e ->
            AppLogger.logDebug(TAG, "save motion area failed: ${e.message}")
            callback.onSaveFailed(-1)
        })
    }

    /** The channel's current picture; when there is none the screen keeps its plain background. */
    fun loadBackgroundImage(deviceSerial: String, channel: Int) {
        Observable.fromCallable {
            val base = IsapiHolder.baseUrl
            if (base.isEmpty()) throw IOException("no ISAPI address set")
            // The path appends 01 to the channel, so channel 1 asks for 101 and channel 12 for
            // 1201. trimEnd avoids a double slash when baseUrl ends in one.
            val request = Request.Builder().url(base.trimEnd('/') + "/ISAPI/Streaming/channels/${channel}01/picture")
                .header("deviceSerial", deviceSerial).build()
            client.newCall(request).execute().use { response ->
                val bytes = response.body()?.bytes() ?: ByteArray(0)
                // The body is read before the status check, and use closes the response on both
                // paths.
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                // Bytes that do not decode to a bitmap become an error. That error is only logged,
                // so the background is left as it was.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("no picture")
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bitmap: Bitmap ->
            callback.onBackgroundLoaded(bitmap)
        }, { e ->
            AppLogger.logDebug(TAG, "load picture failed: ${e.message}")
        })
    }

    companion object {
        private const val TAG = "IPCMotionDetectionConfigPresenter"

        /**
         * One client is shared by every presenter, with a 15 s connect timeout and a 30 s read
         * timeout.
         */
        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        /** gridMap hex (first cell in the top bit of the first byte) to one byte a cell. */
        fun decodeGrid(gridMap: String?, cellCount: Int): ByteArray {
            val cells = ByteArray(cellCount)
            val hex = gridMap ?: return cells
            for (i in 0 until cellCount) {
                // Each hex digit holds four cells, most significant bit first: cell i is bit 3 -
                // i%4 of digit i/4. For example, "c0" with 8 cells sets cells 0 and 1.
                val digit = i / 4
                // A gridMap shorter than the cell count leaves the remaining cells at 0.
                if (digit >= hex.length) break
                val nibble = Character.digit(hex[digit], 16)
                // A non-hex character leaves its four cells at 0.
                if (nibble < 0) continue
                if ((nibble shr (3 - i % 4)) and 1 == 1) cells[i] = 1
            }
            return cells
        }

        /** One value a cell (1 = detected) to gridMap hex, padded to whole bytes. */
        fun encodeGrid(data: IntArray, cellCount: Int): String {
            // Rounded up to whole bytes, so 10 cells give 2 bytes.
            val bytes = ByteArray((cellCount + 7) / 8)
            // Cells beyond data's size stay 0, and any value other than 1 counts as 0.
            for (i in 0 until minOf(cellCount, data.size)) {
                // Cell i sets bit 7 - i%8 of byte i/8, the same order decodeGrid reads. For
                // example, cells 0 and 1 on gives 0xc0.
                if (data[i] == 1) bytes[i / 8] = (bytes[i / 8].toInt() or (0x80 ushr (i % 8))).toByte()
            }
            // Masking with 0xff stops negative bytes from formatting sign-extended, so each byte
            // becomes exactly two lowercase hex digits.
            return bytes.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        }
    }
}
