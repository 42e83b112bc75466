/*
 * A text view that paints a filled black speech bubble behind its own text. onSizeChanged stores
 * the size and places the arrow tip on the bottom edge according to the orientation attribute.
 * onDraw then builds one path from a downward triangle and a rounded rectangle and fills it before
 * the text is drawn. onMeasure keeps the size chosen by the superclass and only records the text
 * bounds.
 */
package com.hikvision.hikconnect.devicesetting.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.hikvision.hikconnect.devicesetting.model.BubbleOrientionEnum
import unnamed.AppHelpers.dpToPxFloatNumber
import unnamed.R

class BubbleTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {
    //    气泡
    private var arrowWidth = dpToPxFloatNumber(8f)
    private lateinit var bubblePaint: Paint
    private var arrowX = 0f //气泡的位置X
    private var arrowY = 0f //气泡的位置Y
    private var arrowMargin = dpToPxFloatNumber(12f)
    private var bubbleRect: RectF? = null
    private var textWidth = 0
    private var textHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private val tag = "BubbleTipView"
    private var bubbleTopOffsetY = dpToPxFloatNumber(12f)
    private var bubbleBottomOffsetY = dpToPxFloatNumber(12f)
    private var bubblePaddingTop = dpToPxFloatNumber(12f)
    private var cornerRadius = dpToPxFloatNumber(5f)

    private var bubblePath: Path
    /**
     * Replaced in init by the attribute value, which itself falls back to RIGHT_BOTTOM.
     */
    private var orientation:Int = BubbleOrientionEnum.LEFT_BOTTOM.value
    private var textBounds: Rect = Rect()

    init {
        bubblePaint = Paint()
        bubblePath = Path()
        //xml属性设置
        val a = context.obtainStyledAttributes(attrs, R.styleable.BubbleTipView,)
        orientation = a.getInt(R.styleable.BubbleTipView_BubbleTipView_Orientation, BubbleOrientionEnum.RIGHT_BOTTOM.value)
        a.recycle()


      bubblePaint.apply {
          style = Paint.Style.FILL
          color = Color.BLACK
          strokeCap = Paint.Cap.ROUND
          strokeJoin = Paint.Join.ROUND
      }
    }
    /**
     * The bubble is filled before super.onDraw, so the text is drawn on top of it.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        bubblePath.reset()
        bubblePath.apply {
            moveTo(arrowX, arrowY)
            lineTo(arrowX+arrowWidth, arrowY - arrowWidth)
            lineTo(arrowX - arrowWidth, arrowY - arrowWidth)
            close()
        }
        // The rectangle stops arrowWidth above the bottom edge, where the triangle's base lies, so
        // the arrow tip reaches the view's bottom edge.
        bubbleRect = RectF(0f,0f,viewWidth.toFloat(),viewHeight.toFloat() - arrowWidth)
        bubblePath.addRoundRect(
            bubbleRect!!,
            cornerRadius,
            cornerRadius,
            Path.Direction.CW
        )
        canvas.drawPath(bubblePath,bubblePaint)
        super.onDraw(canvas)
    }
     override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
         // The measured size stays what super.onMeasure chose; these bounds go only to textWidth,
         // textHeight and the log.
         paint.getTextBounds(text.toString(), 0, text.length, textBounds)
         textWidth = textBounds.width()
         textHeight = textBounds.height()
        Log.d(tag, "textWidth: $textWidth")
        Log.d(tag, "textHeight: $textHeight")
        Log.d(tag, "measuredWidth: $measuredWidth")

    }
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // CENTER_BOTTOM centres the tip, and RIGHT_BOTTOM puts it at w - arrowMargin - arrowWidth,
        // for example 200 - 12 - 8 = 180. Any other value leaves arrowX unchanged.
        arrowY = h.toFloat()
        if(this.orientation == BubbleOrientionEnum.CENTER_BOTTOM.value){
            arrowX = viewWidth / 2f
        }else  if(this.orientation == BubbleOrientionEnum.RIGHT_BOTTOM.value){
            arrowX = viewWidth - arrowMargin - arrowWidth
        }
        Log.d(tag, "viewWidth: $viewWidth")
        Log.d(tag, "viewHeight: $viewHeight")
    }
}
