/*
 * Sets the client number and client type, either from fixed pairs chosen in a radio group or from
 * typed values for the "other" choice. It stores them in GuideSettings and then restarts the app.
 * Both fields start null and are filled by the radio listener, or for "other" they are parsed from
 * the two inputs when confirm is pressed. Logged-in users go through a ServerRequest with
 * ClientSwitchListener; otherwise the caches are cleared and the process is killed after one
 * second.
 */
package com.hikvision.hikconnect.test.platform

import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ActivityStack
import unnamed.AppConfig
import unnamed.AppContextHolder
import unnamed.ClientNoWatcher
import unnamed.ClientSwitchListener
import unnamed.ClientTypeWatcher
import unnamed.GuideSettings
import unnamed.R
import unnamed.RequestCache
import unnamed.ServerRequest

/**
 * 选择 ClientNo 和 ClientType
 */
class HikTestSelectClientTypeActivity : BaseActivity()  {

    /**
     * Null until a preset radio button is checked or the "other" inputs are parsed at confirm.
     */
    var clientNo: Int? = null
    var clientType: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hik_test_select_client_type)

        findViewById<AppCompatTextView>(R.id.cur_client_type).text =
                "当前：\nClientNo = ${AppConfig.config.clientNo}\b ClientType = ${AppConfig.config.clientType}"

        findViewById<RadioGroup>(R.id.select_client_rg).setOnCheckedChangeListener { _, checkedId ->
            // other的时候，出输入框
            if (checkedId == R.id.app_other) {
                findViewById<AppCompatEditText>(R.id.input_client_no).apply {
                    visibility = View.VISIBLE
                    text?.clear()
                }
                findViewById<AppCompatEditText>(R.id.input_client_type).apply {
                    visibility = View.VISIBLE
                    text?.clear()
                }
                // Both inputs are cleared each time "other" is picked, and confirm is disabled
                // here; this class never re-enables it for "other".
                findViewById<AppCompatButton>(R.id.client_switch_confirm_btn).isEnabled = false
            } else {
                findViewById<AppCompatEditText>(R.id.input_client_no).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.input_client_type).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.client_switch_confirm_btn).isEnabled = true
            }

            // Each preset id maps to a fixed pair; for example, app_gv gives clientNo 2000001 and
            // clientType 57. Picking "other" leaves the previous pair in the fields until confirm
            // parses the inputs.
            if (checkedId == R.id.app_hc) {
                clientNo = 1000002
                clientType = 55
            } else if (checkedId == R.id.app_gv) {
                clientNo = 2000001
                clientType = 57
            } else if (checkedId == R.id.app_hilook) {
                clientNo = 1000002
                clientType = 349
            } else if (checkedId == R.id.app_prama) {
                clientNo = 3000148
                clientType = 3148
            } else if (checkedId == R.id.app_inv) {
                clientNo = 3000158
                clientType = 3158
            }
        }
        findViewById<AppCompatEditText>(R.id.input_client_no).addTextChangedListener(ClientNoWatcher(this))
        findViewById<AppCompatEditText>(R.id.input_client_type).addTextChangedListener(ClientTypeWatcher(this))
        findViewById<AppCompatButton>(R.id.client_switch_confirm_btn).setOnClickListener {
            // other的时候
            if (findViewById<AppCompatEditText>(R.id.input_client_no).visibility == View.VISIBLE) {
                // The visibility of the inputs is how confirm detects "other". The trimmed text
                // goes through toInt, which throws on empty or non-numeric text.
                clientNo = findViewById<AppCompatEditText>(R.id.input_client_no).text.toString().trim().toInt()
                clientType = findViewById<AppCompatEditText>(R.id.input_client_type).text.toString().trim().toInt()
            }
            // 设置 ClientNo 和 ClientType
            GuideSettings.clientNoSetting.set(clientNo)
            // Both settings are written before the login check, so either path restarts with the
            // new values.
            GuideSettings.clientTypeSetting.set(clientType)

            // When logged in, the request and ClientSwitchListener take over; this branch itself
            // neither clears caches nor kills the process.
            if (AppContextHolder.instance.isLoggedIn()) {
                showWaitingDialog()
                val request = ServerRequest(this)
                request.mExecutor.execute(ServerRequest.ExecuteRunnable(request, ClientSwitchListener(this)))
            } else {
                // 清理网络缓存
                RetrofitFactory.clientCache.clear()
                RequestCache.cache.clear()
                Handler().postDelayed({
                    killProcess()
                }, 1000)
            }
        }
    }

    /**
     * 清理网络缓存后结束进程
     */
    fun clearCacheAndKillProcess() {
        // Same steps as the logged-out confirm branch: clear both caches, then call killProcess
        // after 1000 ms.
        RetrofitFactory.clientCache.clear()
        RequestCache.cache.clear()
        Handler().postDelayed({
            killProcess()
        }, 1000)
    }

    /**
     * Finishes every activity, then kills this process; no relaunch alarm is set on this screen.
     */
    fun killProcess() {
        ActivityStack.getInstance().finishAll()
        Process.killProcess(Process.myPid())
    }

}
