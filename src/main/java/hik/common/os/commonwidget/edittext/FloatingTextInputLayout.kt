/*
 * Builds a text field whose tip label shrinks and lifts when the empty field gains focus, and
 * returns to place when the field loses focus while still empty. The init block inflates the
 * layout, puts the edit text and tip view into a binding object, and attaches the focus listener.
 * Later hooks, such as onFinishInflate and the focus animations, read that binding, so it must be
 * set first. Measuring fixes the height at 60dp unless the parent gives an exact height.
 */
package hik.common.os.commonwidget.edittext

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import unnamed.FloatingTextInputBinding
import unnamed.FocusInAnimatorListener
import unnamed.FocusOutAnimatorListener
import unnamed.FragmentUtils
import unnamed.R

class FloatingTextInputLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set in init before any other member uses it. It holds this layout, the edit text and the tip
     * text view.
     */
    lateinit var binding: FloatingTextInputBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.os_cw_floating_edit, this)
        // Bind the required child views, reporting the first one that is missing
        var missingId = R.id.editText
        val editText = findViewById<EditText>(missingId)
        val tipTv = if (editText != null) {
            missingId = R.id.tipTv
            findViewById<TextView>(missingId)
        } else null
        if (editText == null || tipTv == null) {
            throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(missingId)))
        }
        binding = FloatingTextInputBinding(this, editText, tipTv)
        // Only focus changes start the label animation. The label position is not recomputed while
        // text is typed.
        binding.editText.onFocusChangeListener = FocusChangeListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs after init, so the binding is already set. It replaces whatever tip text the
        // inflated layout supplied.
        binding.tipTv.text="提示1111"
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // With wrap_content or unbounded height, the height is fixed at 60dp. Width always takes
        // the spec size, whatever its mode.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(
                widthSize,
                FragmentUtils.dpToPx(context, 60f)
            )

        } else setMeasuredDimension(widthSize, heightSize)

    }


    inner class FocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // A view that is not an EditText counts as empty text, so it still animates.
            val content =
                    if (v is EditText) v.getText().toString() else ""

            // When text is present no animation runs, and the label keeps whatever position it
            // already has.
            if (content.isEmpty()) {

                if (hasFocus) {//出现

                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.88f)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.88f)
                    // Together with the scale holders, this lifts the label 10dp upward while
                    // shrinking it to 88%.
                    val translationY = PropertyValuesHolder.ofFloat("translationY", 0f, -FragmentUtils.dpToPx(context, 10f).toFloat())

                    val animator = ObjectAnimator.ofPropertyValuesHolder(
                            binding.tipTv,
                            scaleX, scaleY, translationY)
                    // Uses 200 ms, the same as the reverse animation, so raising and lowering take
                    // equal time.
                    animator.duration = 200
                    with(binding) {
                        // Putting the pivot at the top-left corner keeps the shrunken label
                        // aligned to its left edge as it scales.
                        tipTv.pivotX = 0f
                        tipTv.pivotY = 0f
                    }
                    // The listener is built with this layout as its argument. It is added before
                    // start, so it also receives the start event.
                    animator.addListener(FocusInAnimatorListener(this@FloatingTextInputLayout))
                    animator.start()


                } else {//消失

                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.88f, 1.0f)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.88f, 1.0f)
                    // Starting from the label's current translationY rather than -10dp avoids a
                    // jump if focus leaves before the raise has finished.
                    val translationY = PropertyValuesHolder.ofFloat("translationY", binding.tipTv.translationY, 0.0f)


                    val animator =
                            ObjectAnimator.ofPropertyValuesHolder(binding.tipTv, scaleX, scaleY, translationY)
                    animator.duration = 200
                    with(binding) {
                        tipTv.pivotX = 0f
                        tipTv.pivotY = 0f
                    }
                    animator.addListener(FocusOutAnimatorListener(this@FloatingTextInputLayout))
                    animator.start()
                }
            }


        }
    }

    class DefaultTextWatch :TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

}
