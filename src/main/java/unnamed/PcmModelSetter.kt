/*
 * Callback that stores the model it receives into a shared reference, replacing any earlier value.
 */
package unnamed

import com.hikvision.hikconnect.audioprocess.manage.model.PcmModel
import kotlin.jvm.internal.Ref

internal class PcmModelSetter(private val modelRef: Ref.ObjectRef<PcmModel>) : (PcmModel) -> Unit {
    override fun invoke(model: PcmModel) {
        modelRef.element = model
    }
}
