/*
 * Describes the record component page. It builds a RecordComponent for a live play controller and
 * a RecordPlayView for the play view. It reports fixed layout settings: a multiple display type on
 * a three-by-three grid and the RECORD key. It supports neither full screen, landscape nor being
 * always shown.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.record.view.RecordPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class RecordComponentFactory(fragment: Fragment) : ComponentPage(fragment) {

    private val displayType = DisplayType.MULTIPLE

    private val key = ComponentKey.RECORD

    private val rowCount = 3

    private val columnCount = 3

    /**
     * The boolean argument is ignored, and each call builds a new component.
     */
    override fun createComponent(livePlayController: LivePlayController, unused: Boolean): LivePlayComponent {
        return RecordComponent(livePlayController)
    }

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView {
        return RecordPlayView(livePlayView)
    }

    override fun supportFullScreen(): Boolean {
        return false
    }

    override fun supportLandscape(): Boolean {
        return false
    }

    override fun isAlwaysShown(): Boolean {
        return false
    }

    override fun getColumnCount(): Int {
        return columnCount
    }

    override fun getRowCount(): Int {
        return rowCount
    }

    override fun getDisplayType(): DisplayType {
        return displayType
    }

    override fun getComponentKey(): ComponentKey {
        return key
    }
}
