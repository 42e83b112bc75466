package unnamed

/** RxJava's Consumer under the name the code uses. */
typealias hcb<T> = io.reactivex.functions.Consumer<T>
