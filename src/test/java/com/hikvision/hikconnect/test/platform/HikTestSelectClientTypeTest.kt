/*
 * Exercises the client-type screen's two paths to the app's client number and type. In the first,
 * a preset radio button plus confirm writes fixed values. In the second, the "other" option leaves
 * confirm disabled until both text fields hold input, and confirm then writes the typed values.
 * AppConfig.config and RetrofitFactory.clientCache are static, so each assertion reads whatever
 * the confirm click last wrote.
 */
package com.hikvision.hikconnect.test.platform

import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.hikvision.hikconnect.network.core.RetrofitFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.R

/** Client type: a chosen preset, or typed numbers, become the app's client number and type. */
@RunWith(RobolectricTestRunner::class)
class HikTestSelectClientTypeTest {

    private fun open() = Robolectric.buildActivity(HikTestSelectClientTypeActivity::class.java).setup().get()

    @Test
    fun choosingAPresetStoresItsClientNumberAndType() {
        val activity = open()
        // Fills the Retrofit client cache first, so the empty check at the end shows that
        // confirming cleared it rather than that it was never filled.
        RetrofitFactory.getRetrofit("http://127.0.0.1:9/")
        activity.findViewById<RadioGroup>(R.id.select_client_rg).check(R.id.app_prama)
        activity.findViewById<AppCompatButton>(R.id.client_switch_confirm_btn).performClick()

        // The preset's values are compared as strings, exactly as the preset is expected to store
        // them.
        assertEquals("3000148", AppConfig.config.clientNo)
        assertEquals("3148", AppConfig.config.clientType)
        assertTrue(RetrofitFactory.clientCache.isEmpty())
    }

    @Test
    fun typedNumbersEnableConfirmOnlyWhenBothAreGiven() {
        val activity = open()
        val confirm = activity.findViewById<AppCompatButton>(R.id.client_switch_confirm_btn)
        activity.findViewById<RadioGroup>(R.id.select_client_rg).check(R.id.app_other)
        activity.findViewById<AppCompatEditText>(R.id.input_client_no).setText("42")
        // With only the number typed, confirm stays disabled; setText alone reaches the enabling
        // logic, so it reacts to text changes, not to clicks.
        assertFalse(confirm.isEnabled)
        activity.findViewById<AppCompatEditText>(R.id.input_client_type).setText("7")
        assertTrue(confirm.isEnabled)

        confirm.performClick()
        assertEquals("42", AppConfig.config.clientNo)
        assertEquals("7", AppConfig.config.clientType)
    }
}
