package unnamed

import android.view.View

/** A picker listener that gets the chosen wheel indices as t5 (hours or minutes first). */
interface ru : TimePickerListener {
    fun t5(hours: Int, minutes: Int, seconds: Int, v: View?)

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        t5(options1, options2, options3, v)
    }
}
