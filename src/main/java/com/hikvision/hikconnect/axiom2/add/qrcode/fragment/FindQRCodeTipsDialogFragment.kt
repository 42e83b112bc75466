/*
 * Shows a tips dialog whose six tip views are shown or hidden according to a mode and a set of Int
 * tags read from the fragment arguments. onCreate stores the mode and tags, onViewCreated tags
 * each view and then applies the mode, and the single button dismisses the dialog.
 */
package com.hikvision.hikconnect.axiom2.add.qrcode.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.hikvision.hikconnect.axiom2.base.BaseDialog
import unnamed.R

class FindQRCodeTipsDialogFragment : BaseDialog() {
    // 1: 只显示tag在集合中的视图，2: 全部显示，3: 隐藏tag在集合中的视图
    private var tipMode: Int = 2
    private var visibleTags = setOf<Int>() // 按模式显示或隐藏的tag标记
    private var tipViews = arrayListOf<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt gives 0 when "key_model" is absent, and 0 matches no branch of the
            // when below, so every tip keeps its layout visibility; the default of 2 applies only
            // when there are no arguments at all.
            tipMode = arguments!!.getInt("key_model")
            // A missing "key_value" list leaves the set empty: mode 1 then hides every tip and
            // mode 3 shows every tip.
            visibleTags = arguments!!.getIntegerArrayList("key_value")?.toSet() ?: setOf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature has to run before the window's content is set, so it is called here
        // before the layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view = inflater.inflate(R.layout.fragment_find_qrcode_tips_dialog_axiom2_component, container, false)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Taps outside the dialog do not dismiss it; the button wired in onViewCreated closes it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btn_know_in_mask_captrue).setOnClickListener {
            closeDialog(it)
        }
        tipViews = arrayListOf<View>(
            requireView().findViewById(R.id.device_title),
            requireView().findViewById(R.id.mine_code_title),
            requireView().findViewById(R.id.client_soft_title),
            requireView().findViewById(R.id.client_soft_message),
            requireView().findViewById(R.id.dvr_nvr_title),
            requireView().findViewById(R.id.dvr_nvr_message)
        )
        // Tags must be set before the when below reads them; each title shares its tag with its
        // message (3 and 4), so each pair shows or hides together.
        requireView().findViewById<TextView>(R.id.device_title).tag = 1
        requireView().findViewById<TextView>(R.id.mine_code_title).tag = 2
        requireView().findViewById<TextView>(R.id.client_soft_title).tag = 3
        requireView().findViewById<TextView>(R.id.client_soft_message).tag = 3
        requireView().findViewById<TextView>(R.id.dvr_nvr_title).tag = 4
        requireView().findViewById<TextView>(R.id.dvr_nvr_message).tag = 4
        when (tipMode) {
            1 -> {
                tipViews.forEach {
                    if (visibleTags.contains(it.tag)) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
            }

            2 -> {
                tipViews.forEach {
                    it.visibility = View.VISIBLE
                }
            }

            // Example: with visibleTags {3}, this hides client_soft_title and client_soft_message
            // and shows the other four; in mode 1 the same set shows only those two.
            3 -> {
                tipViews.forEach {
                    if (visibleTags.contains(it.tag)) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun closeDialog(view: View) {
        // Does not throw if the fragment's state has already been saved, but then the dismissal is
        // not kept in that saved state.
        dismissAllowingStateLoss()
    }
}
