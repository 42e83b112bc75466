package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of an area card: rounded, with a stroke and a shadow whose colours mark an alarming area. */
class AreaCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val frame = GradientDrawable().apply {
        cornerRadius = 8 * resources.displayMetrics.density
        setColor(0xFFFFFFFF.toInt())
    }

    init {
        background = frame
    }

    fun setStrokeColor(color: Int) {
        frame.setStroke((2 * resources.displayMetrics.density).toInt(), color)
    }

    fun setShadowColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = color
            outlineAmbientShadowColor = color
        }
    }
}
