/*
 * Drives the preview screen's loading UI from image loader events. The progress layout is shown
 * when loading starts and hidden on cancel, failure or completion. Only completion stores the
 * bitmap on the activity and makes the download button visible.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.hikvision.hikconnect.msg.utils.picture.CommonImagePreviewActivity
import com.ys.universalimageloader.core.assist.FailReason
import com.ys.universalimageloader.core.listener.ImageLoadingListener

class ImagePreviewLoadingListener(val activity: CommonImagePreviewActivity):
        ImageLoadingListener {
    override fun onLoadingCancelled(imageUri: String, view: View) {
        activity.findViewById<LinearLayout>(R.id.iv_common_image_preview_progress).visibility =
                View.GONE
    }

    override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
        // The loaded bitmap is kept on the activity before the download button appears.
        activity.loadedBitmap = loadedImage
        activity.findViewById<LinearLayout>(R.id.iv_common_image_preview_progress).visibility =
                View.GONE
        activity.findViewById<ImageView>(R.id.iv_common_image_preview_download).visibility =
                View.VISIBLE
    }

    override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
        // Failure only logs under the ImageDetailActivity tag and hides the progress layout.
        Logger.logInfo("ImageDetailActivity", "onLoadingFailed()")
        activity.findViewById<LinearLayout>(R.id.iv_common_image_preview_progress).visibility =
                View.GONE
    }

    override fun onLoadingStarted(imageUri: String, view: View) {
        activity.findViewById<LinearLayout>(R.id.iv_common_image_preview_progress).visibility =
                View.VISIBLE
    }
}
