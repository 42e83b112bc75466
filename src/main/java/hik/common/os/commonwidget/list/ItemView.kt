/*
 * Inflates one of three row layouts, picked by the contentType attribute: 16 gives two text lines,
 * 256 gives an icon with two lines, and any other value gives a single line. Only the views in the
 * chosen layout are bound, and the setters write to whichever of them exist.
 */
package hik.common.os.commonwidget.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import unnamed.R

/**
 * Description: Item类型
 */
open class ItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RelativeLayout(context, attrs, defStyle) {

    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Non-null only when contentType is 256; callers must handle null for other types.
     */
    var leftView: ImageView? = null
        private set
    /**
     * Holds the contentType read in init; changing it later does not inflate the layout again.
     */
    var mItemType: Int = 1

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemView, 0, 0)
        // try/finally makes sure the TypedArray is recycled even if inflation throws.
        try {
            mItemType = array.getInt(R.styleable.ItemView_contentType, 1)

            when (mItemType) {
                16 -> {
                    LayoutInflater.from(context).inflate(R.layout.os_cw_itemview_text_level2, this, true)
                    titleView = findViewById(R.id.content1Tv)
                    subTitleView = findViewById(R.id.content2Tv)
                }

                256 -> {
                    LayoutInflater.from(context).inflate(R.layout.os_cw_itemview_image_two_line, this, true)
                    titleView = findViewById(R.id.content1Tv)
                    subTitleView = findViewById(R.id.content2Tv)
                    leftView = findViewById(R.id.leftIv)
                }

                else -> {
                    LayoutInflater.from(context).inflate(R.layout.os_cw_itemview_text_level1, this, true)
                    titleView = findViewById(R.id.contentTv)
                }
            }
        } finally {
            array.recycle()
        }
    }

    fun setTitle(text: String) {
        titleView?.text = text
    }

    fun setSubTitle(text: String) {
        // Does nothing for single-line rows, where subTitleView stays null.
        subTitleView?.text = text
    }
}
