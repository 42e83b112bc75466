package unnamed

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * A list adapter whose rows are bound by item providers: each provider names its view type, its
 * row layout and binds its rows. A subclass registers its providers in registerItemProviders and
 * maps each item to a view type, through getItemViewType(item) or getItemType(item). A header view
 * ([addHeaderView]) may sit above the items; the providers still get the item's own index.
 */
abstract class BaseMultiItemAdapter2<T>(private val items: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    /** The providers by view type. */
    class ProviderDelegate<T> {
        internal val providers = SparseArray<BaseItemProvider<T>>()

        fun registerProvider(provider: BaseItemProvider<T>) {
            providers.put(provider.viewType(), provider)
        }

        fun register(provider: BaseItemProvider<T>) = registerProvider(provider)
    }

    val providerDelegate = ProviderDelegate<T>()
    val providerRegistry get() = providerDelegate
    private var registered = false
    private var headerView: View? = null

    /** Registers the item providers now (else on the first row created). */
    fun setup() {
        if (!registered) {
            registered = true
            registerItemProviders()
        }
    }

    /** Puts [header] above the items. */
    fun addHeaderView(header: View) {
        headerView = header
        notifyDataSetChanged()
    }

    private val headerCount get() = if (headerView == null) 0 else 1

    /** Registers the providers; a subclass overrides this or [registerProviders]. */
    open fun registerItemProviders() = registerProviders()

    open fun registerProviders() {}

    /** The view type of an item; by default the one getItemType gives. */
    open fun getItemViewType(data: T): Int = getItemType(data)

    open fun getItemType(item: T): Int = 0

    private fun provider(viewType: Int): BaseItemProvider<T> {
        setup()
        return providerDelegate.providers.get(viewType)
            ?: throw IllegalStateException("no item provider for view type $viewType")
    }

    override fun getItemCount(): Int = items.size + headerCount

    override fun getItemViewType(position: Int): Int =
        if (position < headerCount) HEADER_VIEW else getItemViewType(items[position - headerCount])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == HEADER_VIEW) {
            val header = headerView!!
            (header.parent as? ViewGroup)?.removeView(header)
            header.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return BaseViewHolder(header)
        }
        val view = LayoutInflater.from(parent.context).inflate(provider(viewType).layout(), parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == HEADER_VIEW) return
        val index = position - headerCount
        provider(holder.itemViewType).convert(holder, items[index], index)
    }

    private companion object {
        /** The header's view type (no provider uses it). */
        const val HEADER_VIEW = 0x10000111
    }
}
