package androidx.fragment.app

/**
 * The fragment-ktx helper of older releases (no longer served): runs [body] on a new transaction of this
 * manager and commits it, now or later, allowing state loss if asked.
 */
inline fun FragmentManager.transaction(
    now: Boolean = false,
    allowStateLoss: Boolean = false,
    body: FragmentTransaction.() -> Unit
) {
    val transaction = beginTransaction()
    transaction.body()
    if (now) {
        if (allowStateLoss) transaction.commitNowAllowingStateLoss() else transaction.commitNow()
    } else {
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }
}
