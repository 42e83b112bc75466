package unnamed

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.elvoro.iVMS.ui.control.devices.LocalDeviceListFragment
import com.hikvision.hikconnect.utils.Utils

/**
 * "Generate QR code" on the local device list: takes the picked devices and opens the QR code dialog
 * at its first step (password entry, "Next", the code's place dimmed). Nothing picked: asks to pick a device.
 */
class GenerateQrClickListener(private val fragment: LocalDeviceListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val picked = fragment.deviceAdapter.qrCodeInfos.filter { it.isChecked }
        if (picked.isEmpty()) {
            Utils.showToast(fragment.context, R.string.please_select_device)
            return
        }
        fragment.qrCodeInfos.clear()
        fragment.qrCodeInfos.addAll(picked)

        val layout = fragment.qrcodeDialogLayout
        (layout.parent as? ViewGroup)?.removeView(layout)
        val dialog = DialogBuilder(
            fragment.requireContext(), layout,
            View.OnClickListener { fragment.onQrDialogButtonClick(it) },
            DialogInterface.OnClickListener { d, which -> fragment.onQrDialogDismiss(d, which) }
        )
        fragment.qrcodeDialog = dialog
        dialog.confirmButton?.setText(R.string.kNext)
        fragment.passwordEditText.setText("")
        fragment.passwordEditText.visibility = View.VISIBLE
        fragment.passwordCheckBox.visibility = View.VISIBLE
        // the code's place, blank and dimmed until the code is made
        val size = (QrCodeManagerImpl.getInstance() as QrCodeManagerImpl).getQrCodeSize(true)
        val blank = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        blank.eraseColor(Color.WHITE)
        fragment.qrcodeImageView.setImageBitmap(blank)
        fragment.qrcodeImageView.alpha = 0.2f
        dialog.show()
    }
}
