/*
 * A form input with a title that shows one of three layouts (vertical label, horizontal label, or
 * a multi-line text box with a character counter), all inflated from one layout. The init block
 * reads the XML attributes, inflates and binds the child views, then applies the chosen mode. Only
 * one inner EditText is shown at a time, and getEditText picks it from editTextMode, so hint,
 * label and listeners all reach the visible field. When the field loses focus, doCheck runs, and
 * the caller can show a message with setErrorTip.
 */
package hik.common.os.commonwidget.edittext

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.DisplayUtil
import unnamed.EditTextBinding
import unnamed.LabelEditTextWatcher
import unnamed.R
import unnamed.TextChangeListener

/**
 * 独立带标题的输入框，样式共有三种：竖排、横排、长文本
 * @property labelText String 标题文字
 * @property hintText String 提示文字
 * @property contentViewHeight Int 仅long化 文本高度
 * @property doCheck Function0<Boolean>? 焦点改变后校验
 * @property textListener TextChangeListener? 文本输入框文字监听
 */
class StandAloneLabelEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnFocusChangeListener {

    /**
     * Default limit of 100; the max_length attribute or setMaxCountLength can replace it. It is
     * used for the LongTextMode length filter and the counter text.
     */
    private var maxCountLength = 100

    /**
     * getEditText and setLabelText read this on every call, so it must stay the same as the mode
     * setEditTextMode applied in init.
     */
    internal var editTextMode = EditTextMode.VerticalMode
    /**
     * Default of 96dp converted to pixels; a contentViewHeight attribute overrides it and is
     * truncated to an Int.
     */
    private var contentViewHeight = DisplayUtil.dp2px(context, 96f)  //仅long化 文本高度
    private var hintText: String = ""
    private var labelText: String = ""


    /**
     * Set in init before any method below reads it.
     */
    internal lateinit var binding: EditTextBinding

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.os_cw_edit, 0, 0
        )
        try {
            hintText = typedArray.getString(R.styleable.os_cw_edit_hint_text) ?: ""
            labelText = typedArray.getString(R.styleable.os_cw_edit_input_label) ?: ""
            contentViewHeight =
                    typedArray.getDimension(
                            R.styleable.os_cw_edit_input_contentViewHeight,
                            contentViewHeight.toFloat()
                    ).toInt()

            maxCountLength =
                    typedArray.getInteger(R.styleable.os_cw_edit_input_max_length, maxCountLength)

            val mode =
                    typedArray.getInteger(R.styleable.os_cw_edit_input_stand_alone_type, 0)
            // Maps the integer attribute to a mode by its type value, and any unmatched value
            // falls back to VerticalMode. For example, 2 gives LongTextMode and 7 gives
            // VerticalMode.
            editTextMode =
                    EditTextMode.values().find { it.type == mode } ?: EditTextMode.VerticalMode
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }

        // Inflated with attachToRoot false, so the layout params come from this FrameLayout, and
        // then added by hand.
        val localView = LayoutInflater.from(getContext())
                .inflate(R.layout.os_cw_stand_alone_label_edit_text, this, false)
        addView(localView)

        // 布局中缺少必需的控件时抛出
        fun missingView(id: Int): Nothing {
            // Turns the numeric id into its resource name so the exception names the missing view.
            val resourceName = localView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val clearEditText = localView.findViewById<ClearEditText>(R.id.clearEditText)
                ?: missingView(R.id.clearEditText)
        val counterTv = localView.findViewById<TextView>(R.id.counterTv)
                ?: missingView(R.id.counterTv)
        val errorText = localView.findViewById<TextView>(R.id.errorText)
                ?: missingView(R.id.errorText)
        val horizontalEditText = localView.findViewById<EditText>(R.id.horizontalEditText)
                ?: missingView(R.id.horizontalEditText)
        val horizontalLabelTv = localView.findViewById<TextView>(R.id.horizontalLabelTv)
                ?: missingView(R.id.horizontalLabelTv)
        val horizontalLayout = localView.findViewById<LinearLayout>(R.id.horizontalLayout)
                ?: missingView(R.id.horizontalLayout)
        val labelTv = localView.findViewById<TextView>(R.id.labelTv)
                ?: missingView(R.id.labelTv)
        val longTextEditText = localView.findViewById<EditText>(R.id.longTextEditText)
                ?: missingView(R.id.longTextEditText)

        // The layout root must be a LinearLayout, or this cast throws.
        binding = EditTextBinding(
                localView as LinearLayout,
                clearEditText,
                counterTv,
                errorText,
                horizontalEditText,
                horizontalLabelTv,
                horizontalLayout,
                labelTv,
                longTextEditText
        )

        binding.apply {
            // The mode is applied first because setHintText and the lines after it reach the field
            // through getEditText, which depends on the mode.
            setEditTextMode(editTextMode)
            setHintText(hintText)
            setLabelText(labelText)
            val editText = getEditText()
            editText.addTextChangedListener(LabelEditTextWatcher(this@StandAloneLabelEditText))
            editText.onFocusChangeListener = this@StandAloneLabelEditText
            // Places the cursor after any existing text.
            editText.setSelection(editText.length())
        }
    }

    private fun setEditTextMode(mode: EditTextMode) {
        when (mode) {
            EditTextMode.VerticalMode -> {
                binding.clearEditText.visibility = View.VISIBLE
                binding.labelTv.visibility = View.VISIBLE
                binding.horizontalLayout.visibility = View.GONE
                binding.longTextEditText.visibility = View.GONE
                binding.counterTv.visibility = View.GONE
            }
            EditTextMode.HorizontalMode -> {
                binding.clearEditText.visibility = View.GONE
                binding.labelTv.visibility = View.GONE
                binding.horizontalLayout.visibility = View.VISIBLE
                binding.longTextEditText.visibility = View.GONE
                binding.counterTv.visibility = View.GONE
                binding.errorText.gravity = Gravity.END
            }
            EditTextMode.LongTextMode -> {
                binding.clearEditText.visibility = View.GONE
                binding.labelTv.visibility = View.GONE
                binding.horizontalLayout.visibility = View.GONE
                binding.longTextEditText.visibility = View.VISIBLE
                binding.counterTv.visibility = View.VISIBLE
                // Assigns a new array holding only this length filter, so any earlier filters on
                // longTextEditText are dropped.
                binding.longTextEditText.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(maxCountLength))
                setBackgroundColor(Color.parseColor("#E6ffffff"))
                binding.longTextEditText.height = contentViewHeight
                // Sets the counter text right away so it shows a value such as "0/100" before any
                // typing.
                updateCounter()
            }
        }
    }


    /**
     * The type values match the integers of the stand_alone_type attribute, and init looks modes
     * up by them.
     */
    enum class EditTextMode(val type: Int) {
        VerticalMode(0),
        HorizontalMode(1),
        LongTextMode(2);

        companion object
    }

    var textListener: TextChangeListener? = null
    /**
     * Called only when the field loses focus. Its Boolean result is ignored here, so the callback
     * should call setErrorTip itself.
     */
    var doCheck: (() -> Boolean)? = null

    /**
     * 获得输入框具体组件，用于高级配置，如 filter
     * @return EditText
     */
    fun getEditText(): EditText {
        // Returns the one field that setEditTextMode made visible.
        return when (editTextMode) {
            EditTextMode.VerticalMode -> binding.clearEditText
            EditTextMode.HorizontalMode -> binding.horizontalEditText
            EditTextMode.LongTextMode -> binding.longTextEditText
        }
    }

    fun updateCounter() {
        // Counts the UTF-16 chars of the long-text field. The loop adds one per char, so the
        // result equals the string length.
        val editable = binding.longTextEditText.text.toString()
        var length = 0
        for (i in 0 until editable.length) {
            val cur: Char = editable[i]
            length++
        }
        binding.run {
            // Shows "count/limit". For example, "abc" with the default limit shows "3/100".
            counterTv.text = length.toString() + "/" + maxCountLength
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // 输入框取消选中时校验输入合法性

        if (!hasFocus) {
            doCheck?.invoke()
        }
    }

    /**
     * 设置错误提示语，doCheck 检验不通过时调用
     */
    fun setErrorTip(errorTip: String) {
        // The error view is made visible and filled here, and this class never hides it again.
        binding.errorText.visibility = View.VISIBLE
        binding.errorText.text = errorTip
    }

    /**
     * 设置输入框提示语
     * @param hint String
     */
    fun setHintText(hint: String) {
        // Goes to whichever field is active, so in LongTextMode the hint lands on the multi-line
        // box.
        getEditText().hint = hint
    }

    /**
     * 设置左侧标签语文字
     * @param label String
     */
    fun setLabelText(label: String) {
        // LongTextMode has no label view, so the label is ignored in that mode.
        when (editTextMode) {
            EditTextMode.VerticalMode -> binding.labelTv.text = label
            EditTextMode.HorizontalMode -> binding.horizontalLabelTv.text = label
            else -> {
            }
        }
    }

    /**
     * Outside LongTextMode only the stored limit and the hidden counter text change, and no filter
     * is applied.
     */
    fun setMaxCountLength(length: Int) {
        maxCountLength = length
        // In LongTextMode the length filter is replaced so input is capped at the new limit;
        // other filters are kept.
        if (editTextMode == EditTextMode.LongTextMode) {
            binding.longTextEditText.filters = binding.longTextEditText.filters
                    .filterNot { it is InputFilter.LengthFilter }
                    .toTypedArray<InputFilter>() + InputFilter.LengthFilter(length)
        }
        // Refreshes the text at once. For example, 10 typed chars after setMaxCountLength(50)
        // shows "10/50".
        updateCounter()
    }
}
