/*
 * Bottom popup for a multiple-choice list that clears its title and wires the close icon to
 * dismiss. It fills the select-all and selected-count labels from string resources looked up by
 * name. Only the close icon gets a click listener here.
 */
package hik.common.os.commonwidget.dialog.xpop

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import unnamed.AppHelpers
import unnamed.R

/**
 * Bottom popup whose height is set on its root layout in onCreate() rather than through getPopupHeight.
 */
@SuppressLint("ViewConstructor")
class MultipleCheckedPopup<T> protected constructor() : BottomPopupView(null) {

    override fun getImplLayoutId() = R.layout.os_cw_multiple_checked_dialog

    override fun onCreate() {
        findViewById<TextView>(R.id.title).text = null
        findViewById<ImageView>(R.id.closeIv).setOnClickListener(::onCloseClick)
        val listView = findViewById<ListView>(R.id.listView)
        // The params are fetched, changed and assigned back, so the view lays out again with the
        // height from AppHelpers.getStatusBarAndNavHeightDiff; the !! throws if rootLayout is
        // absent from the layout.
        findViewById<View>(R.id.rootLayout)!!.let { rootLayout ->
            rootLayout.layoutParams =
                rootLayout.layoutParams.also { lp ->
                    lp.height = AppHelpers.getStatusBarAndNavHeightDiff(context)
                }
        }
        val selectTv = findViewById<TextView>(R.id.selectTv)
        // Looks up the localized string by its resource name; falls back to empty text
        selectTv.text = try {
            val id = context.resources.getIdentifier("kOSCVGSelectAll", "string", context.packageName)
            context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val choiceTv = findViewById<TextView>(R.id.choiceTv)
        // Same lookup as selectTv: an unknown name gives id 0, getString(0) throws, and the label
        // stays empty.
        choiceTv.text = try {
            val id = context.resources.getIdentifier("kOSCVGSelectedNumber", "string", context.packageName)
            context.resources.getString(id)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

}
