/*
 * Non-cancelable dialog that runs a wake-up check through WakeUpController and switches between a
 * loading look and a failed look. onCreateView applies optional colors to the close button and the
 * failed bottom tip. It also wires the checklist adapter and starts the check 50 ms later.
 * showLoadingState and showFailedState are public and reach views through view!!, so they must
 * only run while the view exists. Closing reports false or null through onResult. onDestroy always
 * stops and releases the controller.
 */
package hik.common.os.solarcamerawakeup.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.postDelayed
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import hik.common.os.solarcamerawakeup.utils.Utils
import unnamed.CommonHelpers
import unnamed.R
import unnamed.WakeUpController

class WakeUpDialog : DialogFragment() {


    /**
     * Both colors are read in onCreateView, so they must be set before the view is created. Null,
     * empty or unparsable strings fall back to #3D57EB.
     */
    var backgroundColor: String? = null
    var textColor: String? = null

    /**
     * Receives null when the dialog is closed while the failed bottom tip is not visible.
     */
    var onResult: ((Boolean?) -> Unit)? = null  // true 苏醒 false 未苏醒;

    /**
     * Created together with the dialog and given the dialog itself, before any view exists.
     */
    val controller = WakeUpController(this)

    val checkListAdapter = CheckListItemAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.dialog_wake_up, container, false)
        // Back presses and outside taps do nothing, so the close button is the only way out.
        isCancelable = false
        root.findViewById<View>(R.id.btn_close).setOnClickListener {
            onCloseClicked(it)
        }
        // For example, "#FF0000" parses to red, while "abc" makes toColorInt throw and yields the
        // fallback color.
        val colorBg = when {
            backgroundColor.isNullOrEmpty() -> {
                "#3D57EB".toColorInt()
            }

            else -> {
                try {
                    backgroundColor!!.toColorInt()
                } catch (e: Exception) {
                    "#3D57EB".toColorInt()
                }
            }
        }
        root.findViewById<TextView>(R.id.tv_failed_bottom_tip)?.let { view ->
            val bgDrawable = GradientDrawable().apply {
                setColor(colorBg)
                // 20 dp is converted to pixels, giving the tip rounded ends.
                cornerRadius = Utils.dpToPx(context, 20).toFloat()
            }
            view.background = bgDrawable
        }

        val colorText = when {
            textColor.isNullOrEmpty() -> {
                "#3D57EB".toColorInt()
            }

            else -> {
                try {
                    textColor!!.toColorInt()
                } catch (e: Exception) {
                    "#3D57EB".toColorInt()
                }
            }
        }

        root.findViewById<TextView>(R.id.btn_close)?.let { view ->
            view.setTextColor(colorText)
        }

        // Same button as above: a fully transparent fill with a 1 dp outline in the text color, so
        // only the outline shows.
        root.findViewById<TextView>(R.id.btn_close)?.let { view ->
            val bgDrawable = GradientDrawable().apply {
                setColor("#00ffffff".toColorInt())
                setStroke(Utils.dpToPx(context, 1), colorText)
                cornerRadius = Utils.dpToPx(context, 20).toFloat()
            }
            view.background = bgDrawable
        }

        // Lottie loads this JSON from the app's assets by file name.
        root.findViewById<LottieAnimationView>(R.id.animation_view)
            .setAnimation("update_android.json")

        // The window is null until the dialog is created, and run skips it in that case.
        dialog?.window?.run {
            CommonHelpers.setWindowColor(Color.TRANSPARENT, this)
        }

        val rvCheckList = root.findViewById<RecyclerView>(R.id.rl_checklist)
        rvCheckList.adapter = checkListAdapter
        rvCheckList.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        val topHolder = root.findViewById<View>(R.id.cl_loading_content)
        topHolder.setBackgroundResource(R.drawable.bg_dialog_top_block)
        // Deferring startCheck until after onCreateView returns means the fragment's view is set
        // when the check begins; the show*State methods need that for view!!.
        root.postDelayed(50) {
            // 延迟开始检测
            startWakeUpCheck()
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases whatever closable says, so cleanup also happens when the close button
        // skipped it.
        controller.stopCheck()
        controller.release()
    }

    private fun startWakeUpCheck() {
        controller.startCheck()
    }

    fun showLoadingState() {
        // The close button shows only while the controller reports closable.
        if (controller.closable) {
            view!!.findViewById<TextView>(R.id.btn_close).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.btn_close).visibility = View.GONE
        }
        // Playing only when idle keeps repeated calls from restarting the wake-up animation.
        if (!view!!.findViewById<LottieAnimationView>(R.id.animation_view).isAnimating) {
            view!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.VISIBLE
            view!!.findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        }

        view!!.findViewById<ImageView>(R.id.iv_laoding)
            .setBackgroundResource(R.drawable.bg_wake_up_loading_circle)
        // The loading and failed states toggle the same views in opposite ways, so each method
        // must set every one of them.
        view!!.findViewById<ImageView>(R.id.animation_view_failed).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_loading_top_tip).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.tv_failed_top_tip).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_failed_bottom_tip).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_loading_bottom_tip).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.tv_loading_bottom_tip)
            .setText(R.string.kOSCVGWakeuping)
    }

    fun showFailedState() {
        view!!.findViewById<TextView>(R.id.btn_close).visibility = View.VISIBLE
        // The Lottie animation is cancelled before it is hidden so it does not keep running out of
        // sight.
        if (view!!.findViewById<LottieAnimationView>(R.id.animation_view).isAnimating) {
            view!!.findViewById<LottieAnimationView>(R.id.animation_view).cancelAnimation()
        }
        view!!.findViewById<LottieAnimationView>(R.id.animation_view).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.animation_view_failed).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_laoding)
            .setBackgroundResource(R.drawable.bg_wake_up_failed_circle)

        view!!.findViewById<TextView>(R.id.tv_loading_top_tip).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_loading_bottom_tip).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_failed_top_tip).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_failed_bottom_tip).visibility = View.VISIBLE

        view!!.findViewById<TextView>(R.id.tv_failed_bottom_tip).setText(R.string.kOSCVGWakeupRetry)
    }

    private fun onRetryClicked(view: View) {
        controller.startCheck()
    }

    private fun onCancelClicked(view: View) {
        controller.retryCheck()
    }

    private fun onCloseClicked(view: View) {
        // When not closable, the controller is left running here and is cleaned up only in
        // onDestroy.
        if (controller.closable) {
            controller.stopCheck()
            controller.release()
        }
        // The failed bottom tip's visibility stands for the failed state. Visible, as after
        // showFailedState, sends false; gone, or no view at all, sends null.
        val closeButton = this.view?.findViewById<TextView>(R.id.tv_failed_bottom_tip)
        val isShowRetryButton = closeButton?.visibility == View.VISIBLE
        if (isShowRetryButton) {
            onResult?.invoke(false)
        } else {
            onResult?.invoke(null)
        }
        // onResult is called before dismiss, while the fragment is still attached.
        dismiss()
    }

    private fun onWakeUpAnimationEnd() {
        (controller.failed).run {
            if (this) {
                controller.retryCheck()
            } else {
                onResult?.invoke(true)
                dismiss()
            }
        }
    }
}
