package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Explains one item: its name as the title and its tip below, closed by tapping outside. The texts
 * may be set before the dialog is first shown (titleText, tipText) or changed on its views after.
 */
class IntroduceDialog(context: Context) : Dialog(context) {

    var titleText: CharSequence? = null
    var tipText: CharSequence? = null
    var titleView: TextView? = null
        private set
    var tipView: TextView? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = titleText
        title.textSize = 17f
        val tip = TextView(context)
        tip.text = tipText
        tip.setPadding(0, padding / 2, 0, 0)
        layout.addView(title)
        layout.addView(tip)
        setContentView(layout)
        setCanceledOnTouchOutside(true)
        titleView = title
        tipView = tip
    }
}
