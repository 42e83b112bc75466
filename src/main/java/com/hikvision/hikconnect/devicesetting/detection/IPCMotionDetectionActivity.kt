/*
 * Full-screen screen where the user paints a motion-detection grid for one camera over a
 * background snapshot, then saves it to the device. onCreate reads the serial and the ISAPI flag
 * from the intent, builds a placeholder grid, and wires the cancel, save, clear and retry buttons.
 * It then either loads data at once or first shows a one-time guide dialog. The presenter reports
 * results through the MotionAreaCallback overrides, which rebuild the grid at the device's size,
 * show or hide the failure layout and show toasts. A completion callback is handed over through a
 * companion field that start() sets before launching.
 */
package com.hikvision.hikconnect.devicesetting.detection

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hikvision.hikconnect.library.view.AutoFlowLayout
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.req.SetMotionAreaReq
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager

import unnamed.AppHelpers
import unnamed.GridAdapter
import unnamed.GuideSettings
import unnamed.MotionAreaCallback
import unnamed.MotionGridAdapter
import unnamed.R

class IPCMotionDetectionActivity : BaseActivity(), MotionAreaCallback {

    private val mLayoutInflater by lazy { LayoutInflater.from(this) }

    /**
     * True when the caller forces ISAPI or the device reports supportIsapi == 1; it is passed to
     * every load and save call.
     */
    private var isIsapi: Boolean = false


    private var forceIsapi: Boolean = false

    private var isDoorbell: Boolean = false
    private var deviceSerial: String = ""

    private val presenter by lazy {
        IPCMotionDetectionConfigPresenter(this)
    }
    private val mRootView by lazy {
        View.inflate(this, R.layout.activity_motion_detection, null)
    }
    private lateinit var mFailLayout: LinearLayout
    private lateinit var mRetryImg: ImageView

    /**
     * Captures the companion callback when this instance is constructed, so onDestroy can tell
     * whether a later start() has replaced it.
     */
    private val startCallback = onSuccess

    companion object {
        /**
         * Shared by all instances, so each start() overwrites the callback left by the previous
         * launch.
         */
        var onSuccess: ((success: Boolean) -> Unit)? = null

        fun start(context: Context, deviceSerial: String,
                  forceIsapi: Boolean, fcallback: ((Boolean) -> Unit)?) {
            val intent = Intent(context, IPCMotionDetectionActivity::class.java)
            intent.putExtra("KEY_DEVICE_SERIAL", deviceSerial)
            intent.putExtra("FORCE_ISAPI", forceIsapi)
            // Set before startActivity so the new instance's startCallback picks up this callback.
            onSuccess = fcallback
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(mRootView)
        deviceSerial = intent.getStringExtra("KEY_DEVICE_SERIAL") ?: ""
        forceIsapi = intent.getBooleanExtra("FORCE_ISAPI", false)

        // With no serial there is no device to configure, so the screen finishes before any view
        // is wired.
        if (deviceSerial.isEmpty()) {
            finish()
            return
        }
        val deviceInfo = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        if (AppHelpers.isNull(deviceInfo)) {
            finish()
            return
        }else{
            // forceIsapi wins over the device capability; the ISAPI branch is used even if
            // supportIsapi is not 1.
            isIsapi = forceIsapi || deviceInfo!!.deviceSupport.supportIsapi == 1
            isDoorbell = DeviceModelGroup.HIK_DOORBELL.isBelong(deviceInfo!!.deviceModel)
        }

        mFailLayout = findViewById(R.id.grid_area_fail_layout)
        mRetryImg = findViewById(R.id.retry_grid_iv)
        // 初始化网格
        val autoFlowLayout = findViewById<AutoFlowLayout>(R.id.auto_flow_layout)
        autoFlowLayout.setMultiChecked(true)
        // 18 by 22 gives a 396-cell placeholder grid, which is replaced once onMotionAreaLoaded
        // supplies the device's own dimensions.
        autoFlowLayout.columnCount = 18
        autoFlowLayout.rowCount = 22
        autoFlowLayout.requestLayout()
        val adapter = MotionGridAdapter(this, IntArray(18 * 22))
        autoFlowLayout.setAdapter(adapter)
        // Runs after the layout has toggled the tapped cell, so membership in checkedViews decides
        // red (armed) or transparent.
        autoFlowLayout.setOnItemClickListener { position, view ->
            if(findViewById<AutoFlowLayout>(R.id.auto_flow_layout).checkedViews.contains(view)){
                view.setBackgroundColor(autoFlowLayout.resources.getColor(R.color.color_ipc_detection_red))
            }else{
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // 滑动选中监听
        autoFlowLayout.setOnSlidingCheckListener { position, view ->
            if(findViewById<AutoFlowLayout>(R.id.auto_flow_layout).checkedViews.contains(view)){
                view.setBackgroundColor(autoFlowLayout.resources.getColor(R.color.color_ipc_detection_red))
            }else{
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // 初始化取消按钮
        val cancelTv = findViewById<ImageView>(R.id.cancel_tv)
        cancelTv.setOnClickListener {
            finish()
        }

        // 初始化保存按钮
        val saveTv = findViewById<ImageView>(R.id.save_tv)

        // Sends the layout's current column and row counts and cell data; the result arrives in
        // onSaveSuccess or onSaveFailed.
        saveTv.setOnClickListener {
            //获取布防区域，保存
            presenter.saveMotionArea(isDoorbell, isIsapi, deviceSerial, 1, findViewById<AutoFlowLayout>(R.id.auto_flow_layout).columnNumbers,findViewById<AutoFlowLayout>(R.id.auto_flow_layout).rowNumbers,findViewById<AutoFlowLayout>(R.id.auto_flow_layout).data,null)
        }

        // 初始化重置按钮
        val clearTv = findViewById<ImageView>(R.id.clear_tv)
        clearTv.setOnClickListener {
            //清除所有布防区域
            val autoFlowLayout = findViewById<AutoFlowLayout>(R.id.auto_flow_layout)
            // Skipped when the grid has no children, for example before any adapter has been set.
            if(autoFlowLayout.childCount>0) {
                autoFlowLayout.checkedList.clear()
                var i =  0
                // Walks columnNumbers*rowNumbers cells (396 for 18x22), zeroing each data cell and
                // clearing its colour; this expects at least that many child views.
                while (i < autoFlowLayout.columnNumbers*autoFlowLayout.rowNumbers){
                    autoFlowLayout.gridData.cells[i] = 0
                    val childAt: View = autoFlowLayout.getChildAt(i)
                    childAt.setBackgroundColor(Color.TRANSPARENT)
                    i++
                }
            }
        }

        // 初始化刷新按钮
        mRetryImg.setOnClickListener {
            //重新获取布防区域
            presenter.loadMotionArea(isDoorbell, isIsapi, deviceSerial, 1)
        }
        // When the guide was already acknowledged, the area and background load at once and the
        // guide dialog is skipped.
        GuideSettings.MOTION_DETECTION_GUIDE_SHOWN.get().let {
            if (AppHelpers.isNotNull(it) && it!!) {
                presenter.loadMotionArea(isDoorbell, isIsapi, deviceSerial, 1)
                presenter.loadBackgroundImage(deviceSerial, 1)
                return
            }
        }
        // First visit: the background loads now, but the area loads only after the guide's confirm
        // button is tapped.
        val mCloudStorageDialog = Dialog(this, R.style.MyDialogStyle)
        val v = LayoutInflater.from(this).inflate(R.layout.ipc_motion_detection_guide_dialog, null)
        mCloudStorageDialog.setCanceledOnTouchOutside(false)
        mCloudStorageDialog.setContentView(v)
        // 返回键关闭引导并退出页面
        mCloudStorageDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                dialog.dismiss()
                finish()
            }
            false
        }
        // Stretches the guide content to the full display size.
        val outMetrics = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(outMetrics)
        v.layoutParams.apply {
            width = outMetrics.widthPixels
            height = outMetrics.heightPixels
        }.also {
            v.layoutParams = it
        }
        v.findViewById<TextView>(R.id.know_tv).setOnClickListener {
            // Persisting the flag makes later launches take the direct-load branch above.
            GuideSettings.MOTION_DETECTION_GUIDE_SHOWN.set(true)
            mCloudStorageDialog.dismiss()
            //初始加载布防区，绘制区域
            presenter.loadMotionArea(isDoorbell, isIsapi, deviceSerial, 1)
        }
        mCloudStorageDialog.show()
        presenter.loadBackgroundImage(deviceSerial, 1)

    }

    /**
     * The code in p is ignored; any failure shows the same toast and the grid is left unchanged.
     */
    override fun onSaveFailed(p: Int) {
        showToast(R.string.configuration_failed)
    }

    //初始获取布防区域数据
    override fun onMotionAreaLoaded(retData: ByteArray, x: Int, y: Int, regionList: SetMotionAreaReq.MotionDetectionLayout.layout.RegionList?) {
        // A successful load hides the retry layout and re-enables the save and clear buttons that
        // a failed load disables.
        mFailLayout.visibility = View.GONE
        findViewById<ImageView>(R.id.save_tv).isEnabled = true
        findViewById<ImageView>(R.id.clear_tv).isEnabled = true
        val autoFlowLayout = findViewById<AutoFlowLayout>(R.id.auto_flow_layout)
        autoFlowLayout.columnCount = x
        autoFlowLayout.rowCount = y
        autoFlowLayout.requestLayout()
        // A fresh adapter sized x*y replaces the placeholder, so the grid matches the device's
        // layout (for example x=22, y=18 gives 396 cells).
        val adapter1 = object : GridAdapter(IntArray(x * y)) {
            override fun createView(position: Int): View  = mLayoutInflater.inflate(R.layout.item_ipc_motion_detection_grid, null)
        }
        autoFlowLayout.setAdapter(adapter1)
        // ind keeps the byte index and the child index in step; each byte equal to 1 marks that
        // cell as armed.
        var ind = 0//值为1的是已选中的正方形子view
        retData.forEach { i ->
            if (i.toInt() == 1) {
                val childAt = findViewById<AutoFlowLayout>(R.id.auto_flow_layout).getChildAt(ind)
                // Bytes beyond the number of child views have no view, so they are skipped instead
                // of marked.
                if (AppHelpers.isNotNull(childAt)) {
                    val selectedLayout = findViewById<AutoFlowLayout>(R.id.auto_flow_layout)
                    selectedLayout.gridData.cells[ind] = 1
                    selectedLayout.checkedList.add(childAt)
                    childAt.setBackgroundColor(selectedLayout.resources.getColor(R.color.color_ipc_detection_red))
                }
            }
            // Incremented for every byte, not only for selected ones, so positions stay aligned.
            ind++
        }
    }

    /**
     * Disabling save and clear keeps an unloaded placeholder grid from being saved or wiped.
     */
    override fun onMotionAreaLoadFailed(p: Int) {
        mFailLayout.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.save_tv).isEnabled = false
        findViewById<ImageView>(R.id.clear_tv).isEnabled = false
    }

    override fun onBackgroundLoaded(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.iv_motion_detection_bg).setImageBitmap(bitmap)
    }
    /**
     * Passes shouldFinish on to the caller's callback; the activity itself is not finished here.
     */
    override fun onSaveSuccess(shouldFinish: Boolean) {
        showToast(R.string.configuration_success)
        onSuccess?.let {
            if (shouldFinish) {
                it.invoke(true)
            } else {
                it.invoke(false)
            }
        }

    }

    override fun getContext(): Context = this

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callback only when this screen is really finishing and the callback is
        // still the one it started with, so a newer launch keeps its own.
        if (isFinishing && onSuccess === startCallback) {
            onSuccess = null
        }
    }
}
