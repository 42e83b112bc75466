/*
 * Binds one home line-list row with CameraListItemBinder and checks that a click on the row root
 * reaches HomeLineItemListener with the device serial. The row is built by hand as a FrameLayout
 * holding views with the ids the holder looks up, so nothing is inflated.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Home line list: a bound device row sends a tap to the row listener. */
@RunWith(RobolectricTestRunner::class)
class CameraListItemBinderTest {

    @Test
    fun tappedRowReachesItemListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = FrameLayout(activity)
        // Only the name view has to be a TextView. The others are plain views that just carry the
        // ids the holder expects.
        row.addView(TextView(activity).apply { id = R.id.camera_item_name_tv })
        row.addView(View(activity).apply { id = R.id.camera_item_desc_tv })
        row.addView(View(activity).apply { id = R.id.camera_item_status_iv })
        row.addView(View(activity).apply { id = R.id.camera_item_extra_layout })
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = "I23456789"
        ext.deviceInfo.name = "Porch"
        val tapped = ArrayList<String>()
        val rowListener = object : HomeLineItemListener {
            override fun onCameraItemClick(deviceInfo: DeviceInfo3) { tapped.add(deviceInfo.deviceSerial) }
        }

        // A RecordingCardListener is passed as the second listener, but the row tap must still
        // arrive at rowListener.
        CameraListItemBinder(rowListener, RecordingCardListener())
            .bindData(CameraItemViewHolder(row), DeviceInfoEx(ext), activity, true, 0)
        // The click is made on the row root, so the binder has to set its click listener on the
        // holder's itemView.
        row.performClick()

        assertEquals(listOf("I23456789"), tapped)
    }
}
