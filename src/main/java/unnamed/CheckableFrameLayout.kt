/*
 * A FrameLayout that keeps a checked flag and exposes it both through Checkable and through its
 * drawable state, so backgrounds keyed on state_checked redraw when setChecked or toggle changes
 * the flag. tagView returns the first child.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

/**
 * 标签layout
 */
class CheckableFrameLayout : FrameLayout, Checkable {
    /**
     * 标签状态，是否选中
     */
    @JvmField
    var checked = false

    protected constructor() : super(null)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 标签编辑布局
     *
     * @return 第一子项
     */
    val tagView: View
        get() = getChildAt(0)

    /**
     * 是否标签选择
     *
     * @return true 选择 false
     */
    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Increase the extra space by 1 if checkable
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            // Writes state_checked into the slot reserved by the extra space above.
            View.mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    /**
     * 是否选择
     *
     * @param checked true 选择 false 未选择
     */
    override fun setChecked(checked: Boolean) {
        // Redraws only on a real change; setting the same value again does nothing.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    /**
     * 切换选中状态
     */
    override fun toggle() {
        val checked = isChecked
        setChecked(!checked)
    }

    /**
     * A one-entry state set, merged into the drawable state while the layout is checked.
     */
    companion object {
        @JvmField
        val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
