/*
 * Reacts to a statement check. True continues through onStatementChecked, while false or an error
 * closes the waiting dialog and shows an SDK error, using -1 for false or the exception's error
 * code.
 */
package unnamed

import com.hikvision.hikconnect.account.policy.StatementFragment
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import io.reactivex.observers.DefaultObserver

class StatementObserver(val fragment: StatementFragment) : DefaultObserver<Any>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {
        fragment.dismissWaitingDialog()
        StatementFragment.showSDKError(fragment, (e as YSNetSDKException).errorCode)
    }

    override fun onNext(o: Any) {
        if (o as Boolean) {
            // The dialog is not dismissed here, unlike in the other branches.
            StatementFragment.onStatementChecked(fragment)
        } else {
            fragment.dismissWaitingDialog()
            StatementFragment.showSDKError(fragment, -1)
        }
    }
}
