/*
 * Android list row that pairs a title, and optionally a subtitle and icon, with a radio button, a
 * checkbox, or a checkbox plus expand arrow. The checkType and contentType XML attributes, read
 * once in init, decide which of these appear. Clicks on the radio button, the checkbox or the
 * whole row go through setChecked or the checkStatus setter, which keep the private checked flag,
 * checkStatus and the widgets' checked state in step. For checkType 1, a row click rotates the
 * arrow through animateArrow and flips arrowRotated instead of toggling a box. The listener set by
 * setOnCheckableItemClick is called only from row clicks, and only when checkType is not 1.
 */
package hik.common.os.commonwidget.list

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import hik.common.os.commonwidget.type.CheckStatus
import unnamed.R

/**
 * Description: 复选框、单选框等Item
 */
class CheckableItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var checkBox: AppCompatCheckBox
    private lateinit var leftIv: ImageView
    private lateinit var radioBox: AppCompatRadioButton
    private lateinit var arrowIv: ImageView
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    /**
     * Changed only through setChecked; radio toggles flip it, and the guard it provides stops the
     * checkStatus and setChecked calls from recursing.
     */
    private var checked: Boolean = false
    // 0: 单选框；1: 复选框（含半选）+ 箭头；2: 复选框
    private var checkType: Int = 0

    // 1: 单行文字；16: 两行文字；256: 图标 + 两行文字
    private var contentType: Int = 1
    /**
     * For checkType 1, PART_CHECKED gets its own drawable while isChecked stays false. For
     * checkType 2, PART_CHECKED is drawn as fully checked. For checkType 0, the value goes to
     * setChecked, so PART_CHECKED clears the radio button.
     */
    var checkStatus = CheckStatus.UNCHECKED
        set(value) {
            // This early return ends the mutual call with setChecked: setChecked(true) assigns
            // CHECKED here a second time, finds it equal and stops.
            if (field == value) {
                return
            }
            field = value
            if (checkType == 1) {
                when (value) {
                    CheckStatus.CHECKED -> {
                        checkBox.background = ResourcesCompat.getDrawable(context.resources, R.drawable.os_cw_ic_radio_box_checked, context.theme)
                        checkBox.isChecked = true
                    }
                    CheckStatus.UNCHECKED -> {
                        checkBox.background = ResourcesCompat.getDrawable(context.resources, R.drawable.os_cw_ic_radio_box_n, context.theme)
                        checkBox.isChecked = false
                    }
                    CheckStatus.PART_CHECKED -> {
                        checkBox.background = ResourcesCompat.getDrawable(context.resources, R.drawable.os_cw_ic_radio_box_part_checked, context.theme)
                        checkBox.isChecked = false
                    }
                }
            } else if (checkType == 2) {
                when (value) {
                    CheckStatus.CHECKED,
                    CheckStatus.PART_CHECKED -> {
                        checkBox.background = ResourcesCompat.getDrawable(context.resources, R.drawable.os_cw_ic_radio_box_checked, context.theme)
                        checkBox.isChecked = true
                    }
                    CheckStatus.UNCHECKED -> {
                        checkBox.background = ResourcesCompat.getDrawable(context.resources, R.drawable.os_cw_ic_radio_box_n, context.theme)
                        checkBox.isChecked = false
                    }
                }
            } else {
                setChecked(value == CheckStatus.CHECKED)
            }
        }

    /**
     * Disables both buttons; row clicks for checkType 0 and 2 also read this flag, but the arrow
     * toggle of checkType 1 does not.
     */
    var checkEnabled = true
        set(value) {
            field = value
            radioBox.isEnabled = value
            checkBox.isEnabled = value
        }
    /**
     * Flipped only by onRootClick after each arrow animation; the expanded setter animates without
     * reading or changing it.
     */
    private var arrowRotated: Boolean = false
    /**
     * Animates only on a real change, for example false to true rotates 0° to 180°; assigning the
     * same value again does nothing.
     */
    var expanded: Boolean = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            if (value) {
                animateArrow(true)
            } else {
                animateArrow(false)
            }
        }
    private var checkListener: OnCheckStatusChangeListener? = null

    init {
        // Attributes are read before inflation because they decide which views are bound and
        // shown; missing attributes default to checkType 0 (radio) and contentType 1 (single
        // line).
        val array = context.obtainStyledAttributes(attrs, R.styleable.CheckableItemView)
        checkType = array.getInt(R.styleable.CheckableItemView_checkType, 0)
        contentType = array.getInt(R.styleable.CheckableItemView_contentType, 1)
        array.recycle()
        LayoutInflater.from(getContext()).inflate(R.layout.os_cw_itemview_checkbox, this, true)
        checkBox = findViewById(R.id.checkbox)
        leftIv = findViewById(R.id.leftIv)
        // Any contentType other than 1, including unknown values, binds the two-line views topTv
        // and belowTv.
        if (contentType == 1) {
            titleView = findViewById(R.id.contentTv)
        } else {
            titleView = findViewById(R.id.topTv)
            subTitleView = findViewById(R.id.belowTv)
        }
        radioBox = findViewById(R.id.radioBox)
        arrowIv = findViewById(R.id.arrowIv)
        radioBox.setOnClickListener {
            onRadioBoxClick()
        }
        checkBox.setOnClickListener {
            onCheckBoxClick()
        }
        findViewById<RelativeLayout>(R.id.rootLayout).setOnClickListener { onRootClick() }
        // A checkType with no branch here leaves the visibilities as inflated.
        when (checkType) {
            0 -> {
                checkBox.visibility = View.GONE
                radioBox.visibility = View.VISIBLE
                arrowIv.visibility = View.GONE
            }
            1 -> {
                checkBox.visibility = View.VISIBLE
                radioBox.visibility = View.GONE
                arrowIv.visibility = View.VISIBLE
            }
            2 -> {
                checkBox.visibility = View.VISIBLE
                radioBox.visibility = View.GONE
                arrowIv.visibility = View.GONE
            }
        }

        // The mask keeps the low 12 bits, so 1, 16 and 256 pass through unchanged; any unmatched
        // value leaves the visibilities as inflated.
        when (contentType and 0xFFF) {
            1 -> {
                leftIv.visibility = View.GONE
                findViewById<TextView>(R.id.topTv).visibility = View.GONE
                findViewById<TextView>(R.id.belowTv).visibility = View.GONE
                findViewById<TextView>(R.id.contentTv).visibility = View.VISIBLE
                // Single-line rows get a fixed height from os_cw_checkbox_height, and plain
                // checkbox rows (checkType 2) also get a left padding from
                // os_cw_checkbox_left_margin.
                val height = context.resources.getDimensionPixelSize(R.dimen.os_cw_checkbox_height)
                val lp = findViewById<RelativeLayout>(R.id.rootLayout).layoutParams
                (lp as LayoutParams).height = height
                if (checkType == 2) {
                    val leftPadding = context.resources.getDimension(R.dimen.os_cw_checkbox_left_margin)
                    findViewById<RelativeLayout>(R.id.rootLayout).setPadding(leftPadding.toInt(), 0, 0, 0)
                }
            }
            16 -> {
                leftIv.visibility = View.GONE
                findViewById<TextView>(R.id.topTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.belowTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentTv).visibility = View.GONE
            }
            256 -> {
                leftIv.visibility = View.VISIBLE
                findViewById<TextView>(R.id.topTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.belowTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.contentTv).visibility = View.GONE
            }
        }
    }

    @JvmOverloads
    private fun onRadioBoxClick(view: View? = null) {
        // Flips the private flag; setChecked then updates checkStatus and radioBox together.
        setChecked(!checked)
    }

    private fun onCheckBoxClick() {
        // Any state other than CHECKED, including PART_CHECKED, becomes CHECKED on tap.
        checkStatus = if (checkStatus == CheckStatus.CHECKED) {
            CheckStatus.UNCHECKED
        } else {
            CheckStatus.CHECKED
        }
    }

    private fun onRootClick() {
        when (checkType) {
            0// 点击整个item，切换radioBox选中状态
            -> if (checkEnabled) {
                setChecked(!checked)
            }
            1// 点击整个item，执行箭头动画
            -> if (!arrowRotated) {
                animateArrow(true)
            } else {
                animateArrow(false)
            }
            2// 点击整个item，切换checkBox选中状态
            -> if (checkEnabled) {
                checkStatus = if (checkStatus == CheckStatus.CHECKED) {
                    CheckStatus.UNCHECKED
                } else {
                    CheckStatus.CHECKED
                }
            }
        }
        // arrowRotated flips only after the animation has started, so the branch above reads the
        // old direction: the first click expands (0° to 180°) and the second collapses.
        if (checkType == 1) {
            arrowRotated = !arrowRotated
        } else {
            // Called after the toggle above, so the listener receives the new status.
            checkListener?.onCheckStatusChanged(checkStatus)
        }
    }

    private fun setChecked(checked: Boolean) {
        if (this.checked == checked) {
            return
        }
        // The flag is set before checkStatus, so when the checkStatus setter calls back here for
        // checkType 0, the guard above returns at once.
        this.checked = checked
        checkStatus = if (checked) CheckStatus.CHECKED else CheckStatus.UNCHECKED
        radioBox.isChecked = checked
    }

    /**
     * 箭头旋转动画
     *
     * 展开时从0度转到180度，收起时从180度转回0度
     *
     * @param expand 是否展开
     */
    fun animateArrow(expand: Boolean) {
        val start = if (expand) {
            0.0f
        } else {
            180.0f
        }
        // Adds half a turn modulo 360: expanding gives 0° to 180°, and collapsing gives 180° to
        // 360°, which wraps to 0°, back to the rest angle.
        val end = (start + 180.0f) % 360.0f
        // Animates the view's rotation property by name; each call starts a new animator and
        // cancels none already running.
        val animator = ObjectAnimator.ofFloat(arrowIv, "rotation", start, end)
        animator.duration = 500 // duration 0.5 second
        animator.interpolator = LinearOutSlowInInterpolator()
        animator.addListener(ArrowAnimationListener())
        animator.start()
    }

    /**
     * 设置点击事件回调
     */
    fun setOnCheckableItemClick(onCheckableItemClick: OnCheckStatusChangeListener) {
        checkListener = onCheckableItemClick
    }

    /**
     * 设置副标题
     */
    fun setSubTitle(info: String) {
        // Does nothing when contentType is 1, because subTitleView is bound only for the two-line
        // layouts.
        subTitleView?.text = info
    }

    /**
     * 设置标题
     */
    fun setTitle(info: String) {
        titleView?.text = info
    }

    /**
     * 选择状态回调
     */
    interface OnCheckStatusChangeListener {
        /**
         * 点击条目后回调当前的选中状态
         */
        fun onCheckStatusChanged(status: CheckStatus)
    }
}
