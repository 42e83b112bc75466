package unnamed

/** RxJava's disposable and emitter under the names the callers use. */
typealias SubscriptionHandle = io.reactivex.disposables.Disposable

typealias obb<T> = io.reactivex.ObservableEmitter<T>

/** RxJava's observable under the name its callers use. */
typealias rbb<T> = io.reactivex.Observable<T>
