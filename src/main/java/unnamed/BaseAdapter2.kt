package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A one-layout list adapter: each row is inflated from layoutResId and filled by convert. */
abstract class BaseAdapter2<T>(private val layoutResId: Int, val data: MutableList<T>) :
    RecyclerView.Adapter<BaseViewHolder2>() {

    var onItemChildClickListener: ((BaseAdapter2<*>?, View, Int) -> Unit)? = null

    abstract fun convert(helper: BaseViewHolder2, item: T?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 =
        BaseViewHolder2(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false), this)

    override fun onBindViewHolder(holder: BaseViewHolder2, position: Int) {
        convert(holder, data.getOrNull(position))
    }

    override fun getItemCount(): Int = data.size
}
