package unnamed

import android.text.Editable

/**
 * Text changes of the common edit widgets, passed on from their TextWatcher.
 */
interface TextChangeListener {
    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)

    fun afterTextChanged(s: Editable?)
}
