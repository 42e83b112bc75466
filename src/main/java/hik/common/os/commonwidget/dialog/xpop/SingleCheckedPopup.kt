/*
 * Bottom popup with a single-choice list. The adapter marks one model selected per tap and reports
 * it back, the popup keeps it in selectedModel, and confirm passes it to onSelect before
 * dismissing. Close dismisses without calling onSelect. The root layout height comes from
 * AppHelpers.getStatusBarAndNavHeightDiff and is applied in onCreate.
 */
package hik.common.os.commonwidget.dialog.xpop

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.lxj.xpopup.core.BottomPopupView
import unnamed.AppHelpers
import unnamed.R
import unnamed.SelectableModel

@SuppressLint("ViewConstructor")
class SingleCheckedPopup<T> protected constructor() : BottomPopupView(null) {

    /**
     * Must be set before confirm is tapped with a selection; when nothing is selected it is never
     * read.
     */
    lateinit var onSelect: (SelectableModel<T>) -> Unit
    /**
     * Holds the last model tapped in the list; it stays null until a tap, so confirm then only
     * dismisses.
     */
    var selectedModel: SelectableModel<T>? = null

    override fun getImplLayoutId() = R.layout.os_cw_single_checked_dialog

    override fun onCreate() {
        findViewById<TextView>(R.id.title).text = null
        findViewById<ImageView>(R.id.closeIv).setOnClickListener(::onCloseClick)
        findViewById<View>(R.id.rootLayout)!!.let { rootLayout ->
            rootLayout.layoutParams =
                rootLayout.layoutParams.also { lp ->
                    lp.height = AppHelpers.getStatusBarAndNavHeightDiff(context)
                }
        }
        findViewById<ListView>(R.id.listView)!!.also { lv ->
            lv.adapter = SelectionAdapter<T>(null) {
                selectedModel = it
            }
        }
        findViewById<Button>(R.id.confirm)!!.also { btn ->
            // Looks up the localized string by its resource name; falls back to empty text
            btn.text = try {
                val id = btn.context.resources.getIdentifier("kOSCVGOK", "string", btn.context.packageName)
                btn.context.resources.getString(id)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            btn.setOnClickListener(::onConfirmClick)
        }

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        selectedModel?.let { onSelect(it) }
        dismiss()
    }

    class SelectionAdapter<T>(
        modelList: List<SelectableModel<T>>?,
        private val onItemSelect: (SelectableModel<T>) -> Unit
    ) : BaseAdapter() {

        /**
         * A null list becomes empty, so getCount returns 0 and the list shows no rows.
         */
        private val models: List<SelectableModel<T>> = modelList.orEmpty()

        override fun getCount() = models.size

        override fun getItem(position: Int) = models[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is given; a newly inflated row stores its ViewHolder
            // in tag, which the cast below relies on.
            val v = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.os_cw_single_checked_item, parent, false)
                .also {
                    it.tag = ViewHolder<T>(it)
                }
            val holder = v.tag as ViewHolder<T>
            val model = models[position]
            holder.checkBox.text = null
            holder.checkBox.isChecked = model.isSelected
            // The listener is set again on each bind so that it refers to this row's current
            // model.
            holder.checkBox.setOnClickListener {
                // Example: tapping the third of three models sets isSelected to false, false, true
                // by equality, then notifyDataSetChanged redraws every checkbox before
                // onItemSelect reports the model.
                models.forEach { m ->
                    m.isSelected = m == model
                }
                notifyDataSetChanged()
                onItemSelect(model)
            }
            return v
        }

        class ViewHolder<T>(containerView: View) {
            val checkBox = containerView.findViewById<AppCompatCheckBox>(R.id.checkbox)!!
        }

    }
}
