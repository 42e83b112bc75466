/*
 * Binds rows as SimpleTextAdapter does, then forces the text to white and hides the icon.
 */
package unnamed

import android.content.Context
import android.view.View

class PlainTextAdapter : SimpleTextAdapter {
    override fun onBindViewHolder(holder: SimpleTextAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white.
        holder.textView.setTextColor(-0x1)
        holder.iconView.setVisibility(View.GONE)
    }

    // Constructor
    constructor(context: Context) : super(context) {}
}
