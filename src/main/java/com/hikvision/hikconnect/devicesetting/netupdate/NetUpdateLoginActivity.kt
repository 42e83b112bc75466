/*
 * Lets the user enter device login details and the device's local IP and port, logs in to the
 * device, and then waits for an upgrade event for that device. onCreate finds the device record
 * from the id extra, fills in the fields and registers with EventBus. onUpdateClick checks the
 * input, stores the port and runs loginDevice through an Observable. After a successful login the
 * waiting dialog stays open until onEventMainThread receives a DeviceUpgradeEvent with the same
 * serial. That handler logs out, then either opens NetUpdateActivity or shows a failure message.
 * All of these methods share the deviceInfoEx record.
 */
package com.hikvision.hikconnect.devicesetting.netupdate

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.exception.HCNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.MultiEditTextLayout
import com.hikvision.hikconnect.utils.Utils
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.observers.DefaultObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceUpgradeEvent
import unnamed.MoreNotifyManager
import unnamed.R

class NetUpdateLoginActivity : BaseActivity() {

    /**
     * Set once in onCreate. Every later method reads it with !!, which relies on onCreate having
     * finished the activity when it is null.
     */
    var deviceInfoEx: DeviceInfoEx?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        // Registration comes before the null check, so an early finish still reaches the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.net_update_login_activity)
        val  srcDeviceId =intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID");
        // The nullable cast lets a missing local record through to the null check below; a record
        // of any other type would throw ClassCastException.
        val  deviceInfoExt=DeviceManager.getDevice(srcDeviceId).local() as DeviceInfoExt?;

        deviceInfoEx = deviceInfoExt?.deviceInfoEx;
        if(deviceInfoEx==null){
            finish()
            return
        }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.detail_version)
        findViewById<MultiEditTextLayout>(R.id.password_multi_edit_layout).setEyeEnable(true)

        // A blank or null stored name is shown as "admin"; otherwise the stored name is used.
        if (deviceInfoEx!!.loginName.isNullOrEmpty()){
            findViewById<EditText>(R.id.username_et).setText("admin")
        }else{
            findViewById<EditText>(R.id.username_et).setText(deviceInfoEx!!.loginName)
        }

        findViewById<EditText>(R.id.password_et).setText(deviceInfoEx!!.loginPassword)
        findViewById<EditText>(R.id.local_ip_et).setText(deviceInfoEx!!.localDeviceIp)
        //绑定端口号
        if (deviceInfoEx!!.hiddnsInfo != null) {
            // Without hiddnsInfo the port field starts empty, and a click is rejected until the
            // user types a port.
            findViewById<EditText>(R.id.local_port_et).setText(deviceInfoEx!!.hiddnsInfo!!.localHiddnsCmdPort.toString())
        }

        findViewById<TextView>(R.id.update_tv).setOnClickListener {
            onUpdateClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }




    /**
     * Checks run in order: name, then password, then IP and port. The first empty value shows its
     * message and stops the click.
     */
    fun onUpdateClick(view: View) {
        val strLocalDeviceIp = findViewById<EditText>(R.id.local_ip_et).text.toString()
        val strLocalDevicePort = findViewById<EditText>(R.id.local_port_et).text.toString()
        val loginName = findViewById<EditText>(R.id.username_et).text.toString()
        val loginPwd = findViewById<EditText>(R.id.password_et).text.toString()
        if (loginName.isEmpty()) {
            showToast(R.string.login_user_name_is_null)
            return
        }
        if (loginPwd.isEmpty()) {
            showToast(R.string.login_password_is_null)
            return
        }
        if (strLocalDeviceIp.isEmpty() || strLocalDevicePort.isEmpty()) {
            showToast(R.string.encrypt_password_is_null)
            return
        }
        // toIntOrNull() gives null for text that is not a decimal Int, for example
        // "80a" or "99999999999", which shows the same message. The port is stored before the login starts.
        val localDevicePort = strLocalDevicePort.toIntOrNull()
        if (localDevicePort == null) {
            showToast(R.string.encrypt_password_is_null)
            return
        }
        deviceInfoEx!!.localDevicePort = localDevicePort
        // The dialog closes on an error, on a -1 result, or when a matching upgrade event arrives.
        showWaitingDialog()

            // defer postpones the synchronous login until subscription, so it runs inside the
            // chain that applySchedulers sets up rather than immediately on the click.
            Observable.defer { loginDevice(loginName, loginPwd) }
                .compose<Int> { Utils.applySchedulers(it) }
                .subscribe(object : DefaultObserver<Int>() {
                    // An HCNetSDKException with code 330001 shows the password-error message. Any
                    // other SDK code shows the connect-failure message, and any other Throwable
                    // shows the generic failure.
                    override fun onError(e: Throwable) {

                        if (e is HCNetSDKException) {
                            if (e.errorCode == 330001) {
                                showToast(R.string.device_login_password_error)
                            } else {
                                showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                            }
                        } else {
                            showToast(R.string.hc_public_operational_fail)
                        }
                        dismissWaitingDialog()
                    }

                    // Only -1 closes the dialog here. A result such as 0 leaves it open until
                    // onEventMainThread handles the upgrade event.
                    override fun onNext(o: Int) {
                        if (o == -1) {
                            dismissWaitingDialog()
                            showToast(R.string.hc_public_operational_fail)
                        }
                    }



                    // Observable.just emits one item and then completes, so completion needs no
                    // action.
                    override fun onComplete() {

                    }
                })


    }

    /**
     * 登录设备
     *
     * @param userName 用户名
     * @param password 密码
     * @return 登录返回值，-1 表示登录失败
     */
    fun loginDevice(userName: String, password: String): Observable<Int> {

        // The typed credentials stay on the shared record whether or not the login succeeds.
        deviceInfoEx!!.loginName = userName
        deviceInfoEx!!.loginPassword = password
        val nRet = deviceInfoEx!!.login()
        if (nRet != -1) {
            // Success listeners are notified only when login did not return -1.
            MoreNotifyManager.getInstance().onDeviceLoginSuccess(deviceInfoEx!!)
        }
        return  Observable.just(nRet)

    }
    /**
     * MAIN mode delivers the event on the UI thread, so the dialog and activity calls below are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DeviceUpgradeEvent) {
        // Events for other device serials are ignored.
        if (event.deviceSerial != deviceInfoEx!!.deviceSerial) {
            return
        }
        // Every matching event logs out, whatever its state. A state other than 5 or 4 leaves the
        // dialog open.
        deviceInfoEx!!.logout()

        //设备回环自动升级中
        if (event.upgradeStatus.state == 0x5) {
            dismissWaitingDialog()

            //跳转升级网络模块
            val intent = Intent(
                this@NetUpdateLoginActivity,
                NetUpdateActivity::class.java
            )
            // NetUpdateActivity receives the same device id, type 1 and the auto-update flag.
            intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceInfoEx!!.deviceID)
            intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_TYPE", 1)
            intent.putExtra("com.hikvision.hikconnectEXTRA_DEVICE_IS_AUTO_UPDATE", true)
            startActivity(intent)
            // Finishing removes this screen, so going back from the update screen does not return
            // here.
            finish()
        } else if (event.upgradeStatus.state == 0x4) {
            // State 4 closes the dialog and shows the upgrade-failed message, but the user stays
            // on this screen.
            dismissWaitingDialog()
            showToast(R.string.upgraded_failed)
        }
    }
}
