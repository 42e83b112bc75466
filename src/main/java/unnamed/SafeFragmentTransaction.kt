package unnamed

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * A transaction of [manager] for a page placed from a click: it is committed allowing state loss
 * (e() in the title page's package), so a click that lands after the state was saved changes
 * nothing instead of throwing.
 */
fun SafeFragmentTransaction(manager: FragmentManager): FragmentTransaction = manager.beginTransaction()
