/*
 * Bottom-sheet dialog that shows how full the false-alarm picture store is and lets the user
 * import pictures into it. When the view is created, the dialog chooses one of three states (full,
 * nearly full, normal) from the stored count, the capacity and the number of pictures waiting to
 * be added. Each state sets its own message, icon, progress tint and confirm-button state.
 * Confirming runs the import on an IO scheduler and returns to the main thread. The shared handler
 * then receives a callback that closes the dialog and invokes the caller's completion function.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.base.frame.BaseActivity
import com.hikvision.hikconnect.base.frame.BaseDialog
import com.hikvision.hikconnect.msg.page.misinformation.EventMisInformationBizHandler
import com.hikvision.hikconnect.msg.page.misinformation.EventMisInformationCustomInfo
import io.reactivex.Observable
import java.lang.ref.WeakReference

/**
 * mFavoritesNum is the number already stored, maxFavoritesCount is the capacity, and
 * canAddMaterialAmount is the count this import would add.
 */
class MisinformationImportDialog(
    private val deviceSerial: String,
    private val canAddMaterialAmount: Int,
    private val mFavoritesNum: Int,
    private val maxFavoritesCount: Int,
    private val eventMisInformationCustomInfo: EventMisInformationCustomInfo,
    private val msgImportFalseAlarmPicCallback: Function0<Unit>,
): BaseDialog() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature is requested before the layout is inflated, because window features
        // must be set before content is added.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let { CommonHelpers.setWindowColor(Color.TRANSPARENT, it) }
        return inflater.inflate(R.layout.layout_message_misinformation_dialog, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout, gravity and full-screen flags are set here, after the base view setup, so the
        // dialog fills the width and sits at the bottom.
        layoutWidth = WindowManager.LayoutParams.MATCH_PARENT
        layoutHeight = WindowManager.LayoutParams.WRAP_CONTENT
        layoutGravity = Gravity.BOTTOM
        setIsFullScreen(true)
        isCancelable = true
        // 剩余空间占总容量的比例
        val hasCanAdd = (maxFavoritesCount - mFavoritesNum).toFloat() / maxFavoritesCount
        when {
            // The full state is checked first, so it wins over the warning state. With 10 to add,
            // 95 stored and capacity 100, the total is 105 > 100, so the import is refused.
            canAddMaterialAmount + mFavoritesNum > maxFavoritesCount -> {
                requireView().findViewById<TextView>(R.id.tv_misinformation_desc).setText(R.string.ai_image_full)
                requireView().findViewById<ImageView>(R.id.iv_misinformation_status).setImageResource(R.drawable.ic_common_feedback_error_sm)
                requireView().findViewById<TextView>(R.id.tv_misinformation_current_material_amount).text = getString(R.string.ai_image_capacity_num, canAddMaterialAmount.toString()) + getString(
                    R.string.ai_image_unit
                ) + "," + getString(R.string.ai_image_no_enough)
                // The integer percent truncates: 2 stored of capacity 3 gives 200/3 = 66.
                requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progress = mFavoritesNum * 100 / maxFavoritesCount
                // The color is null when the dialog has no activity, and then the default progress
                // tint stays.
                val colorFull = activity?.resources?.getColor(R.color.color_event_msg_mis_information_full)
                if (colorFull != null) {
                    requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progressTintList = ColorStateList.valueOf(colorFull)
                }
                requireView().findViewById<TextView>(R.id.tv_misinformation_stored_material_amount).text = getString(
                    R.string.ai_image_save_count,
                    "${mFavoritesNum}${"/"}${maxFavoritesCount}"
                ) + getString(
                    R.string.ai_image_unit
                )
                // Disabling the confirm button here is the only thing that blocks an over-capacity
                // import.
                requireView().findViewById<TextView>(R.id.iv_misinformation_certain).isEnabled = false
            }
            // The new items fit, but less than 10% of capacity is free, so the dialog warns and
            // still allows the import.
            hasCanAdd < 0.1f -> {
                requireView().findViewById<TextView>(R.id.tv_misinformation_desc).setText(R.string.ai_image_filter_sure)
                requireView().findViewById<ImageView>(R.id.iv_misinformation_status).setImageResource(R.drawable.ic_common_feedback_warning_sm)
                requireView().findViewById<TextView>(R.id.tv_misinformation_current_material_amount).text = getString(
                    R.string.ai_image_capacity_num,
                    canAddMaterialAmount.toString()
                ) + getString(
                    R.string.ai_image_unit
                ) + "," + getString(
                    R.string.ai_image_need_delete
                )
                requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progress = mFavoritesNum * 100 / maxFavoritesCount
                val colorWarning = activity?.resources?.getColor(R.color.color_event_msg_mis_information_warning)
                if (colorWarning != null) {
                    requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progressTintList = ColorStateList.valueOf(colorWarning)
                }
                requireView().findViewById<TextView>(R.id.tv_misinformation_stored_material_amount).text = getString(
                    R.string.ai_image_save_count,
                    "${mFavoritesNum}${"/"}${maxFavoritesCount}"
                ) + getString(
                    R.string.ai_image_unit
                )
                requireView().findViewById<TextView>(R.id.iv_misinformation_certain).isEnabled = true
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tv_misinformation_desc).setText(R.string.ai_image_filter_sure)
                requireView().findViewById<ImageView>(R.id.iv_misinformation_status).setImageResource(R.drawable.ic_common_feedback_info_sm)
                requireView().findViewById<TextView>(R.id.tv_misinformation_current_material_amount).text = getString(
                    R.string.ai_image_capacity_num,
                    canAddMaterialAmount.toString()
                ) + getString(
                    R.string.ai_image_unit
                )
                requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progress = mFavoritesNum * 100 / maxFavoritesCount
                val colorSuccess = activity?.resources?.getColor(R.color.color_event_msg_mis_information_normal)
                if (colorSuccess != null) {
                    requireView().findViewById<ProgressBar>(R.id.pb_misinformation).progressTintList = ColorStateList.valueOf(colorSuccess)
                }
                requireView().findViewById<TextView>(R.id.tv_misinformation_stored_material_amount).text = getString(
                    R.string.ai_image_save_count,
                    "${mFavoritesNum}${"/"}${maxFavoritesCount}"
                ) + getString(
                    R.string.ai_image_unit
                )
                requireView().findViewById<TextView>(R.id.iv_misinformation_certain).isEnabled = true

            }
        }

        requireView().findViewById<ImageView>(R.id.iv_misinformation_cancel).setOnClickListener {
            dismissOnClick(it)
        }
        requireView().findViewById<TextView>(R.id.iv_misinformation_certain).setOnClickListener {
            onImportClick(it)
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    /**
     * The import runs only when the dialog is hosted by a BaseActivity, because it needs that
     * activity's waiting dialog and disposable tracking. In any other host the click does nothing.
     */
    private fun onImportClick(view: View) {
        val activity = activity
        if (activity is BaseActivity) {
            // The Boolean result is ignored. The same callback goes to both the success and error
            // handlers, so closing the dialog and notifying the caller depend only on what those
            // handlers do with it.
            val callBack: (Boolean) -> Unit = {
                dismiss()
                msgImportFalseAlarmPicCallback.invoke()
            }
            // The handler gets only a weak reference, so it does not keep the activity alive.
            EventMisInformationBizHandler.activityRef = WeakReference(activity)
            activity.showWaitingDialog()
            // The blocking import runs on the IO scheduler, and its result is delivered on the
            // main thread before the handler's UI code uses it.
            val disposable = Observable.fromCallable {
                EventMisInformationBizHandler.importPicture(eventMisInformationCustomInfo, deviceSerial)
            }
                .subscribeOn(WorkSchedulers.io)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                    { EventMisInformationBizHandler.onImportSuccess(callBack, it) },
                    { EventMisInformationBizHandler.onImportError(callBack, it) }
                )
            // The subscription is given to the activity rather than kept by the dialog, so it is
            // not disposed when the dialog closes.
            activity.addDisposable(disposable)
        }
    }

}
