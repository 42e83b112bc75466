/*
 * Receives a loaded bitmap from an RxJava stream and shows it in the crop activity's cropping
 * view, or shows a load-failure toast if the stream fails.
 */
package unnamed

import android.graphics.Bitmap
import com.hikvision.hikconnect.axiom2.setting.subsystem.picture.CropActivity
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.observers.DefaultObserver

internal class CropBitmapObserver(private val activity: CropActivity) : DefaultObserver<Bitmap>() {
    override fun onError(e: Throwable) {
        activity.showToast(R.string.load_fail)
    }

    override fun onNext(t: Bitmap) {
        activity.findViewById<CropImageView>(R.id.crop_image).setImageBitmap(t)
    }

    override fun onComplete() = Unit
}
