package unnamed

/** The handle of a running request that the gateway-box and convergence services return (RxJava's Disposable). */
typealias ybb = io.reactivex.disposables.Disposable
