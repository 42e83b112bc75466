/*
 * Declares an open DialogFragment base whose showDialog does nothing unless a subclass overrides
 * it, plus static helpers that cast a list element to DialogInterface.OnClickListener and pass the
 * click to it.
 */
package hik.common.os.commonwidget.fragment

import android.content.DialogInterface

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base [DialogFragment] of [hik.common.os.commonwidget.fragment.inner.MessageBoxInternal]
 * and [hik.common.os.commonwidget.fragment.inner.PromptDialogInternal].
 */
open class PromptDialog : DialogFragment() {

    /**
     * Forwards a click to the first or second listener of a list.
     */
    object ListenerInvokers {
        /**
         * Element 0 is cast unchecked, so an empty list throws IndexOutOfBoundsException and a
         * non-listener element throws ClassCastException.
         */
        @JvmStatic
        fun invokeFirstFallback(l: List<*>, d: DialogInterface, which: Int) {
            (l[0] as DialogInterface.OnClickListener).onClick(d, which)
        }

        @JvmStatic
        fun invokeFirstAlternate(l: List<*>, d: DialogInterface, which: Int) {
            (l[0] as DialogInterface.OnClickListener).onClick(d, which)
        }

        @JvmStatic
        fun invokeFirstOption(l: List<*>, d: DialogInterface, which: Int) {
            (l[0] as DialogInterface.OnClickListener).onClick(d, which)
        }

        /**
         * Reads element 1, so the list needs at least two entries.
         */
        @JvmStatic
        fun invokeSecondOption(l: List<*>, d: DialogInterface, which: Int) {
            (l[1] as DialogInterface.OnClickListener).onClick(d, which)
        }
    }

    /**
     * Empty here; MessageBoxInternal overrides it to add itself through FragmentUtils.
     */
    open fun showDialog(fragmentManager: FragmentManager) {}
}
