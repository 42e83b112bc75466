/*
 * Binds each user access item to a remote-control row by setting its name and sequence text. A
 * null item sets both texts to null, which a TextView shows as empty.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RemoteCtrlAdapter(list: List<UserDetailInfo.AccessItem>) : BaseQuickAdapter<UserDetailInfo.AccessItem, BaseViewHolder>(R.layout.item_user_remote_ctrl_layout_axiom2_component, list) {
    override fun convert(helper: BaseViewHolder, item: UserDetailInfo.AccessItem?) {
        val name = helper.getView<TextView>(R.id.tv_name)
        val ctrl = helper.getView<ImageView>(R.id.iv_remote_ctrl)
        val seq = helper.getView<TextView>(R.id.tv_seq)
        name.text = item?.name
        seq.text = item?.seq
    }
}
