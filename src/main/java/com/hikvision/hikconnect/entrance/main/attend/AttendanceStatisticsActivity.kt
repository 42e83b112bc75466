/*
 * Hosts three attendance tabs (statistics, open door and check-in) in one portrait activity,
 * swapping them inside a shared container with fragment transactions. On creation it gets the
 * attendance employee's systemId from an ARouter service and finishes at once if that is blank.
 * Otherwise it recovers fragments restored by tag, shows a waiting dialog and runs an attendance
 * API request on the io scheduler, delivering the result to AttendanceLocationSubscriber on the
 * main thread. The bottom RadioGroup listener drives onBottomTabChecked, which detaches the other
 * tabs and reattaches or creates the chosen one.
 */
package com.hikvision.hikconnect.entrance.main.attend

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.entrance.main.attend.checkin.AttendanceCheckInFragment
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.arouter.SaasAttendanceService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_attendance_statistics.*

import unnamed.AppLogger
import unnamed.AttendanceLocationSubscriber
import unnamed.AttendanceStatisticsApi
import unnamed.R

class AttendanceStatisticsActivity : BaseActivity() {

    private var statisticsFragment: BaseFragment? = null

    private var openDoorFragment: BaseFragment? = null

    private var checkInFragment: BaseFragment? = null

    private var systemId = ""

    var permissionType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_statistics)

        val employeeService = ARouter.getInstance()
            .navigation(OldConvergencePageService::class.java)
        systemId = employeeService.getAttendanceEmployee()?.systemId.orEmpty()

        // Without a systemId the open-door fragment cannot be requested, so the activity closes,
        // and the return skips the rest of setup.
        if (systemId.isBlank()) {
            finish()
            return
        }

        // The fragment manager recreates fragments under their tags after a restore, so the cached
        // fields must point at those instances; otherwise a tab switch would add a second copy
        // into the container.
        statisticsFragment = supportFragmentManager
            .findFragmentByTag(AttendanceStatisticsFragment::class.java.simpleName) as? BaseFragment
        openDoorFragment = supportFragmentManager.findFragmentByTag(OPEN_DOOR_TAG) as? BaseFragment
        checkInFragment = supportFragmentManager
            .findFragmentByTag(AttendanceCheckInFragment::class.java.simpleName) as? BaseFragment

        AppLogger.logDebug(TAG, " onCreate savedInstanceState == null:" + (savedInstanceState == null).toString())

        AppLogger.logDebug(TAG, "hasMobileCheckInAbility showWaitingDialog")
        showWaitingDialog()
        AttendanceStatisticsApi().rxGet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AttendanceLocationSubscriber(this))

        bottom_rg.setOnCheckedChangeListener { group: RadioGroup, checkId: Int ->
            onBottomTabChecked(group, checkId)
        }
    }

    private fun onBottomTabChecked(group: RadioGroup, checkId: Int) {
        if (checkId == R.id.statisticsRb) {
            showStatisticsFragment()
        } else if (checkId == R.id.openDoorRb) {
            // Each branch builds one transaction: it detaches the other two fragments, then
            // reattaches the cached one or creates it and adds it under its tag. Detaching keeps
            // the fragment in the manager, so its state is kept for the next switch.
            val addTran = supportFragmentManager.beginTransaction()
            statisticsFragment?.let {addTran.detach(it)}
            checkInFragment?.let {addTran.detach(it)}
            openDoorFragment?.apply {
                addTran.attach(this)
                addTran.commit()
            } ?: let {
                val saasAttendanceService = ARouter.getInstance()
                    .navigation(SaasAttendanceService::class.java)
                // The fragment comes from the service and is built for the current systemId.
                openDoorFragment = saasAttendanceService.getAttendanceFragment(systemId)
                addTran.add(R.id.container, openDoorFragment!!, OPEN_DOOR_TAG)
                addTran.commit()
            }
            // The guard sets the button only when it is not already checked, which keeps the radio
            // bar in step with the fragment being shown.
            if (!openDoorRb.isChecked) {
                openDoorRb.isChecked = true
            }
        } else if (checkId == R.id.checkInRb) {
            // permissionType is read only when the check-in fragment is first created, so a later
            // change does not reach a fragment that already exists.
            val hasRealNameCheck = permissionType
            val addTran = supportFragmentManager.beginTransaction()
            openDoorFragment?.let {addTran.detach(it)}
            statisticsFragment?.let {addTran.detach(it)}
            checkInFragment?.apply {
                addTran.attach(this)
                addTran.commit()
            } ?: let {
                checkInFragment = AttendanceCheckInFragment().apply {
                        arguments = Bundle().apply {
                            putInt("KEY_PERMISSION_TYPE", hasRealNameCheck)
                        }
                    }
                addTran.add(R.id.container, checkInFragment!!, AttendanceCheckInFragment::class.java.simpleName)
                addTran.commit()
            }
            if (!checkInRb.isChecked) {
                checkInRb.isChecked = true
            }
        }
    }

    /**
     * 展示统计页面
     */
    fun showStatisticsFragment() {
        val addTran = supportFragmentManager.beginTransaction()
        openDoorFragment?.let {addTran.detach(it)}
        checkInFragment?.let {addTran.detach(it)}
        statisticsFragment?.apply {
            addTran.attach(this)
            addTran.commit()
        } ?: let {
            statisticsFragment = AttendanceStatisticsFragment()
            addTran.add(R.id.container, statisticsFragment!!
                    , AttendanceStatisticsFragment::class.java.simpleName)
            addTran.commit()
        }
        // Checking the button here keeps the bottom bar in step when this method is called from
        // outside the tab listener.
        if (!statisticsRb.isChecked) {
            statisticsRb.isChecked = true
        }
    }

    fun setCheckInRbVisible(visible: Boolean) {
        // GONE takes the button out of the layout, so the remaining tabs close the gap.
        checkInRb.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        val TAG: String = AttendanceStatisticsActivity::class.java.simpleName
        /**
         * The open-door fragment's class comes from a service, so it is tagged with a fixed string
         * rather than a class name like the other two.
         */
        private const val OPEN_DOOR_TAG = "AttendanceOpenDoorFragment"
    }
}
