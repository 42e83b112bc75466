/*
 * Shows a bottom popup with a title, a back button that closes it, and a ListView of options,
 * where each option carries a value, a label, a check mark and an enabled flag. OptionAdapter
 * draws each OptionItem as a CheckedTextView row and keeps a view holder in each row's tag so that
 * recycled rows can be reused. If maxItemHeight is given, it replaces the height of the root
 * layout. Tapping an enabled row passes the item's value and position to onSelect and then closes
 * the popup.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.widget.xpop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.BottomPopupView
import unnamed.R

/**
 * 单一选择弹窗
 * @param data 选项列表
 * @param onSelect 确认选择后回调，单选，回调选中项的值和位置
 */
@SuppressLint("ViewConstructor")
class SingleCheckedPopup<T>(
    context: Context,
    private val title: String,
    data: List<OptionItem<T>>,
    private val maxItemHeight : Int?,
    private val onSelect : (T, index:Int)->Unit) : BottomPopupView(context) {

    /**
     * The adapter and the click handler both read this same list, so a clicked position always
     * maps to the item that was drawn in that row.
     */
    private val items by lazy {
        data
    }

    override fun getImplLayoutId(): Int {
        return R.layout.webconfig_choice_camera_dialog
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.title).text = title
        this.findViewById<ImageView>(R.id.back).setOnClickListener { dismiss() }
        val itemList = this.findViewById<ListView>(R.id.list)
        //设置 popup 高度
        maxItemHeight?.let {
            // LayoutParams.height is in pixels, so maxItemHeight is used as a pixel count for the
            // whole popup body. When maxItemHeight is null, the height from the layout file stays
            // as it is.
            val rootView = findViewById<View>(R.id.rootLayout)
            val layoutParams = rootView.layoutParams
            layoutParams.height = maxItemHeight
            // Setting layoutParams again makes the view request a new layout, so the new height is
            // applied.
            rootView.layoutParams = layoutParams
        }

        itemList.adapter = OptionAdapter(items)
        // No header rows are added to the ListView, so the index here equals the position in
        // items, matching getItemId.
        itemList.setOnItemClickListener{ _, _, index, _ ->
            if(!items[index].enabled) return@setOnItemClickListener
            // onSelect runs before dismiss(). The checked flags are never changed here, so the marks
            // come only from the items given.
            onSelect(items[index].value, index)
            dismiss()
        }
    }

    class OptionItem<T>(
        val value : T,
        val text : String,
        var checked : Boolean,
        val enabled : Boolean
    )

    class OptionAdapter<T>(modelList : List<OptionItem<T>>) : BaseAdapter(){

        private val items = modelList

        override fun getCount(): Int {
            return items.count()
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row already has its holder in its tag. A new row is inflated with
            // attachToRoot set to false because ListView attaches rows itself.
            val view : View = if(convertView != null){
                convertView
            } else{
                LayoutInflater.from(parent.context).inflate(R.layout.webconfig_item_popmenu, parent, false).also {
                    it.tag = OptionViewHolder<T>(it)
                }
            }

            // The tag is set whenever a row is inflated, so every view that reaches this line
            // carries a holder.
            val holder = view.tag as OptionViewHolder<T>
            val viewModel = items[position]

            holder.label.text = viewModel.text
            // The check mark and the text colour are set on every bind because a recycled row
            // still shows the state of the row it last drew.
            holder.label.isChecked = viewModel.checked

            // Disabled rows are still listed but drawn in the disabled colour, and the click
            // handler ignores them.
            if(viewModel.enabled) {
                holder.label.setTextColor(
                        ContextCompat.getColor(
                                holder.label.context,
                                R.color.webconfig_text_common
                        )
                )
            }
            else{
                holder.label.setTextColor(
                    ContextCompat.getColor(
                        holder.label.context,
                        R.color.webconfig_text_disable
                    )
                )
            }

            return view
        }

        class OptionViewHolder<T>(containerView : View){
            val label: CheckedTextView = containerView.findViewById(R.id.list_item)
        }
    }


}
