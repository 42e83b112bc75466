package unnamed

import com.ys.ezdatasource.BaseDataRequest

/** Requests of the signed-in account. */
object AccountRemoteDataSource {
    /**
     * Signs the account out: its session is dropped and the phone keeps it only as the last
     * account. The account server has no stand-in here, so nothing is sent to it.
     */
    class RemoteTaskRunnable : BaseDataRequest() {
        override fun rawRemote(value: Any?): Any? {
            UserManager.saveUserInfo(null)
            return null
        }
    }
}
