/*
 * Shows the lock state and security settings of one keypad or card reader module and lets the user
 * unlock it or change its lock time and maximum attempts. onCreate reads the ModuleLock, device
 * type and unlock flag from the intent, builds a ModuleSecurityPresenter for the matching
 * LockModuleTypeEnum, and shows either the unlock row or the settings group. The lock-time picker
 * and the attempt list are built on first tap; a choice is applied to a copy of moduleLock and
 * passed to presenter.updateModuleLock. View callbacks write results back into moduleLock and the
 * screen, and leaving returns moduleLock with RESULT_OK only once onModuleChanged has set
 * modified.
 */
package com.hikvision.hikconnect.alarmhost.axiom.setting.extdev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.hikvision.hikconnect.alarmhost.axiom.view.AlarmTimePickerBuilder
import com.hikvision.hikconnect.alarmhost.axiom.view.BaseAxiomActivity
import com.hikvision.hikconnect.alarmhost.utils.StringUtils
import com.hikvision.hikconnect.alarmhost.widget.BottomListDialog
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockCapResp.ModuleLockCap
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockResp.ModuleLock
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UnlockModuleReq
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.LockModuleTypeEnum
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant.LockStatusEnum
import com.hikvision.hikconnect.sdk.widget.GroupLayout

import unnamed.CardCapCache
import unnamed.CommonHelpers
import unnamed.ModuleUnlockTask
import unnamed.R
import unnamed.TryCountItem
import unnamed.UnlockResultCallback
import unnamed.UserCache

class ModuleSecurityActivity : BaseAxiomActivity(), ModuleSecurityContract.ModuleSecurityView, View.OnClickListener, OnOptionsSelectListener, BottomListDialog.OnItemSelectListener {

    companion object {
        const val KEY_MODULE_LOCK = "key_module_lock"
        const val KEY_DEV_TYPE = "key_dev_type"
        const val DEV_KEYPAD = 1 // 默认数据
        const val DEV_CARD_READER = 2

        //是否显示解锁按钮
        const val KEY_SHOW_UNLOCK = "key_show_unlock"
    }

    /**
     * Read once when the activity object is constructed; it is the key for the capability lookup
     * in CardCapCache.
     */
    private val deviceSerial = UserCache.getInstance().deviceSerial
    private var moduleLock: ModuleLock? = null
    /**
     * Set only by onModuleChanged, and it decides whether finishWithResult sends moduleLock back.
     */
    private var modified = false
    private var showUnlock = true
    private var devType: Int = DEV_KEYPAD

    // 锁定时间选择器
    private var pickerDialog: OptionsPickerView<String>? = null

    // 最大尝试次数选择
    private var maxTryDialog: BottomListDialog<TryCountItem>? = null
    /**
     * Backs maxTryDialog and is filled only once, so a list position maps straight to a
     * TryCountItem in onMaxTryTimesSelected.
     */
    private val tryCountItems = ArrayList<TryCountItem>()

    // 通用能力接口返回解析类
    private var moduleLockCap: ModuleLockCap? = null

    private var presenter: ModuleSecurityPresenter? = null

    private fun onBackClick(v: View) {
        finishWithResult()
    }

    /**
     * A null argument leaves that value unchanged, both in moduleLock and in its row.
     */
    override fun updateLockInfo(lockTime: Int?, maxTryCount: Int?) {
        lockTime?. let {
            moduleLock?.lockedTime = it
            // 界面显示格式化
            findViewById<TextView>(R.id.tv_lock_time).text = StringUtils.formatSeconds(it)
        }
        maxTryCount?. let {
            moduleLock?.maxTryTimes = it
            findViewById<TextView>(R.id.tv_try_count).text = maxTryCount.toString()
        }
    }

    /**
     * Swaps the unlock row for the settings group and records the unlocked status in moduleLock,
     * which reaches the caller only if modified is set.
     */
    override fun onUnlockSuccess() {
        findViewById<LinearLayout>(R.id.ly_unlock).visibility = View.GONE
        findViewById<GroupLayout>(R.id.ly_security_config).visibility = View.VISIBLE
        moduleLock?.status = LockStatusEnum.unlock.name
        findViewById<TextView>(R.id.tv_status).setText(R.string.status_normal)
    }

    override fun onModuleChanged() {
        modified = true
    }

    /**
     * Both the title-bar back button and the system back key end here.
     */
    private fun finishWithResult() {
        if (modified) {
            val data = Intent()
            data.putExtra(KEY_MODULE_LOCK, moduleLock)
            setResult(Activity.RESULT_OK, data)
        }
        finish()
    }

    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_security)
        // The intent must carry a ModuleLock under KEY_MODULE_LOCK, otherwise this cast throws.
        moduleLock = intent.getSerializableExtra(KEY_MODULE_LOCK) as ModuleLock
        showUnlock = intent.getBooleanExtra(KEY_SHOW_UNLOCK, true)
        var lockModuleEnum = LockModuleTypeEnum.keypad
        // Any value other than DEV_CARD_READER, including a missing extra, is treated as a keypad.
        devType = intent.getIntExtra(KEY_DEV_TYPE, DEV_KEYPAD)
        if (devType == DEV_CARD_READER) {
            // 读卡器
            lockModuleEnum = LockModuleTypeEnum.cardReader
        }
        presenter = ModuleSecurityPresenter(this, this, lockModuleEnum, moduleLock?.id)

        findViewById<TitleBar>(R.id.title_bar).setTitleText(R.string.axiom_Device_Security)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setBackButton(titleBar.backDrawable, 0) { onBackClick(it) }


        if (devType == DEV_CARD_READER) {
            // 读卡器
            findViewById<TextView>(R.id.tv_module).setText(R.string.hub_card_reader_status)
        } else {
            findViewById<TextView>(R.id.tv_module).setText(R.string.axiom_Keypad_LockStatus)
        }

        // A locked module hides the settings group, and the unlock row appears only when
        // KEY_SHOW_UNLOCK allows it. Any other status, null included, shows the settings as
        // normal.
        if (TextUtils.equals(moduleLock?.status, LockStatusEnum.lock.name)) { // 已锁定
            findViewById<TextView>(R.id.tv_status).setText(R.string.axiom_LockStatus_Lock)
            findViewById<LinearLayout>(R.id.ly_unlock).visibility = if (showUnlock) View.VISIBLE else View.GONE
            findViewById<GroupLayout>(R.id.ly_security_config).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_status).setText(R.string.status_normal)
            findViewById<LinearLayout>(R.id.ly_unlock).visibility = View.GONE
            findViewById<GroupLayout>(R.id.ly_security_config).visibility = View.VISIBLE
        }

        moduleLock?.lockedTime?.let { lockTime ->
            findViewById<TextView>(R.id.tv_lock_time).apply {
                this.text = StringUtils.formatSeconds(lockTime)
            }
        }
        moduleLock?.maxTryTimes?.let {
            findViewById<TextView>(R.id.tv_try_count).text = moduleLock?.maxTryTimes.toString()
        }

        findViewById<LinearLayout>(R.id.ly_unlock).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_lock_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ly_try_count).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ly_unlock -> { // 解除锁定
                presenter?.let { presenter ->
                    val req = UnlockModuleReq()
                    req.operType = "unlock"
                    req.list = ArrayList()
                    val item = UnlockModuleReq.ModuleInfoItem()
                    item.moduleInfo = UnlockModuleReq.ModuleInfo()
                    // The request names exactly one module, identified by the presenter's id and
                    // type.
                    item.moduleInfo!!.id = presenter.moduleId
                    item.moduleInfo!!.type = presenter.moduleType.name
                    req.list!!.add(item)
                    presenter.view.showWaitingDialog()
                    // The task runs on its own executor, and UnlockResultCallback receives the
                    // outcome together with the presenter and its view.
                    val task = ModuleUnlockTask(presenter.deviceSerial, req)
                    val callback = UnlockResultCallback(presenter, presenter.view)
                    task.mExecutor.execute(ModuleUnlockTask.TaskRunnable(task, callback))
                }
            }
            R.id.ly_lock_time -> { // 锁定时间选择
                if (pickerDialog == null) {

                    val cardCap = CardCapCache.getInstance()
                    // Limits are looked up for this device; without them the range falls back to 5
                    // seconds up to 30 minutes.
                    moduleLockCap = cardCap.moduleLockCapMap[deviceSerial]

                    pickerDialog = AlarmTimePickerBuilder().apply {
                        setContext(this@ModuleSecurityActivity)
                        // 最大锁定时间为 半个小时
                        val maxTimeSecond = moduleLockCap?.lockedTime?.max ?: 30 * 60
                        // 最小锁定时间
                        val minTimeSecond = moduleLockCap?.lockedTime?.min ?: 5

                        firstItems = ArrayList()
                        secondItems = ArrayList()
                        // Splits both limits into minutes and leftover seconds. One column lists
                        // minutes and the other lists the seconds allowed within that minute. With
                        // the defaults of 5 and 1800 seconds, the rows are 0m with 5s to 59s, then
                        // 1m to 29m with 0s to 59s each, and 30m with only 0s.
                        val minTimeMin = minTimeSecond / 60
                        val minTimeSecondLeft = minTimeSecond.rem(60)
                        val maxTimeMin = maxTimeSecond / 60
                        val maxTimeSecondLeft = maxTimeSecond.rem(60)
                        for (min in minTimeMin..maxTimeMin) {
                            val list = ArrayList<String>()
                            firstItems.add("${min}m")
                            if (min == minTimeMin && min != maxTimeMin) { // 处于第一个情况
                                for (s in minTimeSecondLeft..59) {
                                    list.add("${s}s")
                                }
                            } else if (min != minTimeMin && min != maxTimeMin) {  // 处于中间段
                                for (s in 0..59) {
                                    list.add("${s}s")
                                }
                            } else if (min == minTimeMin && min == maxTimeMin) {  // 处于单段
                                for (s in minTimeSecondLeft..maxTimeSecondLeft) {
                                    list.add("${s}s")
                                }
                            } else { // 处于最后一段
                                for (s in 0..maxTimeSecondLeft) {
                                    list.add("${s}s")
                                }
                            }
                            secondItems.add(list)
                        }

                        setCyclic(false)

                        // 设置选择回调
                        pickerOptions?.optionsSelectListener = this@ModuleSecurityActivity

                        // 设置第一段显示数据
                        if (moduleLock?.lockedTime == null) {
                            // With no stored lock time the picker starts at position (1, 1).
                            setSelectOptions(1, 1)
                        } else {
                            // The minute value is used directly as the first-column position. In
                            // the minimum minute the second column starts at the minimum seconds,
                            // so that offset is subtracted: 20 seconds with a 5 second minimum
                            // selects (0, 15), while 125 seconds selects (2, 5).
                            val curTimeSecond = moduleLock?.lockedTime!!
                            val curTimeMin = curTimeSecond / 60
                            val curTimeSecondLeft = curTimeSecond - curTimeMin * 60
                            if (curTimeMin == minTimeSecond / 60) { // 首段秒数从最小秒数开始
                                setSelectOptions(curTimeMin, curTimeSecondLeft - minTimeSecond.rem(60))
                            } else {
                                setSelectOptions(curTimeMin, curTimeSecondLeft)
                            }
                        }

                    }.build()
                }
                pickerDialog?.show()
            }
            R.id.ly_try_count -> { // 最大尝试次数
                if (maxTryDialog == null) {
                    // The post-increment test runs the body for i of 4, 5 and 6, creating items
                    // for 3, 4 and 5 attempts. The item equal to the current maximum starts
                    // selected.
                    var i = 3
                    while (i++ <= 5) {
                        val tryCount = TryCountItem(i - 1)
                        if (moduleLock?.maxTryTimes == tryCount.tryCount) {
                            tryCount.selected = true
                        }
                        tryCountItems.add(tryCount)
                    }
                    maxTryDialog = BottomListDialog(this, tryCountItems, this).apply {
                        setTitle(R.string.axiom_MaxTryLink_Num)
                        setCanceledOnTouchOutside(true)
                    }
                } else {
                    // On later opens the marks are cleared and set again from moduleLock, since
                    // the stored maximum may have changed after the list was built.
                    tryCountItems.forEach {
                        it.selected = false
                    }
                    var selectTryCount: TryCountItem? = null
                    tryCountItems.forEach {
                        if (moduleLock?.maxTryTimes == it.tryCount) {
                            selectTryCount = it
                            return@forEach
                        }
                    }
                    selectTryCount?.selected = true
                }
                maxTryDialog?.show()
            }
        }

    }

    override fun onMaxTryTimesSelected(position: Int) {
        // moduleLock itself is not changed here; the edited copy goes to the presenter.
        moduleLock!!.copy().let {
            it.maxTryTimes = tryCountItems[position].tryCount
            presenter?.updateModuleLock(it)
        }
    }

    /**
     * Reverses the position mapping used to build the picker. In the minimum minute the second
     * index is offset by the minimum seconds, so with a 5 second minimum (0, 3) gives 8 seconds
     * and (2, 10) gives 130.
     */
    override fun onOptionsSelect(firstIndex: Int, secondIndex: Int, thirdIndex: Int, view: View?) {
        moduleLock!!.copy().let {
            // 校验，不能小于最小锁定时间
            val minTimeSecond = moduleLockCap?.lockedTime?.min ?: 5
            if (firstIndex == minTimeSecond / 60) { // 首段秒数要加上最小秒数
                it.lockedTime = (minTimeSecond.rem(60) + firstIndex * 60 + secondIndex)
            } else {
                it.lockedTime = (firstIndex * 60 + secondIndex)
            }
            presenter?.updateModuleLock(it)
        }
    }

}
