package unnamed

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * A list adapter whose rows are bound by item providers (each names its view type, its row layout
 * and binds its rows), below optional header views. A subclass registers its providers in
 * registerItemProviders (called by [setup] or on first use) and maps each item to a view type.
 */
abstract class MultiProviderAdapter<T>(private val items: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    /** The providers by view type. */
    class ProviderDelegate<T> {
        internal val providers = SparseArray<BaseItemProvider<T>>()

        fun registerItemProvider(provider: BaseItemProvider<T>) {
            providers.put(provider.viewType(), provider)
        }

        /** A provider written for rows of any type (it casts the row itself). */
        @Suppress("UNCHECKED_CAST")
        fun registerProvider(provider: BaseItemProvider<*>) = registerItemProvider(provider as BaseItemProvider<T>)
    }

    val providerDelegate = ProviderDelegate<T>()
    private val headers = ArrayList<View>()
    private var registered = false

    abstract fun registerItemProviders()

    /** The view type of [item]; by default the one [getItemViewType] gives for it. */
    open fun getViewType(item: T): Int = getItemViewType(item as Any?)

    /** The view type of a row item, for adapters that tell it from the item alone. */
    open fun getItemViewType(o: Any?): Int = throw IllegalStateException("no view type for $o")

    /** Registers the providers; the adapter is then ready to bind. */
    fun setup() {
        if (!registered) {
            registered = true
            registerItemProviders()
        }
    }

    /** Adds a view shown above the rows. */
    fun addHeaderView(view: View) {
        headers.add(view)
        notifyDataSetChanged()
    }

    private fun provider(viewType: Int): BaseItemProvider<T> {
        setup()
        return providerDelegate.providers.get(viewType)
            ?: throw IllegalStateException("no item provider for view type $viewType")
    }

    override fun getItemCount(): Int = headers.size + items.size

    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) HEADER_TYPE - position else getViewType(items[position - headers.size])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType <= HEADER_TYPE) {
            val header = headers[HEADER_TYPE - viewType]
            (header.parent as? ViewGroup)?.removeView(header)
            return BaseViewHolder(header)
        }
        val view = LayoutInflater.from(parent.context).inflate(provider(viewType).layout(), parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (position < headers.size) return
        val index = position - headers.size
        provider(holder.itemViewType).convert(holder, items[index], index)
    }

    private companion object {
        const val HEADER_TYPE = -1000
    }
}
