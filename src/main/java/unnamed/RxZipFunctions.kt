package unnamed

import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.internal.functions.Functions

/** RxJava's zip functions of three and four values under the names the callers use. */
typealias icb<T1, T2, T3, R> = Function3<T1, T2, T3, R>

typealias jcb<T1, T2, T3, T4, R> = Function4<T1, T2, T3, T4, R>

/** Turns a zip function of n values into the function of an array that Single.zipArray takes. */
object tcb {
    @JvmStatic
    fun <T1, T2, T3, R> b(f: Function3<T1, T2, T3, R>): Function<Array<Any>, R> = Functions.toFunction(f)

    @JvmStatic
    fun <T1, T2, T3, T4, R> c(f: Function4<T1, T2, T3, T4, R>): Function<Array<Any>, R> = Functions.toFunction(f)
}
