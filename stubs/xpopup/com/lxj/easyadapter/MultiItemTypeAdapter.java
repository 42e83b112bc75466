// Stands in for the list adapter of XPopup's companion library easy-adapter (com.lxj:easyadapter, not
// served): a RecyclerView adapter over a data list with header views and an item long-click listener.
package com.lxj.easyadapter;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told of a long click on a data row, with the row's position among the data (headers left out). */
    public interface OnItemClickListener {
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /** the data rows */
    protected List<T> data;
    /** the header views shown above the data rows */
    public final List<View> headers = new ArrayList<>();
    /** the item listener, null until one is set */
    public OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(List<T> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** the number of header rows above the data */
    public int getHeadersCount() {
        return headers.size();
    }
}
