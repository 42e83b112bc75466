package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The app-wide coroutine scope: lives as long as the process, one failing job does not cancel the others. */
object CoroutineScopes {
    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}

/** The dispatchers the app's background work runs on. */
object CoroutineDispatchers {
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}

/** Starts [block] in this scope on [dispatcher]. */
fun CoroutineScope.launchJob(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> Unit): Job =
    launch(dispatcher, block = block)
