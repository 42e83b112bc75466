/*
 * Binds access card entries into list rows showing the holder name, card type label, formatted
 * card number and an icon. The row width is worked out once in init from the screen width. convert
 * then reuses it for every row, so rows keep that width unless itemWidth is reassigned.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hikvision.hikconnect.axiom2.constant.CardTypeEnum
import com.hikvision.hikconnect.axiom2.util.Utils

internal class CardListAdapter(list: List<UserDetailInfo.AccessItem>,context: Context) :
    BaseQuickAdapter<UserDetailInfo.AccessItem, BaseViewHolder>(R.layout.item_user_card_layout_axiom2_component, list) {
    val context: Context

    var itemWidth: Int

    init {
        var context = context
        this.context = context
        // Screen width minus 25dp: if Utils.dp2px turns 25dp into 75px on a 1080px-wide screen,
        // every row is 1005px wide.
        itemWidth =
            context.resources.displayMetrics.widthPixels - Utils.dp2px(context, 25f)
    }

    override fun convert(baseViewHolder: BaseViewHolder, accessItem: UserDetailInfo.AccessItem?) {
        val tv_name = baseViewHolder.getView<TextView>(R.id.tv_name)
        val tv_card_type = baseViewHolder.getView<TextView>(R.id.tv_card_type)
        val tv_card_no = baseViewHolder.getView<TextView>(R.id.tv_id)
        val iv_card = baseViewHolder.getView<ImageView>(R.id.iv_card)
        val lyContent = baseViewHolder.getView<LinearLayout>(R.id.ly_content)

        tv_name.text = accessItem?.name
        // A card without a known type shows no type. From here on accessItem is smart-cast to
        // non-null, which is why later lines drop ?.
        tv_card_type.text = accessItem!!.cardType?.let { context.getString(it.resId) }
        tv_card_no.text = context.getString(R.string.card_id_format, accessItem.cardNo)
        val layoutParams: ViewGroup.LayoutParams? = lyContent.layoutParams
        // Requires ly_content to already have layout params. The fixed width replaces whatever the
        // layout declared, and assigning the params back makes the view pick it up.
        layoutParams!!.width = itemWidth
        lyContent.layoutParams = layoutParams
        // Only operateCard gets the operate icon; every other type, including a missing one, gets
        // the other drawable.
        if (accessItem.cardType == CardTypeEnum.operateCard) {
            iv_card.setImageResource(R.drawable.user_card_operate)
        } else {
            iv_card.setImageResource(R.drawable.user_card_patral)
        }
    }

}
