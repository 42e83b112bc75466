/*
 * Small fragment helpers: a dp-to-pixel rounding, and an add that skips fragments already in use
 * and clears DialogFragment show flags first.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
	@JvmStatic
	fun dpToPx(context: Context, dp: Float): Int {
		// Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
		// 28.
		return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
	}

    fun addFragmentSilently(fragment: Fragment, fragmentManager: FragmentManager, tag: String) {
        if (fragment.isAdded) {
            return
        }
        if (fragment.isVisible) {
            return
        }
        if (fragment.isRemoving) {
            return
        }
        if (fragment.tag != null) {
            return
        }
        // Reflection resets mDismissed and mShownByMe on the given fragment. If it is not a
        // DialogFragment the set throws, the exception is printed, and the add still runs.
        try {
            val dialogFragmentClazz = Class.forName("androidx.fragment.app.DialogFragment")
            val newInstance: Any = dialogFragmentClazz.getConstructor().newInstance()
            val mDismissed = dialogFragmentClazz.getDeclaredField("mDismissed")
            mDismissed.setAccessible(true)
            mDismissed.set(fragment, false)
            val mShownByMe = dialogFragmentClazz.getDeclaredField("mShownByMe")
            mShownByMe.setAccessible(true)
            mShownByMe.set(fragment, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.add(fragment, tag)
        // Commits even after state is saved, at the cost that the add can be lost if that state is
        // later restored.
        transaction.commitAllowingStateLoss()
    }
}
