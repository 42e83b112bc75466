/*
 * A non-cancelable dialog that lists audio configuration results in a RecyclerView and closes from
 * its confirm button. The adapter is created with the dialog, so updateResults can feed it before
 * or after the view exists. The close path dismisses first and then runs the callback given at
 * construction.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.audioprocess.widget.AudioConfigResultAdapter
import com.hikvision.hikconnect.audioprocess.widget.CustomAudioConfigResultModel
import com.hikvision.hikconnect.base.frame.BaseDialog
import java.util.ArrayList

class AudioConfigResultDialog(private val closeCallback: () -> Unit) : BaseDialog() {
    private val resultAdapter = AudioConfigResultAdapter()

    fun onCloseClicked(view: View?) {
        // dismissAllowingStateLoss avoids an exception if the close happens after the host has
        // saved its state.
        dismissAllowingStateLoss()
        closeCallback()
    }

    fun updateResults(results: ArrayList<CustomAudioConfigResultModel>) {
        resultAdapter.setResults(results)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let { CommonHelpers.setWindowColor(Color.TRANSPARENT, it) }
        return inflater.inflate(
            R.layout.audio_config_result_dialog,
            container,
            false
        )
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_audio_config_result).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = resultAdapter
        }
        view.findViewById<TextView>(R.id.tv_audio_config_result_confirm)
            .setOnClickListener { v: View? -> onCloseClicked(v) }
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT; both sizes are set before
        // updateWindowLayout is called.
        windowHeight = -1
        windowWidth = -1
        updateWindowLayout(false)
        // With cancel disabled, back press and outside taps do nothing, so onCloseClicked is the
        // only path here that fires closeCallback.
        isCancelable = false
    }
}
