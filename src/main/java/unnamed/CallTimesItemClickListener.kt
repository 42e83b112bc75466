package unnamed

import android.widget.TextView
import com.hikvision.hikconnect.axiom2.setting.communication.push.phone.fragment.PhoneNoticeFragment
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

/** The call count chosen in the phone notice's list: stored in its call settings and shown. */
class CallTimesItemClickListener(private val fragment: PhoneNoticeFragment) : ActionSheetListDialog.OnItemClickListener {

    override fun onItemClick(i: Int) {
        val item = fragment.callTimesItems.getOrNull(i) ?: return
        fragment.callInfo?.numbersOfCalls = item.value?.toIntOrNull()
        fragment.view?.findViewById<TextView>(R.id.callTimesTv)?.text = item.value
    }
}
