/*
 * Applies a packet-loss choice from the action sheet: the chosen item's value is parsed as an int,
 * stored on the presenter's card reader and sent with updateCardReader.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.extdev.CardReaderSettingActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog

class CardReaderPacketLossListener(cardReaderSettingActivity: CardReaderSettingActivity) : ActionSheetListDialog.OnItemClickListener {
    val activity: CardReaderSettingActivity = cardReaderSettingActivity

    override fun onItemClick(i: Int) {
        val num = activity.packetLossItems[i].value
        if (num != null) {
            val presenter = activity.presenter
            if (presenter != null) {
                // Throws NumberFormatException if the item value is not an integer string.
                val packetLoss = Integer.parseInt(num)
                if (presenter.cardReaderInfo != null) {
                    val cardReaderInfo = presenter.requireCardReaderInfo()
                    cardReaderInfo.cardReader?.exCommPacketLoss = packetLoss
                    val id = cardReaderInfo.cardReader?.id
                    // The !! throws when cardReader or its id is null.
                    presenter.updateCardReader(id!!, cardReaderInfo, 9)
                }
            }
        }
    }
}
