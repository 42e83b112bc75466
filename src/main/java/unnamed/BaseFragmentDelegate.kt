package unnamed

import androidx.fragment.app.Fragment

/** Base of a delegate that works for a page ([fragment]). */
open class BaseFragmentDelegate(val fragment: Fragment)
