package unnamed

/** A request under way that can still be cancelled (RxJava's Disposable). */
typealias PendingRequest = io.reactivex.disposables.Disposable
