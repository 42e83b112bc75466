/*
 * Draws a configurable title bar with a title, a left slot and two right slots. The constructor
 * reads the XML attributes once into the public fields, inflates the bundled layout into this
 * view, lets initView look up the child views, and then lets update push the stored values onto
 * them. Each slot shows an icon, a text or both, chosen by its type code. A transparent background
 * shows a spacer as tall as the status bar. After layout, the title is padded by the wider side
 * slot, and the text getters read back only text whose view is visible.
 */
package hik.common.os.commonwidget.title

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.R

/**
 * These fields hold the configured values. update is private and runs only from the constructor,
 * so assigning a field later does not change what is shown.
 */
class TitleBar : LinearLayout {
    /**
     * Not assigned in this class. If a caller sets it before the posted layout pass runs, it gets
     * the same symmetric padding as the title.
     */
    var centerView: View? = null

    /**
     * ARGB color. 0 is fully transparent and selects the status-bar spacer branch in update.
     */
    var bgColor = 0

    var mTitleText: String? = null
    var titleTextColor = 0

    var leftVisible = false
    var leftIcon: Drawable? = null
    var mLeftText: String? = null
    var leftTextColor = 0
    /**
     * Display mode 0, 1 or 2, as described in update. Any other value leaves the icon and text
     * visibilities as the layout defines them.
     */
    var mLeftType = 0

    var right1Visible = false
    var right1Icon: Drawable? = null
    var mRight1Text: String? = null
    var right1TextColor = 0
    var mRight1Type = 0

    var right2Visible = false
    var right2Icon: Drawable? = null
    var mRight2Text: String? = null
    var right2TextColor = 0
    var mRight2Type = 0

    var statusBar: View?=null
    var backgroundLayout: RelativeLayout? = null
    var titleLayout: FrameLayout? = null
    var titleTextView: TextView? = null

    var leftLayout: LinearLayout? = null
    var leftImage: ImageView? = null
    var leftTextView: TextView? = null

    var rightLayout: LinearLayout? = null
    var right1Layout: LinearLayout? = null
    var right1Image: ImageView? = null
    var right1TextView: TextView? = null

    var right2Layout: LinearLayout? = null
    var right2Image: ImageView? = null
    var right2TextView: TextView? = null

    /**
     * JvmOverloads generates two- and three-argument constructors, which is enough for XML
     * inflation. There is no constructor that takes only a Context.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {

        // The attributes must be read before inflate and update, because update consumes the
        // stored fields. The array is recycled right after reading.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        // Defaults to white when the attribute is absent, so the spacer appears only when the
        // background is explicitly set to a color equal to 0.
        bgColor = typedArray.getColor(
            R.styleable.TitleBar_android_background, Color.WHITE
        )
        mTitleText = typedArray.getString(R.styleable.TitleBar_titleText)
        titleTextColor = typedArray.getColor(R.styleable.TitleBar_titleTextColor, Color.BLACK)
        // The left slot is shown by default, and both right slots are hidden by default.
        leftVisible = typedArray.getBoolean(R.styleable.TitleBar_leftVisible, true)
        leftIcon = typedArray.getDrawable(R.styleable.TitleBar_leftIcon)
        mLeftText = typedArray.getString(R.styleable.TitleBar_leftText)
        leftTextColor = typedArray.getColor(R.styleable.TitleBar_leftTextColor, Color.BLACK)
        mLeftType = typedArray.getInt(R.styleable.TitleBar_leftType, 0)
        right1Visible = typedArray.getBoolean(R.styleable.TitleBar_right1Visible, false)
        right1Icon = typedArray.getDrawable(R.styleable.TitleBar_right1Icon)
        mRight1Text = typedArray.getString(R.styleable.TitleBar_right1Text)
        right1TextColor = typedArray.getColor(R.styleable.TitleBar_right1TextColor, Color.BLACK)
        mRight1Type = typedArray.getInt(R.styleable.TitleBar_right1Type, 0)
        right2Visible = typedArray.getBoolean(R.styleable.TitleBar_right2Visible, false)
        right2Icon = typedArray.getDrawable(R.styleable.TitleBar_right2Icon)
        mRight2Text = typedArray.getString(R.styleable.TitleBar_right2Text)
        right2TextColor = typedArray.getColor(R.styleable.TitleBar_right2TextColor, Color.BLACK)
        mRight2Type = typedArray.getInt(R.styleable.TitleBar_right2Type, 0)
        typedArray.recycle()
        // Inflates with this view as the root, so initView can find the children by ID. update in
        // turn relies on initView having run first.
        inflate(context, R.layout.os_cw_titlebar, this)
        initView()
        update()
    }

    private fun initView() {
        // This lookup has no cast, so statusBar stays null if the layout lacks that ID. update
        // checks for that case.
        statusBar=findViewById(R.id.status_bar_over)
        // Casting the result with as throws if the ID is missing, so every field cast in this
        // method is non-null once it returns.
        backgroundLayout =
            findViewById(R.id.os_cw_background_layout) as RelativeLayout
        titleLayout =
            findViewById(R.id.os_cw_title_bar_title_layout) as FrameLayout
        titleTextView =
            findViewById(R.id.os_cw_title_bar_title_tv) as TextView
        leftLayout =
            findViewById(R.id.os_cw_title_bar_left) as LinearLayout
        leftImage =
            findViewById(R.id.os_cw_title_bar_left_iv) as ImageView
        leftTextView =
            findViewById(R.id.os_cw_title_bar_left_tv) as TextView
        rightLayout =
            findViewById(R.id.os_cw_title_bar_right) as LinearLayout

        right1Layout =
            findViewById(R.id.os_cw_title_bar_right1) as LinearLayout
        right1Image =
            findViewById(R.id.os_cw_title_bar_right1_iv) as ImageView
        right1TextView =
            findViewById(R.id.os_cw_title_bar_right1_tv) as TextView

        right2Layout =
            findViewById(R.id.os_cw_title_bar_right2) as LinearLayout
        right2Image =
            findViewById(R.id.os_cw_title_bar_right2_iv) as ImageView
        right2TextView =
            findViewById(R.id.os_cw_title_bar_right2_tv) as TextView

    }

    private fun update() {
        if (backgroundLayout != null) {
            backgroundLayout!!.setBackgroundColor(bgColor)
            if (statusBar != null) {
                // Any non-zero color hides the spacer, even a partly transparent one. For example,
                // white 0xFFFFFFFF hides it.
                if (bgColor != 0) {
                    statusBar!!.visibility = View.GONE
                } else {
                    // Transparent background: show a spacer as tall as the system status bar
                    statusBar!!.visibility = View.VISIBLE
                    // Loads the platform's internal status_bar_height resource ID by reflection,
                    // converts it to an Int through its string form, and resolves it to pixels.
                    // Any exception gives a height of 0, which collapses the spacer.
                    val statusBarHeight = try {
                        val dimenClass = Class.forName("com.android.internal.R\$dimen")
                        val instance = dimenClass.newInstance()
                        val resId = dimenClass.getField("status_bar_height").get(instance).toString().toInt()
                        context.resources.getDimensionPixelSize(resId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    val lp: LayoutParams= LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        statusBarHeight
                    )
                    statusBar!!.layoutParams = lp
                }
            }
        }

        titleTextView?.text = mTitleText
        titleTextView?.visibility = View.VISIBLE
        titleTextView?.setTextColor(titleTextColor)
        // Unlike the right slots, a missing left icon keeps whatever drawable the layout already
        // gives leftImage.
        if (leftIcon != null) {
            leftImage?.setImageDrawable(leftIcon)
        }
        leftTextView?.text = mLeftText
        leftTextView?.setTextColor(leftTextColor)
        // 0: image only, 1: text only, 2: image and text
        when (mLeftType) {
            0 -> {
                leftImage?.visibility = View.VISIBLE
                leftTextView?.visibility = View.GONE
            }
            1 -> {
                leftImage?.visibility = View.GONE
                leftTextView?.visibility = View.VISIBLE
            }
            2 -> {
                leftImage?.visibility = View.VISIBLE
                leftTextView?.visibility = View.VISIBLE
            }
        }
        // Hiding the slot container leaves its children's visibility unchanged, so leftText can
        // still return text while the slot is GONE.
        leftLayout?.visibility = if (leftVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Assigned even when null, which clears any drawable the layout set.
        right1Image?.setImageDrawable(right1Icon)
        right1TextView?.text = mRight1Text
        right1TextView?.setTextColor(right1TextColor)
        when (mRight1Type) {
            0 -> {
                right1Image?.visibility = View.VISIBLE
                right1TextView?.visibility = View.GONE
            }
            1 -> {
                right1Image?.visibility = View.GONE
                right1TextView?.visibility = View.VISIBLE
            }
            2 -> {
                right1Image?.visibility = View.VISIBLE
                right1TextView?.visibility = View.VISIBLE
            }
        }
        right1Layout?.visibility = if (right1Visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        right2Image?.setImageDrawable(right2Icon)
        right2TextView?.text = mRight2Text
        right2TextView?.setTextColor(right2TextColor)
        when (mRight2Type) {
            0 -> {
                right2Image?.visibility = View.VISIBLE
                right2TextView?.visibility = View.GONE
            }
            1 -> {
                right2Image?.visibility = View.GONE
                right2TextView?.visibility = View.VISIBLE
            }
            2 -> {
                right2Image?.visibility = View.VISIBLE
                right2TextView?.visibility = View.VISIBLE
            }
        }
        right2Layout?.visibility = if (right2Visible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Pad the center symmetrically by the wider side so the title stays centered
        post {
            // Runs after layout through post, so the measured widths are available. The wider of
            // the left and right containers is applied to both sides: left 48 px and right 96 px
            // gives 96 px on each side.
            val padding = leftLayout!!.measuredWidth.coerceAtLeast(rightLayout!!.measuredWidth)
            val lp = centerView
            val tv =titleTextView
            if(lp!=null){
                lp.setPadding(padding, 0, padding, 0)
            }
            if(tv!=null){
                tv.setPadding(padding, 0, padding, 0)
            }
        }
    }

    /**
     * Returns an empty string when the view is missing or not VISIBLE, for example with type 0.
     * Only the text view's own visibility is checked, not leftLayout's.
     */
    val leftText: String
        get() {
            val textView = leftTextView
            return if (textView != null && textView.getVisibility() == View.VISIBLE) {
                textView.getText().toString()
            } else {
                ""
            }
        }

    /**
     * update always makes the title view visible, so this returns the title text, or an empty
     * string if none was set.
     */
    val titleText: String
        get() {
            val textView = titleTextView
            return if (textView != null && textView.getVisibility() == View.VISIBLE) {
                textView.getText().toString()
            } else {
                ""
            }
        }

    /**
     * Empty for type 0, where update hides the text view, even if right1 text was configured.
     */
    val right1Text: String
        get() {
            val textView =right1TextView
            return if (textView != null && textView.getVisibility() == View.VISIBLE) {
                textView.getText().toString()
            } else {
                ""
            }
        }

    /**
     * Follows the same rule as right1Text, for the second right slot.
     */
    val right2Text: String
        get() {
            val textView =right2TextView
            return if (textView != null && textView.getVisibility() == View.VISIBLE) {
                textView.getText().toString()
            } else {
                ""
            }
        }
}
