package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The subsystem names a user is linked to, one tag each (user detail screen). */
class SubsysTagAdapter(context: Context, names: MutableList<String>) : TagAdapter<String>(context, names) {
    override fun getView(parent: ViewGroup, position: Int, item: String): View {
        val tag = LayoutInflater.from(context).inflate(R.layout.item_user_tag_p01, parent, false) as TextView
        tag.text = item
        return tag
    }
}
