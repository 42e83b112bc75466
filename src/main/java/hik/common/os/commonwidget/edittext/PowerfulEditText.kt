/*
 * A compound text-input widget: a FrameLayout that reads styled attributes, inflates its own
 * layout and binds the child views into an EditTextBinding. It holds two text fields, a clearable
 * one and a plain one, and the integer funcType picks which one is visible and active. The init
 * block fills the attribute fields first, and bindViews then applies them through the public
 * setters. Because the active field can change, setFuncType moves the text watcher, focus listener
 * and hint onto the field it selects. Losing focus runs doCheck, tapping the right icon runs
 * optionOnListener, and tapping the verify-code text runs verifyCodeOnListener.
 */
package hik.common.os.commonwidget.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.EditTextBinding
import unnamed.EditTextWatcher
import unnamed.R
import unnamed.TextChangeListener

/**
 * @Description: 公共edittext
 */
class PowerfulEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnFocusChangeListener {

    private var hintText = ""
    private var leftLabelDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    /**
     * When the attribute is absent, init stores -1 here, which takes the else branch in
     * setFuncType, so the right icon shows only if a right drawable was supplied.
     */
    private var funcType = 0 //输入框右边类型   0:可清除内容  1:图片  其他:有图片时显示图片
    private var pullDownContent: String? = null
    private var verifyCodeDes: String? = null

    private lateinit var binding: EditTextBinding

    /**
     * The single watcher instance is attached only to whichever field getEditText returns at the
     * time.
     */
    private val editTextWatcher = EditTextWatcher(this)

    var textListener: TextChangeListener? = null

    //执行右边操作的回调
    var optionOnListener: (() -> Unit)? = null

    //执行验证码获取的回调
    var verifyCodeOnListener: (() -> Unit)? = null
    //执行验证的回调,返回验证的输入内容是否正确
    var doCheck: (() -> Boolean)? = null

    init {

        val array = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.os_cw_edit,
                0, 0
        )

        try {
            // getString gives null for an unset attribute, so the empty default is kept.
            hintText = array.getString(R.styleable.os_cw_edit_hint_text) ?: hintText
            leftLabelDrawable = array.getDrawable(R.styleable.os_cw_edit_input_label_drawable)
            rightDrawable = array.getDrawable(R.styleable.os_cw_edit_input_right_drawable)
            verifyCodeDes = array.getString(R.styleable.os_cw_edit_input_verify_code_des)
            funcType = array.getInteger(R.styleable.os_cw_edit_input_func_type, -1)
            pullDownContent = array.getString(R.styleable.os_cw_edit_input_pull_down_content)
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            array.recycle()
        }
        // Inflating with attachToRoot false returns the layout's own root, which bindViews later
        // casts to LinearLayout; addView then attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.os_cw_powerfull_edit_text, this, false)
        addView(view)

        // This must run after the attribute fields are filled, since bindViews applies them
        // through the setters.
        bindViews(view)
    }

    private fun bindViews(rootView: View) {
        val view: View = rootView

        // Each required child is looked up in turn; a missing one throws NullPointerException with
        // the resource name of its id.
        val clearEditTextView: View? = view.findViewById(R.id.clearEditText)
        if (clearEditTextView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.clearEditText)))
        }
        val editTextView: View? = view.findViewById(R.id.editText)
        if (editTextView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.editText)))
        }
        val errorTextView: View? = view.findViewById(R.id.errorText)
        if (errorTextView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.errorText)))
        }
        val leftLabelView: View? = view.findViewById(R.id.leftLabelIv)
        if (leftLabelView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.leftLabelIv)))
        }
        val pullDownView: View? = view.findViewById(R.id.pullDownLayout)
        if (pullDownView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.pullDownLayout)))
        }
        val rightView: View? = view.findViewById(R.id.rightIv)
        if (rightView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rightIv)))
        }
        val selectView: View? = view.findViewById(R.id.selectTv)
        if (selectView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.selectTv)))
        }
        val verifyCodeView: View? = view.findViewById(R.id.vertifyCodeTv)
        if (verifyCodeView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.vertifyCodeTv)))
        }
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        binding = EditTextBinding(view as LinearLayout,
                clearEditTextView as ClearEditText,
                editTextView as EditText,
                errorTextView as TextView,
                leftLabelView as ImageView,
                pullDownView as LinearLayout,
                rightView as ImageView,
                selectView as TextView,
                verifyCodeView as TextView)

        // funcType still holds the attribute value here, so this picks the field chosen by the
        // attribute.
        val editText = getEditText()
        editText.addTextChangedListener(editTextWatcher)
        editText.onFocusChangeListener = this
        // Places the cursor after any existing text.
        editText.setSelection(editText.length())
        setHintText(hintText)
        setLeftLabelDrawable(leftLabelDrawable)
        // setFuncType removes the watcher added above before adding it to the chosen field again,
        // so it stays registered once.
        setFuncType(funcType)
        setPullDownContent(pullDownContent)
        setVerifyCodeContent(verifyCodeDes)

        binding.rightIv.setOnClickListener { onOptionClick(it) }
        binding.vertifyCodeTv.setOnClickListener { onVerifyCodeClick(it) }
    }

    /**
     * Picks the input from the funcType field set from attributes or setFuncType; type 0 uses ClearEditText,
     * every other value uses the plain EditText.
     */
    fun getEditText() = if (funcType == 0) {
        binding.clearEditText
    } else {
        binding.editText
    }

    /**
     * 点击右边按钮，类型为0时清空输入
     */
    private fun onOptionClick(view: View) {
        if (funcType == 0) {
            binding.clearEditText.setText("")
        }
        // The callback runs for every type, after the text is cleared when the type is 0.
        optionOnListener?.invoke()
    }

    /**
     * The error text is made visible here and no method in this class hides it again.
     */
    fun setErrorTip(errorTip: String) {
        binding.errorText.visibility = View.VISIBLE
        binding.errorText.text = errorTip
    }

    fun setFuncType(funcType: Int) {
        // The watcher is detached from the field chosen by the old type before the type changes.
        // For example, going from 0 to 1 moves it from clearEditText to editText, so the now
        // hidden field stops reporting.
        getEditText().removeTextChangedListener(editTextWatcher)
        this.funcType = funcType
        val editText = getEditText()
        editText.addTextChangedListener(editTextWatcher)
        editText.onFocusChangeListener = this
        // setHintText writes only to the active field, so the hint is applied again after the
        // switch.
        setHintText(hintText)
        when (funcType) {
            0 -> {
                binding.rightIv.visibility = View.GONE
                binding.clearEditText.visibility = View.VISIBLE
                binding.editText.visibility = View.GONE
            }
            1 -> {
                // Type 1 shows the icon even when rightDrawable is null.
                binding.rightIv.visibility = View.VISIBLE
                binding.rightIv.setImageDrawable(rightDrawable)
                binding.clearEditText.visibility = View.GONE
                binding.editText.visibility = View.VISIBLE
            }
            else -> {
                // For example, type 2 with no right drawable hides the icon, and with a drawable
                // it shows that drawable.
                binding.rightIv.visibility = if (rightDrawable != null) View.VISIBLE else View.GONE

                rightDrawable?.let {
                    binding.rightIv.setImageDrawable(it)
                }
                binding.clearEditText.visibility = View.GONE
                binding.editText.visibility = View.VISIBLE
            }
        }
    }

    fun setLeftLabelDrawable(leftLabelDrawable: Drawable?) {
        if (leftLabelDrawable != null) {
            binding.leftLabelIv.visibility = View.VISIBLE
            binding.leftLabelIv.setImageDrawable(leftLabelDrawable)
        } else {
            binding.leftLabelIv.visibility = View.GONE
        }
    }

    fun setPullDownContent(pullDownContent: String?) {
        // Only null hides the row; an empty string still shows it with blank text.
        if (pullDownContent != null) {
            binding.pullDownLayout.visibility = View.VISIBLE
            binding.selectTv.setText(pullDownContent)
        } else {
            binding.pullDownLayout.visibility = View.GONE
        }
    }


    /**
     * 点击验证码按钮的点击事件
     */
    private fun onVerifyCodeClick(view: View) {
        verifyCodeOnListener?.invoke()
    }

    fun setVerifyCodeContent(verifyCodeDes: String?) {
        // As with the pull-down row, only null hides this text; an empty string keeps it visible.
        if (verifyCodeDes != null) {
            binding.vertifyCodeTv.visibility = View.VISIBLE
            binding.vertifyCodeTv.text = verifyCodeDes
        } else {
            binding.vertifyCodeTv.visibility = View.GONE
        }


    }

    /**
     * 设置提示内容
     */
    private fun setHintText(hint: String) {
        // The hint goes only to the field funcType selects; the other field keeps its earlier
        // hint.
        if (funcType == 0) {
            binding.clearEditText.hint = hint
        } else {
            binding.editText.hint = hint
        }
    }


    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            // The check runs only when focus is lost, and its Boolean result is discarded here.
            doCheck?.invoke()
        }
    }
}
