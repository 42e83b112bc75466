/*
 * Lists phone entries in a RecyclerView, with one row per item showing its numbers text. A tap
 * passes the row's PhoneAdvanced, which may be null, to the click listener. A long press passes it
 * to the optional long-click listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo

class PhoneNumberAdapter(
    val context: Context,
    val phones: List<MessageSendPhoneAdvancedInfo>,
    val clickListener: OnPhoneClickListener,
    val longClickListener: OnPhoneLongClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from the constructor's context and reused for every row.
     */
    val inflater = LayoutInflater.from(context)
    override fun getItemCount() = phones.size

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        val phone = phones[p1]
        val phoneAdvanced = phone.phoneAdvanced
        (p0 as PhoneViewHolder).numberText.text = phoneAdvanced?.numbers
        p0.itemView.setOnClickListener { clickListener.onPhoneClick(phoneAdvanced) }
        // Returns true even when there is no long-click listener, so a long press never also fires
        // the click.
        p0.itemView.setOnLongClickListener { longClickListener?.onPhoneLongClick(phoneAdvanced);true }
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int) : RecyclerView.ViewHolder{
        val view = inflater.inflate(R.layout.item_message_phone_list_axiom2_component, p0, false)
        return PhoneViewHolder(view)
    }

    class PhoneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemRoot = view
        val numberText = view.findViewById<TextView>(R.id.tv_phone_no)
    }

    interface OnPhoneClickListener {
        fun onPhoneClick(phoneAdvanced: MessageSendPhoneAdvancedInfo.PhoneAdvanced?)
    }

    interface OnPhoneLongClickListener {
        fun onPhoneLongClick(phoneAdvanced: MessageSendPhoneAdvancedInfo.PhoneAdvanced?)
    }

}
