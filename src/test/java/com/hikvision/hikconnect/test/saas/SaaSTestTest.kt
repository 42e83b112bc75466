/*
 * Checks the SaaS environment screen. Its server rows are built into a container, and tapping one
 * is expected to set RetrofitRequestHelper's container value and proxy path and close the screen.
 * A typed path loses its leading prefix when btn_test4 is clicked, and btn_test2 sets the
 * environment enum. RetrofitRequestHelper is read as shared static state, so each assertion sees
 * the last value written by any screen instance.
 */
package com.hikvision.hikconnect.test.saas

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.sdk.pre.http.saas.SaaSEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R
import unnamed.RetrofitRequestHelper

/** SaaS environment: a listed server sets container and proxy path; typed paths lose their prefix. */
@RunWith(RobolectricTestRunner::class)
class SaaSTestTest {

    @Test
    fun choosingAListedServerSetsContainerAndPath() {
        val activity = Robolectric.buildActivity(SaaSTestActivity::class.java).setup().get()
        val rows = activity.findViewById<LinearLayout>(R.id.ll_header_container)
        // Twelve rows are expected; index 2 is the third row, whose label is checked next.
        assertEquals(12, rows.childCount)
        val row = rows.getChildAt(2)
        assertEquals("hpc-uat-3", row.findViewById<TextView>(R.id.tv_label).text.toString())

        row.performClick()
        assertEquals("hpc-uat-3", RetrofitRequestHelper.containerValue)
        // The row's proxy path differs from its label, so label and path are stored as two
        // separate values.
        assertEquals("hpc-sgp-uat", RetrofitRequestHelper.currentPath)
        // Choosing a row also finishes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun typedPathIsStoredWithoutItsPrefixAndEnvButtonsSetTheEnvironment() {
        val activity = Robolectric.buildActivity(SaaSTestActivity::class.java).setup().get()
        // "customer/proxy/abc" is expected to be stored as "abc", with the prefix before the last
        // segment removed.
        activity.findViewById<EditText>(R.id.et_custom).setText("customer/proxy/abc")
        activity.findViewById<Button>(R.id.btn_test4).performClick()
        assertEquals("abc", RetrofitRequestHelper.currentPath)

        // A fresh screen instance is built for the environment button; the assertion reads the
        // environment that btn_test2 writes.
        Robolectric.buildActivity(SaaSTestActivity::class.java).setup().get()
            .findViewById<Button>(R.id.btn_test2).performClick()
        assertEquals(SaaSEnv.INTERNAL_EU, RetrofitRequestHelper.env)
    }
}
