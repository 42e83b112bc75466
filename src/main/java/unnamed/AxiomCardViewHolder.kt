/*
 * Holds the card's frame layout and its optional disable mask, both looked up once when the holder
 * is built.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class AxiomCardViewHolder(view: View) : AxiomCardBaseHolder(view) {

    val cardLayout: FrameLayout = view.findViewById(R.id.card_axiom_layout)

    val disableMaskLayout: ViewGroup? = view.findViewById(R.id.disable_mask_layout)

}
