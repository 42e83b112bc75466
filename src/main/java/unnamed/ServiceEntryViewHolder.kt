/*
 * Caches the optional views of a service-entry row. Every field is nullable, so a layout without a
 * section leaves that field null for the binder to check.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder

class ServiceEntryViewHolder(view: View) : BaseViewHolder(view) {
    val valueAddedServiceLayout: LinearLayout? = view.findViewById(R.id.value_added_service_layout)
    val nextIcon: ImageView? = view.findViewById(R.id.next)

    val passengerFlowLayout: LinearLayout? = view.findViewById(R.id.passenger_flow_analysis_layout)
    val personnelTemperatureLayout: LinearLayout? = view.findViewById(R.id.personnel_temperature_measurement_layout)
}
