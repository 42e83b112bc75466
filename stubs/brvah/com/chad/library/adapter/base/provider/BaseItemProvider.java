// Stands in for BaseRecyclerViewAdapterHelper's item provider (com.chad.library, not served): one row
// kind of a multi-type list adapter, with its view type, its row layout and its binding. The project's
// callers use this one-type-argument form (row data type).
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T> {

    /** The view type of the rows this provider binds. */
    public abstract int viewType();

    /** The layout resource of those rows. */
    public abstract int layout();

    /** Binds one row's data to its holder. */
    public abstract void convert(BaseViewHolder helper, T data, int position);
}
