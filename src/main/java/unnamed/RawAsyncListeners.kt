package unnamed

import com.ys.ezdatasource.AsyncFlowListener
import com.ys.ezdatasource.AsyncListener

/**
 * The listener types the data-source requests override without type arguments (the library's own
 * BaseDataRequest takes them raw): any result, any error.
 */
typealias RawAsyncListener = AsyncListener<Any?, Any?>

typealias RawAsyncFlowListener = AsyncFlowListener<Any?, Any?>
