/*
 * Checks the two paths that lead from a confirmed policy edit to a submit call. Recorder extends
 * EditPolicyCallBack and stores whatever reaches submitDevicePolicy or submitAuthorize. The first
 * test goes through EditPolicyPopup's confirm button and the second calls onConfirm directly. Each
 * test then asserts which submit method fired and what the request holds.
 */
package com.hikvision.hikconnect.convergence.page.service.widget

import android.app.Activity
import android.view.View
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.B2CDevicePolicyRequest
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeExtInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.EditAuthorizeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.EditPolicyPopup
import unnamed.PolicyItem
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class EditPolicyCallBackTest {

    /**
     * The fields stay null until the matching submit method runs, so a null field shows that its
     * path was not taken.
     */
    private class Recorder : EditPolicyCallBack() {
        var devicePolicy: B2CDevicePolicyRequest? = null
        var authorize: EditAuthorizeInfo? = null
        var ext: EditAuthorizeExtInfo? = null

        override fun onCancel() {}
        override fun onTermClick() {}
        override fun submitDevicePolicy(request: B2CDevicePolicyRequest?) {
            devicePolicy = request
        }
        override fun submitAuthorize(groupId: String?, request: EditAuthorizeInfo?, ext: EditAuthorizeExtInfo?) {
            authorize = request
            this.ext = ext
        }
    }

    /** Confirming picked preview and playback in the popup submits a group authorization for the device. */
    @Test
    fun editPolicyConfirmSubmitsGroupAuthorization() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = EditPolicyPopup(activity, 1080, 1920)
        val recorder = Recorder()
        popup.bindCallbacks(recorder)
        // Preview and playback, both on and permanent, for group g1 and serial SN1, with arcMode
        // and configMode both off.
        popup.updatePolicies(
            arrayListOf(
                PolicyItem(PolicyTypeEnum.PREVIEW.type, 1, PolicyPeriodTypeEnum.PERMANENT.type),
                PolicyItem(PolicyTypeEnum.PLAYBACK.type, 1, PolicyPeriodTypeEnum.PERMANENT.type),
            ),
            "g1", "SN1", arcMode = false, configMode = false
        )
        popup.contentView.findViewById<View>(R.id.edit_policy_confirm_btn).performClick()

        // In this setup, the popup's confirm reaches submitAuthorize and never submitDevicePolicy.
        assertNull(recorder.devicePolicy)
        val request = recorder.authorize!!
        assertEquals("g1", request.groupId)
        assertEquals("trustResource", request.type)
        assertEquals("SN1", request.camera!!.single().deviceSerial)
        // The two picked policies become this comma-separated list of actions on the single camera
        // entry.
        assertEquals("Get,Real,Capture,Replay,P2p", request.camera!!.single().policy)
        assertEquals("v3", recorder.ext!!.version)
        // The ext info is version v3 and carries both picked items for the device.
        assertEquals(2, recorder.ext!!.devices!!.single().curPolicys!!.size)
    }

    /** A device policy request carries only the items that are on. */
    @Test
    fun devicePolicyKeepsOnlyEnabledItems() {
        val recorder = Recorder()
        // Called directly with the last flag true, which routes the confirm to submitDevicePolicy
        // instead of submitAuthorize.
        recorder.onConfirm(
            listOf(
                PolicyItem(PolicyTypeEnum.PREVIEW.type, 1, PolicyPeriodTypeEnum.PERMANENT.type),
                PolicyItem(PolicyTypeEnum.PLAYBACK.type, 0, PolicyPeriodTypeEnum.PERMANENT.type),
            ),
            "g1", "SN2", false, true
        )
        val device = recorder.devicePolicy!!.devicePermissionApplies!!.single()
        assertEquals("SN2", device.deviceSerial)
        // Playback had status 0 and is dropped, so only the preview type remains.
        assertEquals(listOf(PolicyTypeEnum.PREVIEW.type), device.policys!!.map { it.type })
    }
}
