/*
 * Lets a tester pick the server address the app uses, then restarts the app so the new address
 * takes effect. The address list is kept in a private preferences file as one semicolon-joined
 * string. It is loaded in onCreate, and each add or delete edits addressList, refreshes
 * addressAdapter and rewrites the stored string. Tapping an entry or the reset button goes through
 * showSwitchDialog, then switchServer, then applyServerAndRestart. That last step stores the
 * address, clears the request caches, schedules a relaunch alarm and kills the process one second
 * later.
 */
package com.hikvision.hikconnect.test.platform

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.hikvision.hikconnect.login.LoadingActivity
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.data.constant.ServerAddressManager
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import unnamed.ActivityStack
import unnamed.AppContextHolder
import unnamed.AppHelpers
import unnamed.AppLogger
import unnamed.R
import unnamed.RequestCache
import unnamed.ServerRequest

/**
 * 服务器地址切换界面
 */
class HikTestSelectApiActivity : BaseActivity() {

    private val tag = "HikTestSelectApiActivity"
    /**
     * Preferences key that holds the whole address list as a single semicolon-separated string.
     */
    private val addressListKey = "KEY_ADDRESS_LIST"

    /**
     * Set in onCreate, and every write goes through safe calls, so a save made while this is null
     * is skipped.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Backing list shared with the adapter, so each change is followed by notifyDataSetChanged and
     * saveAddressList to keep the screen and storage in step.
     */
    private val addressList = mutableListOf<String>()
    private lateinit var addressAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // 强制竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        super.onCreate(savedInstanceState)

        setContentView(R.layout.hik_test_select_api_activity)

        preferences = getSharedPreferences("hik_test_address", MODE_PRIVATE)

        // Null means nothing was ever saved, and that is the only case that seeds the default
        // list.
        val previousAddresses = preferences?.getString(addressListKey, null)?.split(";")

        if (previousAddresses != null) {
            // Empty pieces are dropped, so a stored empty string (left after every entry is
            // deleted) loads as an empty list and the defaults are not restored.
            previousAddresses.filter { !it.isNullOrEmpty() }.forEach { addressList.add(it) }
        } else {
            addressList.add("https://api.hik-connect.com")
            addressList.add("https://apiiindia.hik-connect.com")
            addressList.add("https://apiitcn.hik-connect.com")
            addressList.add("https://apiitus.hik-connect.com")
            addressList.add("https://apiifuxi.hik-connect.com")
            addressList.add("https://testcn.ezvizlife.com")
            addressList.add("https://testus.ezvizlife.com")
            addressList.add("https://api.guardingvision.com")
            addressList.add("https://apiiindia.guardingvision.com")
            saveAddressList()
        }

        findViewById<TextView>(R.id.server_address_tv).text = ServerAddressManager.getServerAddress()
        addressAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, addressList)
        findViewById<ListView>(R.id.address_list).adapter = addressAdapter

        // Reset passes null, which is later stored and applied as an empty string.
        findViewById<Button>(R.id.reset_address_btn).setOnClickListener {
            showSwitchDialog(null)
        }

        findViewById<Button>(R.id.process_detail_btn).setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        findViewById<Button>(R.id.add_address_btn).setOnClickListener {
            val inputServer = EditText(this)
            inputServer.isFocusable = true
            AlertDialog.Builder(this).apply {
                setTitle("请输入服务器地址")
                setView(inputServer)
                setNegativeButton("取消", null)
                // Blank input only shows a toast; any other text, even one already in the list, is
                // appended and saved.
                setPositiveButton("保存") { dialog, _ ->
                    val address = inputServer.text.toString()
                    if (TextUtils.isEmpty(address)) {
                        showToast("输入信息不能为空")
                    } else {
                        addressList.add(address)
                        addressAdapter.notifyDataSetChanged()
                        saveAddressList()
                        dialog.dismiss()
                    }
                }
            }.show()
        }

        findViewById<ListView>(R.id.address_list).setOnItemClickListener { _, _, position, _ ->
            showSwitchDialog(addressList[position])
        }
        findViewById<ListView>(R.id.address_list).setOnItemLongClickListener { _, _, position, _ ->
            run {
                AlertDialog.Builder(this)
                    .setTitle("是否删除")
                    .setMessage("确定删除当前地址吗")
                    .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("确定") { dialog, _ ->
                        addressList.removeAt(position)
                        addressAdapter.notifyDataSetChanged()
                        saveAddressList()
                        dialog.dismiss()
                    }.show()
            }
            // Returning true consumes the long press, so the item click listener does not also
            // open the switch dialog.
            true
        }
    }

    /**
     * Finishes every activity on the stack, then kills this process; the relaunch depends on the
     * alarm set in applyServerAndRestart.
     */
    private fun killApp() {
        AppLogger.logError(tag, "to kill self")
        ActivityStack.getInstance().finishAll()
        Process.killProcess(Process.myPid())
        showToast("准备重启...")
    }

    /**
     * Appends a semicolon after each entry, then trims the trailing one: [a, b] gives "a;b;", then
     * "a;b". An empty list stores "". commit writes synchronously.
     */
    fun saveAddressList() {
        var addressStr = ""
        addressList.forEach {
            addressStr += "$it;"
        }
        addressStr = addressStr.trim(';')
        preferences?.edit()?.putString(addressListKey, addressStr)?.commit()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * A null or empty server selects the reset wording; both branches hand the same argument to
     * switchServer.
     */
    fun showSwitchDialog(server: String?) {
        if (TextUtils.isEmpty(server)) {
            AppHelpers.showIfNotFinishing(AlertDialog.Builder(this).apply {
                setTitle("重置")
                setMessage("确认重置平台吗？\n切换成功后将重启应用")
                setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                setPositiveButton("确定") { dialog, _ ->
                    switchServer(server)
                    dialog.dismiss()
                }
            })
        } else {
            AppHelpers.showIfNotFinishing(AlertDialog.Builder(this).apply {
                setTitle("切换平台")
                setMessage("切换至：$server 吗？\n切换成功后将重启应用")
                setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                setPositiveButton("确定") { dialog, _ ->
                    switchServer(server)
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * 切换服务器
     *
     * @param server
     */
    fun switchServer(server: String?) {
        // When logged in, a ServerRequest runs on its executor first. Both onResult and onError
        // dismiss the waiting dialog and continue to applyServerAndRestart, so the switch happens
        // whatever the request returns.
        if (AppContextHolder.instance.isLoggedIn()) {
            showWaitingDialog()
            val request = ServerRequest(this)
            request.mExecutor.execute(ServerRequest.ExecuteRunnable(request, object : AsyncListener<Null, YSNetSDKException>() {
                override fun onResult(result: Null?, from: From) {
                    dismissWaitingDialog()
                    applyServerAndRestart(server)
                }

                override fun onError(error: YSNetSDKException) {
                    dismissWaitingDialog()
                    applyServerAndRestart(server)
                }
            }))
        } else {
            applyServerAndRestart(server)
        }
    }

    fun applyServerAndRestart(server: String?) {
        // 保存自定义服务器地址
        val serverUrl = server ?: ""
        AppContextHolder.customServerUrl = serverUrl
        AppContextHolder.instance.preferencesEditor?.apply {
            putString("KEY_CUSTOM_SERVER_URL", serverUrl)
            commit()
        }

        AppContextHolder.instance.applyServerUrl(server ?: "")

        // 清理网络缓存
        RetrofitFactory.clientCache.clear()
        // Both caches are cleared so nothing built for the old address is reused.
        RequestCache.cache.clear()

        // 设置一个3s后拉起LoadingActivity的闹钟，用于重启应用
        val guardIntent = PendingIntent.getActivity(this, -1, Intent(this, LoadingActivity::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        (getSystemService(Context.ALARM_SERVICE) as AlarmManager?)?.apply {
            // The RTC alarm opens LoadingActivity 3000 ms from now, while the kill below runs
            // after 1000 ms, so the relaunch comes about two seconds after the process ends. If
            // the alarm service is missing, only an error is logged and the process is still
            // killed.
            this.set(AlarmManager.RTC, System.currentTimeMillis() + 3 * 1000, guardIntent)
        } ?: AppLogger.logError(tag, "get alarm_service return null")

        // The handler is bound to the calling thread's looper, which is the main thread in both
        // callers here.
        Handler().postDelayed({
            killApp()
        }, 1000)
    }

}
