package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager

/**
 * A plain row of the home card list: a line of text, or an empty divider when [text] is null (the
 * dividers, section titles, footers and markers between the device cards).
 */
open class HomeCardRow(val text: CharSequence? = null)

/** The row after a card's last item: the float header of the card ends there. */
class CardMoreMarker : HomeCardRow()

/** A cloud box's card. */
class CloudHostItemModel(device: DeviceInfoInterface) : CameraCardData(device)

/** Draws a [HomeCardRow] as its text; [listener] is the card list, kept for the rows' taps. */
class HomeCardRowManager(val listener: CameraListItemClickListener?, val context: Context?) :
    ViewHolderManager<Any, RecyclerView.ViewHolder>() {

    constructor() : this(null, null)
    constructor(listener: CameraListItemClickListener) : this(listener, null)
    constructor(context: Context, listener: CameraListItemClickListener) : this(listener, context)

    override fun getLayoutId(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent!!.context)) {}

    override fun onBindViewHolder(data: Any?, viewHolder: RecyclerView.ViewHolder?) {
        (viewHolder?.itemView as? TextView)?.text = (data as? HomeCardRow)?.text
    }
}

typealias CardDeviceModel = HomeCardRow
typealias CardHeaderModel = HomeCardRow
typealias CardFooterModel = HomeCardRow
typealias CardSectionModel = HomeCardRow
typealias CardLineModel = HomeCardRow
typealias CardTitleModel = HomeCardRow
typealias CardFooter2Model = HomeCardRow
typealias CardDeviceAltModel = HomeCardRow
typealias CardVisModel = HomeCardRow
typealias CardTwoModel = HomeCardRow
typealias CardThreeModel = HomeCardRow
typealias CardFourModel = HomeCardRow
typealias CardFiveModel = HomeCardRow
typealias CardSixModel = HomeCardRow
typealias CardSevenModel = HomeCardRow
typealias CardEightModel = HomeCardRow
typealias CardNineModel = HomeCardRow
typealias CardTenModel = HomeCardRow
typealias CardElevenModel = HomeCardRow
typealias CardTwelveModel = HomeCardRow

typealias CardDeviceViewManager = HomeCardRowManager
typealias CardHeaderViewManager = HomeCardRowManager
typealias CardFooterViewManager = HomeCardRowManager
typealias CardSectionViewManager = HomeCardRowManager
typealias CardTitleViewManager = HomeCardRowManager
typealias CardFooter2ViewManager = HomeCardRowManager
typealias CardDeviceAltViewManager = HomeCardRowManager
typealias CardVisViewManager = HomeCardRowManager
typealias CardTwoViewManager = HomeCardRowManager
typealias CardThreeViewManager = HomeCardRowManager
typealias CardFourViewManager = HomeCardRowManager
typealias CardFiveViewManager = HomeCardRowManager
typealias CardSixViewManager = HomeCardRowManager
typealias CardSevenViewManager = HomeCardRowManager
typealias CardEightViewManager = HomeCardRowManager
typealias CardNineViewManager = HomeCardRowManager
typealias CardTenViewManager = HomeCardRowManager
typealias CardElevenViewManager = HomeCardRowManager
typealias CardTwelveViewManager = HomeCardRowManager
typealias OneChannelViewManager = HomeCardRowManager
typealias DeviceInfoItemViewManager = HomeCardRowManager
typealias DeviceInfoItem2ViewManager = HomeCardRowManager
typealias DeviceInfoRequestViewManager = HomeCardRowManager
typealias HomeNoDeviceLoginViewManager = HomeCardRowManager
