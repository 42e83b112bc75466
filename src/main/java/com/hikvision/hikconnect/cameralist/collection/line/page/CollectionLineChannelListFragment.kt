package com.hikvision.hikconnect.cameralist.collection.line.page

import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelPickerFragment
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListContract
import com.hikvision.hikconnect.cameralist.play.PlayLineChannelListPresenter
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import unnamed.R

/**
 * The channel list of the favourite-group picker: the devices of the account with their channels to check,
 * under the live-play picker's rules. With "EXTRA_SHOW_COMPLETE" a Complete button hands the checked channels
 * to [onMultiSelectCompleteListener]; each change of the checked channels goes to [onCheckCameraChangeListener].
 */
class CollectionLineChannelListFragment : BaseChannelPickerFragment(), PlayLineChannelListContract.View {

    private val pagePresenter by lazy { PlayLineChannelListPresenter(this) }

    var onCheckCameraChangeListener: BaseChannelListFragment.ChannelListCallback?
        get() = callback
        set(value) {
            callback = value
        }

    var onMultiSelectCompleteListener: CameraListService.PickListener? = null

    override fun getPresenter(): PlayLineChannelListPresenter = pagePresenter

    override fun initListeners() {
        super.initListeners()
        val showComplete = arguments?.getBoolean("EXTRA_SHOW_COMPLETE", false) == true
        confirmButton()?.apply {
            visibility = if (showComplete) android.view.View.VISIBLE else android.view.View.GONE
            setText(R.string.p06_picker_complete)
            isEnabled = true
            setOnClickListener { onCompleteClick() }
        }
    }

    private fun onCompleteClick() {
        onMultiSelectCompleteListener?.onCamerasPicked(checkedPairs())
    }
}
