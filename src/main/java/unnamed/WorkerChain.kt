package unnamed

import com.hikvision.hikconnect.play.mainplay.MainPlayFragment
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair

/**
 * The steps that make the main play page's sources, run in the order they were added: each works
 * on the chain's camera list and play sources; one that returns false ends the chain.
 */
class WorkerChain(
    val fragment: MainPlayFragment,
    var cameraList: List<SimpleDeviceCameraPair>?,
    playSources: List<PlaySource?>?
) {

    interface Worker {
        /** Does the step; false ends the chain. */
        fun work(chain: WorkerChain): Boolean
    }

    var playSources: List<PlaySource> = playSources?.filterNotNull() ?: emptyList()

    private val workers = ArrayList<Worker>()

    fun addWorker(worker: Worker) {
        workers.add(worker)
    }

    fun start() {
        for (worker in workers) {
            if (!worker.work(this)) return
        }
    }
}

/** Changes the chain's sources with [function]. */
class FunctionWorker(private val function: (List<PlaySource>) -> List<PlaySource>) : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        chain.playSources = function(chain.playSources)
        return true
    }
}

/** Hands the chain's sources to [consumer]; the last step. */
class ConsumerWorker(private val consumer: (List<PlaySource>) -> Unit) : WorkerChain.Worker {
    override fun work(chain: WorkerChain): Boolean {
        consumer(chain.playSources)
        return true
    }
}
