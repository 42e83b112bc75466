/*
 * Watches text in a StandAloneLabelEditText, hiding its error text once input is non-empty and
 * refreshing the counter in long-text mode, then forwards each TextWatcher event to the optional
 * textListener.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import hik.common.os.commonwidget.edittext.StandAloneLabelEditText

internal class LabelEditTextWatcher(private val editText: StandAloneLabelEditText) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Emptying the field does not show the error again here.
        if (s.toString().length > 0) {
            editText.binding.errorText.visibility = View.GONE
        }
        if (editText.editTextMode == StandAloneLabelEditText.EditTextMode.LongTextMode) {
            editText.updateCounter()
        }
        editText.textListener?.afterTextChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        editText.textListener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        editText.textListener?.onTextChanged(s, start, before, count)
    }
}
