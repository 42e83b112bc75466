/*
 * Forwards each TextWatcher callback unchanged to the PowerfulEditText's textListener, which is
 * read on every call. A listener set or cleared after attaching takes effect at once, and while it
 * is null the events are dropped.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import hik.common.os.commonwidget.edittext.PowerfulEditText

/** Hands the text changes of a PowerfulEditText's field on to its textListener. */
internal class EditTextWatcher(private val editText: PowerfulEditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        editText.textListener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText.textListener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        editText.textListener?.afterTextChanged(s)
    }
}
