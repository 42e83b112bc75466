package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The picture holders of the alarm detail card (EventDetailView). */
class MessageDetailAdapter {

    /** One picture of the card: [Views] are its picture, the loading view over it and the failure text. */
    class ImageHolder(val views: Views) {
        class Views(val imageView: ImageView, val loadingView: View, val failView: TextView)
    }
}
