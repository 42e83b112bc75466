package unnamed

/** A subscription the router calls hand back (RxJava's Disposable). */
typealias ybb = io.reactivex.disposables.Disposable
