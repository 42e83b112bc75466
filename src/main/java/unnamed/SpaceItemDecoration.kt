package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.util.Utils

/** Keeps [spaceDp] of space around each item of a list or grid (the user detail screen's remote controls). */
class SpaceItemDecoration @JvmOverloads constructor(context: Context, spaceDp: Float = 5f) : RecyclerView.ItemDecoration() {

    private val space = Utils.dp2px(context, spaceDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
