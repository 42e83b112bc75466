package unnamed

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * A list adapter whose rows are bound by item providers: each provider names its view type, its
 * row layout and binds its rows. A subclass registers its providers in registerItemProviders and
 * maps each item to a view type, through getItemViewType(item) or getItemType(item).
 */
abstract class BaseMultiItemAdapter2<T>(private val items: List<T>) : RecyclerView.Adapter<BaseViewHolder>() {

    /** The providers by view type. */
    class ProviderDelegate<T> {
        internal val providers = SparseArray<BaseItemProvider<T>>()

        fun registerProvider(provider: BaseItemProvider<T>) {
            providers.put(provider.e(), provider)
        }

        fun register(provider: BaseItemProvider<T>) = registerProvider(provider)
    }

    val providerDelegate = ProviderDelegate<T>()
    val providerRegistry get() = providerDelegate
    private var registered = false

    /** Registers the providers; a subclass overrides this or [registerProviders]. */
    open fun registerItemProviders() = registerProviders()

    open fun registerProviders() {}

    /** The view type of an item; by default the one getItemType gives. */
    open fun getItemViewType(data: T): Int = getItemType(data)

    open fun getItemType(item: T): Int = 0

    private fun provider(viewType: Int): BaseItemProvider<T> {
        if (!registered) {
            registered = true
            registerItemProviders()
        }
        return providerDelegate.providers.get(viewType)
            ?: throw IllegalStateException("no item provider for view type $viewType")
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItemViewType(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(provider(viewType).b(), parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        provider(holder.itemViewType).a(holder, item, position)
    }
}
