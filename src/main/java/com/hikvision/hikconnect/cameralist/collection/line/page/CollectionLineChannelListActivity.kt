/*
 * Hosts a channel-picking fragment and uses the picked cameras in one of two ways chosen by an
 * intent flag. With listType true, a name dialog opens and a confirmed, valid name becomes a new
 * Favorite in CollectionLineManager; a RefreshChannelListViewEvent is posted and the activity
 * closes 300 ms later. With listType false, the picks go back to the caller as the activity
 * result. One error dialog, built in onCreate, shows each rejection; its confirm button opens a
 * new name dialog so the user can try again. checkedCameras is written in onCamerasPicked and read
 * later by onFavoriteNameConfirm, so a pick must come before a confirm.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.utils.Utils
import org.greenrobot.eventbus.EventBus
import unnamed.CollectionLineManager
import unnamed.CommonDialog
import unnamed.R as CommonR
import unnamed.ErrorManager
import unnamed.Favorite
import unnamed.ICameraInfo
import unnamed.LocalDeviceManager
import unnamed.R

/**
 * 创建分组Activity
 *
 */
@Route(path = "/cameralist/CollectionLineChannelListActivity")
class CollectionLineChannelListActivity : BaseActivity(), BaseChannelListFragment.ChannelListCallback, CameraListService.PickListener {

    /**
     * 错误提示Dialog
     */
    private lateinit var mErrorDialog: CommonDialog

    /**
     * 选择的摄像机列表
     */
    private var checkedCameras: List<SimpleDeviceCameraPair>? = null

    /**
     * Read from the intent in onCreate with a default of true; true creates a favorite, false
     * returns the selection.
     */
    private var listType = true

    /**
     * Inflates a new view on each call, so text typed into an earlier dialog does not carry over.
     */
    fun createFavoriteDialog(): CommonDialog {
        val inflate = LayoutInflater.from(this).inflate(CommonR.layout.channel_favorite_inputedit, null)
        val edited = inflate.findViewById<View>(CommonR.id.channel_favorite_nameedit) as EditText
        val builder = CommonDialog.Builder(this)
        builder.setTitle(R.string.kFavoriteName)
        builder.contentView = inflate
        // Hands the EditText and the activity to the companion helper, which checks the name and
        // creates the group.
        builder.setPositiveButton(R.string.hc_public_ok) { _: DialogInterface,
                                                           _: Int ->
            onFavoriteNameConfirm(
                    edited,
                    this
            )

        }
        builder.setNegativeButton(R.string.hc_public_cancel) { _: DialogInterface,
                                                               _: Int ->
            onFavoriteNameCancel(
                    edited
            )
        }
        return builder.create()
    }

    // 实现方法
    override fun onCamerasPicked(checkedCameraList: List<SimpleDeviceCameraPair>) {
        // An empty pick shows a toast and leaves the activity open for another try.
        if (checkedCameraList.isEmpty()) {
            showToast(R.string.channel_not_selected)
        } else {
            // Kept for onFavoriteNameConfirm, which runs later, after the dialog is confirmed.
            checkedCameras = checkedCameraList
            if (listType) {
                createFavoriteDialog().show()
            } else {
                val intent = Intent().apply {
                    // The picks return under the same extra key that onCreate reads for
                    // preselected cameras.
                    putParcelableArrayListExtra("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST",
                            checkedCameraList as ArrayList<SimpleDeviceCameraPair>)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    // 实现方法
    override fun onCameraListChanged(checkCameraList: List<ICameraInfo>) {
        if (checkCameraList.isNotEmpty()) {
            // The title becomes the "selected" string followed by the count, e.g. three cameras
            // gives the string plus "(3)".
            findViewById<TitleBar>(R.id.title_bar).setTitleText(resources.getString(R.string.selected) + "(" + checkCameraList.size + ")")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }
    }

    // 初始化生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        setContentView(R.layout.camera_list_home_aty)
        // May be null when the caller passed no preselection; it is passed on to the fragment as
        // it is.
        val parcelableArrayListExtra = intent.getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST")
        val fragment = CollectionLineChannelListFragment().apply {
            // The activity registers itself for both fragment callbacks, so picks and check
            // changes reach its overrides.
            this.onCheckCameraChangeListener = this@CollectionLineChannelListActivity
            this.onMultiSelectCompleteListener = this@CollectionLineChannelListActivity
            this.arguments = Bundle().apply {
                this.putParcelableArrayList("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST", parcelableArrayListExtra)
                this.putBoolean("EXTRA_SHOW_COMPLETE", true)
            }
        }

        // replace rather than add, so at most one list fragment fills the container.
        supportFragmentManager.beginTransaction()
                .replace(R.id.camera_list_layout, fragment, null)
                .commit()

        findViewById<TitleBar>(R.id.title_bar).initDefault()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        listType = intent.getBooleanExtra("com.hikvision.hikconnectEXTRA_LIST_TYPE", true)

        // 初始化Dialog
        val message = resources.getString(CommonR.string.kErrorFavoriteNumFull)
        // Built once with the full-list message; onFavoriteNameConfirm overwrites the message view
        // before every show.
        val builder = CommonDialog.Builder(this@CollectionLineChannelListActivity)
        builder.setTitle(CommonR.string.kPrompt)
        builder.message = message
        builder.setPositiveButton(CommonR.string.hc_btn_ensure) { dialog: DialogInterface, which: Int ->
            onErrorDialogConfirm(this@CollectionLineChannelListActivity, dialog, which)
        }
        // Must be set before any name is confirmed, as every rejection in the helper shows this
        // dialog.
        mErrorDialog = builder.create()
    }

    companion object {
        /**
         * 创建分组名点击确定的反馈方法
         */
        private fun onFavoriteNameConfirm(favorite: EditText, context: CollectionLineChannelListActivity) {
            // An empty name stops at once with its own message, before ErrorManager is used.
            if (TextUtils.isEmpty(favorite.text.toString())) {
                val msg = context.resources.getString(R.string.kErrorFavoriteNameNull)
                context.mErrorDialog.messageView.setText(msg)
                context.mErrorDialog.show()
                return
            }
            val favoriteName = favorite.text.toString()
            val collectionLineHelper = CollectionLineManager.getInstance()
            var bFlag = true

            if (TextUtils.isEmpty(favoriteName)) {
                ErrorManager.getInstance().setLastError(5116)
                bFlag = false
            } else if (collectionLineHelper.favorites.size < 32) {
                var hasExist = false
                for (existing in collectionLineHelper.favorites) {
                    // Exact, case-sensitive match; "Home" and "home" count as different names.
                    if (existing.name == favoriteName) {
                        hasExist = true
                        break
                    }
                }
                if (hasExist) {
                    ErrorManager.getInstance().setLastError(5107)
                    bFlag = false
                }
            } else {
                ErrorManager.getInstance().setLastError(5106)
                bFlag = false
            }
            if (!bFlag) {
                // The message comes from the last error code that was just recorded, so each
                // rejection shows its own text.
                val msg = ErrorManager.getInstance().getErrorDescription(ErrorManager.getInstance().getLastError())
                context.mErrorDialog.messageView.setText(msg)
                context.mErrorDialog.show()
                return
            }
            // With no cameras picked, a toast is shown and no group is made.
            if (context.checkedCameras?.isEmpty()!!) {
                Utils.showToast(context, R.string.kSelectAtLeastOneChannel)
                return
            }
            val name = favorite.text.toString()
            if (context.checkedCameras != null) {
                val collectionLineHelper2 = CollectionLineManager.getInstance()
                val channelInfoList = mutableListOf<ICameraInfo>()
                for (channel in context.checkedCameras!!) {
                    // Local channels are looked up by device database id, channel type and number;
                    // a camera whose device or channel is not found is skipped, so the group can
                    // hold fewer channels than were picked.
                    val cameraInfoInQueue = if (channel.isLocal) {
                        LocalDeviceManager.getInstance().getDeviceByDbId(channel.deviceDbId)?.getCameraInfo(
                                channel.channelType, channel.channelNo
                        )
                    } else {
                        channel.iCameraInfo
                    }
                    if (cameraInfoInQueue != null) {
                        channelInfoList.add(cameraInfoInQueue)
                    }
                }
                val favor = Favorite(name, -1L)
                for (i in channelInfoList.indices) {
                    favor.addChannel(collectionLineHelper2.createChannel(-1, channelInfoList[i]))
                }
                // The new group is stored before the event is posted, so listeners that reload
                // will see it.
                CollectionLineManager.getInstance().addFavorite(favor)
                EventBus.getDefault().post(RefreshChannelListViewEvent())
                context.showWaitingDialog()
                // 稍后关闭等待框并结束界面
                Handler().postDelayed({
                    context.dismissWaitingDialog()
                    context.finish()
                }, 300)
            }
        }

        /**
         * 创建分组名点击取消的反馈方法
         */
        private fun onFavoriteNameCancel(favoriteNameet: EditText) {
            // Only clears the text; nothing is saved.
            favoriteNameet.setText("")
        }

        /**
         * 错误提示框点击确定的反馈事件，重新打开分组名输入框
         */
        private fun onErrorDialogConfirm(context: CollectionLineChannelListActivity, dialog: DialogInterface, which: Int) {
            // Confirming an error opens a new, empty name dialog so the user can enter another
            // name.
            val mFavoriteDialog = context.createFavoriteDialog()
            mFavoriteDialog.show()
        }
    }
}
