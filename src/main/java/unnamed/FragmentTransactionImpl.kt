package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** One fragment transaction of a screen: [b] puts a fragment into a container, [e] commits. */
class FragmentTransactionImpl(fragmentManager: FragmentManager) {

    private val transaction: FragmentTransaction = fragmentManager.beginTransaction()

    /** Puts [fragment] into the container [containerId], in place of the one there. */
    fun b(containerId: Int, fragment: Fragment): FragmentTransactionImpl {
        transaction.replace(containerId, fragment)
        return this
    }

    fun e(): Int = transaction.commit()
}
