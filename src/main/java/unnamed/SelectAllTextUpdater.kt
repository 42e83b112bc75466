/*
 * Refreshes the select-all label and checkbox icon from how many items are cached as selected
 * under the state's key.
 */
package unnamed

import android.widget.TextView

class SelectAllTextUpdater(val state: SelectAllState, val selectAllText: TextView) : Function0<Unit> {

    override fun invoke() {
        val list = SelectionCache.selectedMap[state.key]
        // Equal sizes, e.g. 5 selected of 5, show cancel-all with the checked icon, while a
        // missing entry or 4 of 5 shows select-all. An empty selection for an empty list also
        // counts as equal.
        if (list != null && list.size == state.dataList.size) {
            val drawable = state.context.resources.getDrawable(R.drawable.icons_chekbox_p)
            selectAllText.text = state.context.getString(R.string.cancel_all)
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } else {
            val drawable = state.context.resources.getDrawable(R.drawable.icons_chekbox_n)
            selectAllText.text = state.context.getString(R.string.select_all)
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

}
