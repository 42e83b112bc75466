/*
 * Shows a device snapshot and lets the user draw, add, delete and clear polygon motion-detection
 * regions, then saves them to the device. onCreate reads the serial from the intent, resolves the
 * device, wires the buttons and asks the presenter for the stored area and a background image; the
 * presenter answers through the MotionAreaCallback overrides. Loaded regions sit in motionAreaReq
 * in a device space of 0..1000 with y pointing up. getRegionList maps them to view pixels and
 * onConfirmClick maps them back, and both use margin, viewWidth and viewHeight, which exist only
 * after layout. The companion fields are static and shared by every instance.
 */
package com.hikvision.hikconnect.devicesetting.detection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.model.PolygonRegionModel
import com.hikvision.hikconnect.devicesetting.widget.PolygonAreaDrawView
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.req.SetMotionAreaReq
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.utils.SPManager
import com.ys.devicemgr.DeviceManager
import kotlin.math.roundToInt
import unnamed.AppContext
import unnamed.AppHelpers
import unnamed.ClearConfirmDialog
import unnamed.CommonHelpers
import unnamed.DragGuideCallback
import unnamed.MotionAreaCallback
import unnamed.PolygonAreaDrawBinding
import unnamed.PolygonSelectCallback
import unnamed.R

class PolygonAreaDrawActivity : BaseActivity(), MotionAreaCallback {
    private val TAG = "PolygonAreaDrawActivity"

    override fun getContext(): Context = this

    private var deviceSerial = ""

    /**
     * Inset in pixels on each side of the draw view, set to 6 dp in onCreate. It is subtracted
     * from the view size to get the drawable area and added back when points are placed.
     */
    private var margin = 0f

    private val presenter by lazy {
        IPCMotionDetectionConfigPresenter(this)
    }

    /**
     * A single request object reused for the whole screen: loading replaces its region list,
     * getRegionList reads it, and confirm overwrites it before saving.
     */
    private val motionAreaReq: SetMotionAreaReq = SetMotionAreaReq()
    /**
     * Grid cell values copied from the loaded bytes. It stays null until a load succeeds, and
     * confirm then sends IntArray(396), which is 18 × 22 zeros to match the default grid.
     */
    private var motionAreaData: IntArray? = null
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var gridColumns = 18
    private var gridRows = 22

    /**
     * isDoorbell and supportIsapi are passed to every presenter call; forceIsapi comes from the
     * intent and makes supportIsapi true whatever the device reports.
     */
    private var isDoorbell = false
    private var forceIsapi = false
    private var supportIsapi = false

    /**
     * The view reports width and height 0 before layout, so onCreate posts this call. Example:
     * width 1000 px with margin 18 px gives viewWidth 964.
     */
    private fun initViewSize() {
        viewWidth = binding.polygonDrawAreaView.width - margin * 2
        viewHeight = binding.polygonDrawAreaView.height - margin * 2

        val drawView = binding.polygonDrawAreaView
        drawView.mAreaWidth = viewWidth
        drawView.mAreaHeight = viewHeight

    }

    /**
     * Posting again defers the padding until the draw view has been measured, so its height is
     * real rather than 0.
     */
    private fun postUpdatePadding() {
        binding.polygonDrawAreaView.post {
            updatePadding()
        }
    }

    /**
     * Lifts the drag guide content by half the draw view's height plus 66 dp.
     */
    private fun updatePadding() {
        val bottomPadding = binding.polygonDrawAreaView.height / 2 + AppHelpers.dpToPxFloat(66f, this).toInt()

        binding.areaDragGuideLayout.setPadding(0, 0, 0, bottomPadding)
    }

    private fun onHideGuideClick() {
        binding.areaDragGuideLayout.visibility = View.GONE
    }

    private fun onCloseClick() {
        finish()
    }

    /**
     * Copies each drawn region's points into the request in device space, keeping region ids, then
     * hands the request to the presenter together with the grid size and cell data from the last
     * load.
     */
    private fun onConfirmClick() {
        binding.areaDragGuideLayout.visibility = View.GONE
        val regionList = SetMotionAreaReq.MotionDetectionLayout.layout.RegionList()
        val regions = ArrayList<SetMotionAreaReq.MotionDetectionLayout.layout.RegionList.Region>()
        binding.polygonDrawAreaView.getRegionList().regions.forEach {
            val region = SetMotionAreaReq.MotionDetectionLayout.layout.RegionList.Region()
            val coordinates = SetMotionAreaReq.MotionDetectionLayout.layout.RegionList.Region.RegionCoordinatesList()
            val coordinatesList = ArrayList<SetMotionAreaReq.MotionDetectionLayout.layout.RegionList.Region.RegionCoordinatesList.RegionCoordinates>()

            it.regionCoordinatesList.regionCoordinates.forEach { item ->
                val regionCoordinates = SetMotionAreaReq.MotionDetectionLayout.layout.RegionList.Region.RegionCoordinatesList.RegionCoordinates()

                Log.d(TAG, "设置的 对应坐标是 (${(1001f / viewWidth * (item.x - margin)).roundToInt()}," +
                        "${1001 - (1001f / viewHeight * (item.y - margin)).roundToInt()}) ")
                // Map view coordinates into the device coordinate space, clamped to 0..1000
                var x = (1001f / viewWidth * (item.x - margin)).roundToInt()
                // The y axis is flipped because view y grows downward. A point at the top inset
                // (item.y == margin) gives 1001 - 0 = 1001, which the check below clamps to 1000;
                // the right edge x = margin + viewWidth gives 1001, clamped the same way.
                var y = 1001 - (1001f / viewHeight * (item.y - margin)).roundToInt()

                if (x < 0) {
                    x = 0
                } else if (x > 1000) {
                    x = 1000
                }

                if (y< 0) {
                    y = 0
                } else if (y > 1000) {
                    y = 1000
                }

                regionCoordinates.positionX = x


                regionCoordinates.positionY = y

                coordinatesList.add(regionCoordinates)
            }

            coordinates.regionCoordinates = coordinatesList
            // The id is copied as it stands, so region ids in the request are the view's 1-based
            // positions.
            region.id = it.id
            region.regionCoordinatesList = coordinates
            regions.add(region)
        }

        regionList.regions = regions

        motionAreaReq.motionDetectionLayout.layout.regionList = regionList

        presenter.saveMotionArea(isDoorbell, supportIsapi, deviceSerial, 1,
                gridColumns, gridRows, motionAreaData ?: IntArray(396), motionAreaReq)

    }

    /**
     * Clearing happens only in the fragment result listener registered in onCreate, which fires
     * when the dialog reports its answer.
     */
    private fun onClearClick() {
        binding.areaDragGuideLayout.visibility = View.GONE
        ClearConfirmDialog().showNow(supportFragmentManager, "")



    }

    /**
     * On the first add ever, the drag guide is shown and the flag is saved, so later adds hide it.
     * The clear button is enabled even when the add is refused below.
     */
    private fun onAddRegionClick() {
        val manager = SPManager()
        manager.init(this)
        if (manager.preferences?.getBoolean("Polygon_Drag_Guide", false) != true) {
            binding.areaDragGuideLayout.visibility = View.VISIBLE
            val editManager = SPManager()
            editManager.init(this)
            editManager.preferences?.edit()?.putBoolean("Polygon_Drag_Guide", true)?.apply()
        } else {
            binding.areaDragGuideLayout.visibility = View.GONE
        }

        binding.areaDrawGuideLayout.visibility = View.GONE
        binding.polygonClearArea.alpha = 1f
        binding.polygonClearArea.isEnabled = true
        // With maxRegionCount left at its default 0, this test always holds and no region can be
        // added.
        if (binding.polygonDrawAreaView.getRegionList().regions.size >= maxRegionCount) {
            val tips = getString(R.string.detection_area_maxminu_tip)
            val count = maxRegionCount.toString()
            Regex("\\{.*\\}").replace(tips, count)
            // The %s placeholder is replaced by the limit, so maxRegionCount 4 shows "4" in the
            // text.
            showToast(tips.replace("%s", count))
        } else {
            val drawView = binding.polygonDrawAreaView
            Log.d(drawView.TAG, "addRegion mWidth: " + drawView.mWidth)
            Log.d(drawView.TAG, "addRegion mHeight: " + drawView.mHeight)

            fun point(x: Float, y: Float): PolygonRegionModel.Region.RegionCoordinatesList.RegionCoordinates {
                val regionCoordinates = PolygonRegionModel.Region.RegionCoordinatesList.RegionCoordinates()
                regionCoordinates.isSelected = false
                regionCoordinates.x = x
                regionCoordinates.y = y
                return regionCoordinates
            }

            // Eight points around the view centre forming the initial region
            val coordinates = PolygonRegionModel.Region.RegionCoordinatesList()
            // The points are listed clockwise on screen, starting at the top middle, around a
            // rectangle of 2·mInitRegionHalfWidth by 2·mInitRegionHalfHeight centred on the view's
            // full mWidth/mHeight rather than on the inset area.
            coordinates.regionCoordinates = listOf(
                    point(drawView.mWidth / 2f, drawView.mHeight / 2f - drawView.mInitRegionHalfHeight),
                    point(drawView.mWidth / 2f + drawView.mInitRegionHalfWidth, drawView.mHeight / 2f - drawView.mInitRegionHalfHeight),
                    point(drawView.mWidth / 2f + drawView.mInitRegionHalfWidth, drawView.mHeight / 2f),
                    point(drawView.mWidth / 2f + drawView.mInitRegionHalfWidth, drawView.mHeight / 2f + drawView.mInitRegionHalfHeight),
                    point(drawView.mWidth / 2f, drawView.mHeight / 2f + drawView.mInitRegionHalfHeight),
                    point(drawView.mWidth / 2f - drawView.mInitRegionHalfWidth, drawView.mHeight / 2f + drawView.mInitRegionHalfHeight),
                    point(drawView.mWidth / 2f - drawView.mInitRegionHalfWidth, drawView.mHeight / 2f),
                    point(drawView.mWidth / 2f - drawView.mInitRegionHalfWidth, drawView.mHeight / 2f - drawView.mInitRegionHalfHeight))
            val size = drawView.mRegionList.regions.size
            val region = PolygonRegionModel.Region()
            // The id is the new 1-based position (three regions give id 4); delete depends on id
            // == index + 1.
            region.id = size + 1
            region.regionCoordinatesList = coordinates
            drawView.mRegionList.regions.add(region)
            // The new region becomes the current one, and the select callback is told a region is
            // selected.
            drawView.mCurrentRegionId = region.id
            drawView.mOnSelectCallback?.onSelect(true)
            drawView.refreshRegions()
            drawView.invalidate()
        }
    }

    /**
     * Removes the current region by position, then closes the gap in ids. Example: ids 1, 2, 3
     * with current 2 removes index 1 and renumbers 3 to 2. An id outside 1..size, such as -1 after
     * a clear, removes nothing.
     */
    private fun onDeleteRegionClick() {
        binding.areaDragGuideLayout.visibility = View.GONE
        val drawView = binding.polygonDrawAreaView
        val currentId = drawView.mCurrentRegionId
        if (currentId > 0 && currentId <= drawView.mRegionList.regions.size) {
            drawView.mRegionList.regions.removeAt(drawView.mCurrentRegionId - 1)
            // Shift the ids of the regions after the removed one
            drawView.mRegionList.regions.forEach {
                if (it.id > drawView.mCurrentRegionId) {
                    it.id--
                }
            }
        }
        drawView.refreshRegions()
        drawView.mOnSelectCallback?.onSelect(false)
        drawView.invalidate()

        // With no regions left, clear is dimmed and disabled.
        if (binding.polygonDrawAreaView.getRegionList().regions.size == 0) {
            binding.polygonClearArea.alpha = 0.4f
            binding.polygonClearArea.isEnabled = false

        }
    }

    /**
     * Repeats only the area load from onCreate; the background image is not requested again.
     */
    private fun onRetryClick() {
        presenter.loadMotionArea(isDoorbell, supportIsapi, deviceSerial, 1)
    }

    private fun onDismissDragGuideClick() {
        binding.areaDrawGuideLayout.visibility = View.GONE
    }

    /**
     * Re-enables the controls hidden by a failed load, and keeps delete disabled because no region
     * is selected yet.
     */
    override fun onMotionAreaLoaded(areas: ByteArray, grid: Int, row: Int, regionList: SetMotionAreaReq.MotionDetectionLayout.layout.RegionList?) {
        binding.getAreaFailLayout.visibility = View.GONE
        binding.polygonClearArea.isEnabled = true
        binding.polygonDrawConfirm.isEnabled = true
        binding.polygonDrawArea.isEnabled = true
        binding.polygonDeleteArea.alpha = 0.4f
        binding.polygonDeleteArea.isEnabled = false

        gridColumns = grid
        gridRows = row
        // The array is sized rows × columns and filled byte by byte; toInt sign-extends, so byte
        // 0xFF is stored as -1.
        motionAreaData = IntArray(gridRows * gridColumns)
        var index = 0
        areas.forEach { byte ->
            motionAreaData?.set(index++, byte.toInt())
        }
        motionAreaReq.motionDetectionLayout.layout.regionList = regionList

        // A null list and an empty list both leave clear disabled; only a non-empty list enables
        // it.
        if (regionList?.regions?.size == 0) {
            binding.polygonClearArea.alpha = 0.4f
            binding.polygonClearArea.isEnabled = false
        } else if (regionList?.regions != null) {
            binding.polygonClearArea.alpha = 1f
            binding.polygonClearArea.isEnabled = true
        } else {
            binding.polygonClearArea.alpha = 0.4f
            binding.polygonClearArea.isEnabled = false
        }

        // Conversion uses viewWidth and viewHeight, so it is posted behind initViewSize: it runs once the view
        // size is known, also when the device answers before the first layout.
        binding.polygonDrawAreaView.post { binding.polygonDrawAreaView.setRegionList(getRegionList()) }

    }

    /**
     * Inverse of the mapping in onConfirmClick, reading whatever region list motionAreaReq
     * currently holds; a null list yields an empty model. Example: positionX 1000 with viewWidth
     * 964 and margin 18 gives 1000·964/1001 + 18 ≈ 981.
     */
    private fun getRegionList(): PolygonRegionModel {
        val regionList = PolygonRegionModel()
        val regions = ArrayList<PolygonRegionModel.Region>()

        val motionAreaRegions = motionAreaReq.motionDetectionLayout.layout.regionList?.regions.orEmpty()
        motionAreaRegions.forEach {
            val region = PolygonRegionModel.Region()
            val coordinates = PolygonRegionModel.Region.RegionCoordinatesList()
            val coordinatesList = ArrayList<PolygonRegionModel.Region.RegionCoordinatesList.RegionCoordinates>()

            it.regionCoordinatesList.regionCoordinates.forEach { item ->
                val regionCoordinates = PolygonRegionModel.Region.RegionCoordinatesList.RegionCoordinates()
                regionCoordinates.x = item.positionX * viewWidth / 1001 + margin

                // 1001 - positionY undoes the flip; the helper gets that value with viewHeight,
                // 1001 and margin.
                regionCoordinates.y = CommonHelpers.scaleAndOffset((1001 - item.positionY).toFloat(),
                        viewHeight.toFloat(), 1001f, margin)
                Log.d(TAG, "获取到的点转换后为: (${regionCoordinates.x},${regionCoordinates.y})")
                coordinatesList.add(regionCoordinates)
            }
            coordinates.regionCoordinates = coordinatesList
            region.id = it.id
            region.regionCoordinatesList = coordinates
            regions.add(region)
        }

        regionList.regions = regions

        return regionList
    }

    /**
     * Reports through the static callback whether any region remains drawn. The screen stays open
     * afterwards.
     */
    override fun onSaveSuccess(isSuccess: Boolean) {
        showToast(R.string.configuration_success)

        // Invoking mCallback before it has been assigned throws, because it is lateinit.
        if (binding.polygonDrawAreaView.getRegionList().regions.size > 0) {
            mCallback.invoke(true)
        } else {
            mCallback.invoke(false)
        }
    }

    /**
     * The drawn regions are kept, so the user can confirm again.
     */
    override fun onSaveFailed(code: Int) {
        showToast(R.string.configuration_failed)

    }

    /**
     * Shows the retry layout and disables the editing controls. The clear button's state is then
     * derived again from the regions already drawn, which can turn it back on.
     */
    override fun onMotionAreaLoadFailed(normalState: Int) {
        binding.polygonClearArea.isEnabled = false
        binding.polygonDrawConfirm.isEnabled = false
        binding.polygonDrawArea.isEnabled = false
        binding.getAreaFailLayout.visibility = View.VISIBLE

        if (binding.polygonDrawAreaView.getRegionList().regions.size == 0) {
            binding.polygonClearArea.alpha = 0.4f
            binding.polygonClearArea.isEnabled = false
        } else {
            binding.polygonClearArea.alpha = 1f
            binding.polygonClearArea.isEnabled = true
        }
    }


    override fun onBackgroundLoaded(bitmap: Bitmap) {
        binding.polygonBg.setImageBitmap(bitmap)
    }

    companion object {

        /**
         * Caps how many regions onAddRegionClick allows; being static, the value is shared by
         * every instance.
         */
        var maxRegionCount: Int = 0

        lateinit var mCallback: (Boolean) -> Unit
    }


    private lateinit var binding: PolygonAreaDrawBinding

    /**
     * Runs fullscreen and builds the binding by hand; the screen closes if the serial is missing
     * or the device is unknown locally.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val view = layoutInflater.inflate(R.layout.activity_polygon_area_draw, null, false)
        // Each lookup throws with the resource name of any ID absent from the inflated layout, so
        // a layout mismatch fails at once.
        fun <T : View> findRequiredView(id: Int): T = view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = PolygonAreaDrawBinding(
                view as LinearLayout,
                findRequiredView<ImageView>(R.id.area_drag_Guide_close),
                findRequiredView<FrameLayout>(R.id.area_drag_Guide_layout),
                findRequiredView<FrameLayout>(R.id.area_draw_Guide_layout),
                findRequiredView<ImageView>(R.id.close_tips),
                findRequiredView<LinearLayout>(R.id.get_area_fail_layout),
                findRequiredView<ImageView>(R.id.polygon_bg),
                findRequiredView<ImageView>(R.id.polygon_clear_area),
                findRequiredView<ImageView>(R.id.polygon_delete_area),
                findRequiredView<ImageView>(R.id.polygon_draw_area),
                findRequiredView<FrameLayout>(R.id.polygon_draw_area_layout),
                findRequiredView<PolygonAreaDrawView>(R.id.polygon_draw_area_view),
                findRequiredView<TextView>(R.id.polygon_draw_cancel),
                findRequiredView<TextView>(R.id.polygon_draw_confirm),
                findRequiredView<ImageView>(R.id.retry_motion_iv),
                findRequiredView<LinearLayout>(R.id.title_layout))
        setContentView(binding.root)

        val manager = SPManager()
        manager.init(AppContext.application)
        // The draw guide appears only on the first launch. The flag below is written on every
        // launch, whether or not the guide was shown.
        if (manager.preferences?.getBoolean("Polygon_Draw_Guide", false) != true) {
            binding.areaDrawGuideLayout.visibility = View.VISIBLE
        } else {
            binding.areaDrawGuideLayout.visibility = View.GONE
        }

        val editManager = SPManager()
        editManager.init(AppContext.application)
        editManager.preferences?.edit()?.putBoolean("Polygon_Draw_Guide", true)?.apply()

        binding.areaDragGuideLayout.post {
            postUpdatePadding()
        }

        deviceSerial = intent.getStringExtra("KEY_DEVICE_SERIAL") ?: ""
        forceIsapi = intent.getBooleanExtra("FORCE_ISAPI", false)
        // The lookup runs before the serial check, so it also runs with an empty serial.
        val deviceInfo = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        if (deviceSerial.isEmpty()) {
            finish()
            return
        }
        if (AppHelpers.isNull(deviceInfo)) {
            finish()
            return
        } else {
            // Set only after both checks pass; every presenter call below uses these flags.
            supportIsapi = forceIsapi || deviceInfo!!.getDeviceSupport().getSupportIsapi() == 1
            isDoorbell = DeviceModelGroup.HIK_DOORBELL.isBelong(deviceInfo!!.getDeviceModel())
        }

        margin = AppHelpers.dpToPxFloat(6f, applicationContext)

        // Queued after the padding post above, so the view size is known before a posted region
        // conversion runs.
        binding.polygonDrawAreaView.post {
            initViewSize()
        }
        binding.polygonDrawCancel.setOnClickListener { onCloseClick() }
        binding.polygonDrawConfirm.setOnClickListener { onConfirmClick() }
        binding.polygonClearArea.setOnClickListener { onClearClick() }
        // The confirm dialog's answer, also when the dialog was restored with a recreated screen.
        supportFragmentManager.setFragmentResultListener(ClearConfirmDialog.REQUEST_KEY, this) { _, _ ->
            val drawView = binding.polygonDrawAreaView
            drawView.mRegionList.regions.clear()
            // -1 lies outside the range that onDeleteRegionClick accepts, so delete does nothing
            // after a clear.
            drawView.mCurrentRegionId = -1
            drawView.mOnSelectCallback?.onSelect(false)
            drawView.invalidate()
            binding.polygonClearArea.alpha = 0.4f
            binding.polygonClearArea.isEnabled = false
        }
        binding.polygonDrawArea.setOnClickListener { onAddRegionClick() }
        binding.polygonDeleteArea.setOnClickListener { onDeleteRegionClick() }
        binding.retryMotionIv.setOnClickListener { onRetryClick() }
        binding.closeTips.setOnClickListener { onDismissDragGuideClick() }
        binding.areaDragGuideClose.setOnClickListener { onHideGuideClick() }

        // The select and drag-guide callbacks both receive the binding.
        binding.polygonDrawAreaView.setOnSelectCallback(PolygonSelectCallback(binding))
        binding.polygonDrawAreaView.setOnDragGuideCallback(DragGuideCallback(binding))

        // Both requests are asynchronous; their results come back through the MotionAreaCallback
        // overrides.
        presenter.loadMotionArea(isDoorbell, supportIsapi, deviceSerial, 1)

        presenter.loadBackgroundImage(deviceSerial, 1)

    }


}
