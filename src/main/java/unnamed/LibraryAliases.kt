package unnamed

typealias Disposable = io.reactivex.disposables.Disposable

typealias Subscribe = org.greenrobot.eventbus.Subscribe

typealias ContextCompat = androidx.core.content.ContextCompat
