/*
 * Measures the list as tall as all its rows, so it can be nested inside a scrolling parent.
 */
package hik.common.os.commonwidget.dialog.xpop.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import kotlin.jvm.JvmOverloads

class MyListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    def: Int = 0
) : ListView(context, attrs, def) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by two keeps the huge bound within MeasureSpec's size bits, clear of the
        // mode bits.
        val expandSpec = MeasureSpec.makeMeasureSpec(
            Int.MAX_VALUE shr 2,
            MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec, expandSpec)
    }

}
