package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A dialog that explains a setting: a title and a text (titleInfo, textInfo), closed by a tap
 * outside or back. The text views exist once the dialog is shown.
 */
class InstructionsDialog(context: Context) : Dialog(context) {

    var titleInfo: String? = null
    var textInfo: String? = null
    var titleTv: TextView? = null
    var textInfoTv: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        titleTv = TextView(context).apply { text = titleInfo; textSize = 17f }
        textInfoTv = TextView(context).apply { text = textInfo; setPadding(0, padding / 2, 0, 0) }
        layout.addView(titleTv)
        layout.addView(textInfoTv)
        setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(true)
    }
}
