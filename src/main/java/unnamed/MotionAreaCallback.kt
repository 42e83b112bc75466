package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.req.SetMotionAreaReq

/** What the motion-detection presenter tells its screen (the grid screen and the polygon screen). */
interface MotionAreaCallback {
    fun getContext(): Context

    /** The area as loaded: one byte a grid cell (1 = detected), the grid's columns and rows, the regions. */
    fun onMotionAreaLoaded(areas: ByteArray, columns: Int, rows: Int,
                           regionList: SetMotionAreaReq.MotionDetectionLayout.layout.RegionList?)

    fun onMotionAreaLoadFailed(code: Int)

    /** Saved; [hasArea] tells whether any area is left to detect in. */
    fun onSaveSuccess(hasArea: Boolean)

    fun onSaveFailed(code: Int)

    fun onBackgroundLoaded(bitmap: Bitmap)
}
