/*
 * Holds the views of one inflated edit layout. The private primary constructor sets the three
 * views both layouts share. Each secondary constructor takes one layout's views and fills the
 * matching lateinit fields, so the constructor used decides which fields can be read.
 */
package unnamed

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hik.common.os.commonwidget.edittext.ClearEditText

/**
 * The views of the common edit layouts: os_cw_edit_text (PowerfulEditText) or
 * os_cw_stand_alone_label_edit_text (StandAloneLabelEditText). Views of the other layout are unset.
 */
class EditTextBinding private constructor(val root: LinearLayout, val clearEditText: ClearEditText, val errorText: TextView) {
    /**
     * Reading a lateinit field that the chosen constructor left unset throws
     * UninitializedPropertyAccessException, so callers must know which layout they bound.
     */
    lateinit var editText: EditText
    lateinit var leftLabelIv: ImageView
    lateinit var pullDownLayout: LinearLayout
    lateinit var rightIv: ImageView
    lateinit var selectTv: TextView
    lateinit var vertifyCodeTv: TextView
    lateinit var counterTv: TextView
    lateinit var horizontalEditText: EditText
    lateinit var horizontalLabelTv: TextView
    lateinit var horizontalLayout: LinearLayout
    lateinit var labelTv: TextView
    lateinit var longTextEditText: EditText

    /**
     * Fills the six fields from editText to vertifyCodeTv. counterTv, the horizontal views,
     * labelTv and longTextEditText stay unset.
     */
    constructor(
        root: LinearLayout, clearEditText: ClearEditText, editText: EditText, errorText: TextView,
        leftLabelIv: ImageView, pullDownLayout: LinearLayout, rightIv: ImageView, selectTv: TextView,
        vertifyCodeTv: TextView
    ) : this(root, clearEditText, errorText) {
        this.editText = editText
        this.leftLabelIv = leftLabelIv
        this.pullDownLayout = pullDownLayout
        this.rightIv = rightIv
        this.selectTv = selectTv
        this.vertifyCodeTv = vertifyCodeTv
    }

    /**
     * Fills counterTv through longTextEditText. editText, leftLabelIv, pullDownLayout, rightIv,
     * selectTv and vertifyCodeTv stay unset.
     */
    constructor(
        root: LinearLayout, clearEditText: ClearEditText, counterTv: TextView, errorText: TextView,
        horizontalEditText: EditText, horizontalLabelTv: TextView, horizontalLayout: LinearLayout,
        labelTv: TextView, longTextEditText: EditText
    ) : this(root, clearEditText, errorText) {
        this.counterTv = counterTv
        this.horizontalEditText = horizontalEditText
        this.horizontalLabelTv = horizontalLabelTv
        this.horizontalLayout = horizontalLayout
        this.labelTv = labelTv
        this.longTextEditText = longTextEditText
    }
}
