package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** A fragment transaction under its short names: b adds or replaces, l removes, d and e commit. */
class FragmentTransactionCompat(fragmentManager: FragmentManager) {
    private val transaction = fragmentManager.beginTransaction()

    /** Puts [fragment] in the container [containerId], in place of what it held. */
    fun b(containerId: Int, fragment: Fragment): FragmentTransactionCompat = apply {
        transaction.replace(containerId, fragment)
    }

    fun l(fragment: Fragment): FragmentTransactionCompat = apply {
        transaction.remove(fragment)
    }

    /** Commits, also after the state was saved (the page's overlays need not be restored). */
    fun d() {
        transaction.commitAllowingStateLoss()
    }

    fun e() {
        transaction.commitAllowingStateLoss()
    }
}
