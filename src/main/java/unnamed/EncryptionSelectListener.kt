package unnamed

import android.widget.TextView
import com.hikvision.hikconnect.axiom2.setting.communication.emailnotification.EmailPushFragment
import com.hikvision.hikconnect.axiom2.setting.model.EncryptedTypeEnum
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** The encryption chosen in the list (listed in EncryptedTypeEnum's order) becomes the fragment's and is shown. */
class EncryptionSelectListener(private val fragment: EmailPushFragment) : ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val type = EncryptedTypeEnum.values().getOrNull(i) ?: return
        fragment.encryptionKey = type.key
        fragment.view?.findViewById<TextView>(R.id.tv_encryption_type)?.setText(type.resId)
    }
}
