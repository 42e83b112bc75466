/*
 * Lists every ConsumptionModeEnum value in declaration order, one row each, and shows the check
 * mark on the row equal to selectedMode. A tap only reports the row's mode through onItemSelected;
 * the check moves only when the caller sets selectedMode, which rebinds every row.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.R

/** The rows of the consumption mode dialog: one per mode, the selected one checked; a tap reports the mode. */
class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemHolder>() {

    var onItemSelected: ((ConsumptionModeEnum) -> Unit)? = null

    var selectedMode: ConsumptionModeEnum? = null
        set(value) {
            field = value
            // A full refresh is used because the check can move between any two rows.
            notifyDataSetChanged()
        }

    private val modes = ConsumptionModeEnum.values()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_consumption_mode, parent, false))

    override fun getItemCount(): Int = modes.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val mode = modes[position]
        holder.name.setText(mode.nameRes)
        // With a null selectedMode no row is checked. INVISIBLE, unlike GONE, keeps the mark's
        // space, so the row layout does not shift.
        holder.check.visibility = if (mode == selectedMode) View.VISIBLE else View.INVISIBLE
        // A tap on a row that is already selected is reported again.
        holder.itemView.setOnClickListener { onItemSelected?.invoke(mode) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.consumption_mode_name)
        val check: ImageView = view.findViewById(R.id.consumption_mode_check)
    }
}
