package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderCapResp
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderInfo
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.CardReaderPacketLossListener

/**
 * Settings of one card reader of the panel, opened with its id, the panel's virtual device id, its name,
 * serial and the flag of the screen that opens it (1, 2: after an add). It loads the card reader's
 * settings and shows its packet-loss count, which a tap lets the user pick from the panel's range.
 */
class CardReaderSettingActivity : NamedExtDevSettingActivity(), CardReaderSettingContract.View {

    var presenter: CardReaderSettingPresenter? = null

    /** The packet-loss counts offered, from the panel's limits. */
    val packetLossItems: ArrayList<ActionSheetListDialog.ItemInfo> = arrayListOf()

    private lateinit var packetLossView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packetLossView = showSettingRow { showPacketLossDialog() }
        val id = intent.getIntExtra("card_reader_id_key", -1)
        if (id != -1) {
            presenter = CardReaderSettingPresenter(this, id).also { it.loadCardReader() }
        }
    }

    override fun showCardReaderInfo(cardReaderInfo: CardReaderInfo?, cardReaderCap: CardReaderCapResp.CardReaderCap?) {
        packetLossView.text = cardReaderInfo?.cardReader?.exCommPacketLoss?.toString() ?: ""
        packetLossItems.clear()
        val min = cardReaderCap?.exCommPacketLoss?.min
        val max = cardReaderCap?.exCommPacketLoss?.max
        if (min != null && max != null) {
            for (i in min..max) packetLossItems.add(ActionSheetListDialog.ItemInfo(i.toString(), i.toString()))
        }
    }

    private fun showPacketLossDialog() {
        ActionSheetListDialog(this, packetLossItems, CardReaderPacketLossListener(this)).apply {
            setSelectedKey(presenter?.cardReaderInfo?.cardReader?.exCommPacketLoss?.toString())
        }.show()
    }

    /** Opens the settings from the card reader's status screen, with the status it last read. */
    object Navigator {
        @JvmStatic
        fun start(
            id: Int?, context: Context, model: String?, name: String?, seq: String?, signal: Int? = null,
            onlineStatus: Boolean = true, isAbnormal: Boolean? = null, abnormalReason: String? = null,
            realSignal: Int? = null, signalType: String? = null
        ) {
            val i = Intent(context, CardReaderSettingActivity::class.java)
            id?.let { i.putExtra("card_reader_id_key", it) }
            i.putExtra("model_key", model)
            i.putExtra("dev_name_key", name)
            i.putExtra("seq_key", seq)
            i.putExtra("from_flag_key", 2)
            putStatusExtras(i, signal, onlineStatus, isAbnormal, abnormalReason, realSignal, signalType)
            context.startActivity(i)
        }
    }

    companion object {
        @JvmStatic
        fun launch(id: Int?, context: Context, extDeviceId: String?, name: String?, seq: String?, flag: Int) {
            context.startActivity(extDevSettingIntent(context, CardReaderSettingActivity::class.java,
                "card_reader_id_key", id, extDeviceId, name, seq, flag))
        }
    }
}
