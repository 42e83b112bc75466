package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * A fragment transaction on [fragmentManager]: [m] puts a fragment into a container in place of
 * what is there, [d] commits.
 */
class tb(fragmentManager: FragmentManager) {

    private val transaction: FragmentTransaction = fragmentManager.beginTransaction()

    fun m(containerViewId: Int, fragment: Fragment, tag: String?): tb {
        transaction.replace(containerViewId, fragment, tag)
        return this
    }

    fun d(): Int = transaction.commit()
}
