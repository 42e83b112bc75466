/*
 * Wraps a Material text input layout so that its EditText is single-line with an ellipsis, gets an
 * optional background drawable and hint colour from XML attributes, and forwards focus and text
 * events to optional listeners. The constructors read the attributes into fields first, and
 * onFinishInflate later applies them to the child EditText. The three listener fields are read
 * each time an event fires, so they can be set before or after inflation; a null listener is
 * simply skipped. Losing focus runs the check listener, and any non-empty edit clears the helper
 * text and reapplies the hint colour.
 */
package hik.common.os.commonwidget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.R;
import unnamed.TextChangeListener;

/**
 * 文字浮动布局
 */
public class CustomTextInputLayout extends TextInputLayout {
    /**
     * Optional callbacks, each null until its setter is called; the EditText handlers check for
     * null on every event rather than once at setup.
     */
    public FocusChangeListener focusChangeListener;
    public CheckListener checkListener;
    public TextChangeListener textListener;

    /**
     * Values read from XML by loadAttributes and applied later, to the EditText in onFinishInflate
     * and to the hint on every non-empty edit.
     */
    public int hintAppearance;
    public int hintColor;
    public Drawable shapeDrawable;

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Runs from both constructors, so the fields are filled before onFinishInflate uses them. The
     * hint colour falls back to the given constant when the attribute is absent, and the
     * appearance falls back to 0.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.os_cw_edit, 0, 0);
        try {
            shapeDrawable = array.getDrawable(R.styleable.os_cw_edit_input_floating_edit_shape);
            hintColor = array.getColor(R.styleable.os_cw_edit_input_floating_hint_color,
                    Color.parseColor("#33000000"));
            hintAppearance = array.getResourceId(R.styleable.os_cw_edit_input_floating_hint_appearance, 0);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            array.recycle();
        }

        // Applied even when no appearance attribute was given, in which case 0 is passed.
        setFloatingTextAppearance(hintAppearance);
    }

    /**
     * 设置提示文字样式
     * @param hintTextAppearance    提示appearance
     */
    public void setFloatingTextAppearance(int hintTextAppearance) {
        setHintTextAppearance(hintTextAppearance);
    }

    /**
     * Runs after the XML children have been inflated, so this is the first point where the child
     * EditText can be found.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // With no EditText child, none of the listeners, line limits or background below are set
        // up.
        if (getEditText() == null) {
            return;
        }

        // 限制最大行数
        getEditText().setMaxLines(1);
        // 设置文字长度，超出后出现...
        getEditText().setEllipsize(TextUtils.TruncateAt.END);
        getEditText().setSingleLine(true);
        // Replaces any focus listener already set on the EditText. The result of check() is
        // ignored here; only the call on losing focus matters.
        getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            // 失去焦点时进行输入验证
            if (!hasFocus) {
                if (checkListener != null) {
                    checkListener.check();
                }
            }

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChanged(hasFocus);
            }
        });

        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textListener != null) {
                    textListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textListener != null) {
                    textListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the helper text and resets the hint colour; deleting
                // all text leaves both as they are.
                if (!s.toString().isEmpty()) {
                    setHelperText("");
                    setHintTextColor(ColorStateList.valueOf(hintColor));
                }

                if (textListener != null) {
                    textListener.afterTextChanged(s);
                }
            }
        });

        // Without a shape attribute the EditText keeps its default background.
        if (shapeDrawable != null) {
            getEditText().setBackground(shapeDrawable);
        }
    }

    /**
     * 设置焦点状态监听器，在实现天的{@code onFocusChanged}中做对获取和丢失焦点状态进行处理
     * @param listener  焦点监听器
     */
    public void setOnCustomFocusChangeListener(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * 设置输入验证监听器，失去焦点时调用其{@code check}方法
     * @param listener  输入验证监听器
     */
    public void setOnCustomDoCheckListener(CheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 设置文本变化监听器
     */
    public void setOnTextListener(TextChangeListener listener) {
        this.textListener = listener;
    }

    /**
     * 文字浮动布局的焦点获取和丢失监听器
     */
    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }

    /**
     * 可选择性的文本输入验证监听器
     */
    public interface CheckListener {
        /**
         * 检查当前文字是否有效
         * @return  是否有效
         */
        boolean check();
    }
}
