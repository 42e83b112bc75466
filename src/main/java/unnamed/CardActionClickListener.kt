package unnamed

import android.view.View

/** The listener of a card's action row: it takes the taps there so that they don't open the card. */
object CardActionClickListener {
    @JvmField
    val INSTANCE = View.OnClickListener { }
}
