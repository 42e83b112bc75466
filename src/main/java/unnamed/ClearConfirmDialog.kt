package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks before all regions of the area editor are cleared; when the user agrees, the result
 * [REQUEST_KEY] goes to the fragment manager's listener, so it also reaches a recreated screen.
 */
class ClearConfirmDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.delete_confirm)
            .setNegativeButton(R.string.hc_public_cancel, null)
            .setPositiveButton(R.string.hc_public_confirm) { _, _ -> parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle()) }
            .create()

    companion object {
        const val REQUEST_KEY = "ClearConfirmDialog"
    }
}
