/*
 * A horizontal stepped slider drawn entirely on the canvas. It draws a rounded track, tick marks,
 * a thumb with an outer ring, a filled part up to the thumb, and a black bubble above the thumb
 * holding a text label. Values run from firstNumb to firstNumb + numCount, and perWidth is the
 * pixel width of one step. perWidth is set by setSensitityNum or setNumRange, or lazily by onDraw
 * while it is not positive. Dragging starts only on a down event near lastLocation. Each move
 * clamps the thumb, snaps it to the nearest tick, notifies both listeners, stores the new
 * lastLocation and redraws. dispatchTouchEvent keeps the parent from taking the gesture while it
 * lasts.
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
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import unnamed.AppHelpers.dpToPx
import unnamed.AppHelpers.dpToPxFloat
import unnamed.AppHelpers.dpToPxFloatNumber
import unnamed.R
import java.util.Locale
import kotlin.math.abs

class BubbleScaleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tag = "BubbleScaleProgress"
    //1、背景线段
    /**
     * 背景线段高度
     */
    private var lineHeight = dpToPxFloat(4f, context)
    lateinit var lineBgPaint: Paint
    private var lineBackgroundColor = Color.WHITE   // 设置默认线条颜色为白色
    /**
     * 每一小段长度
     */
    private var perWidth = 0f
    /**
     * 进度数量
     */
    private var numCount: Int = 100
    /**
     * 刻度数量
     */
    private var scaleCount: Int = 5
    //2、滑过的线段
    lateinit var slidePaint: Paint
    private var slideColor = Color.WHITE     // 设置默认滑过线条颜色为白色
    lateinit var textPaint: Paint
    //3、滑块圆形
    /**
     * 滑块圆点大小
     */
    private var thumbRadius = dpToPxFloat(5f, context)
    /**
     * margin is several things at once: the canvas left shift, the radius of the outer thumb ring,
     * the track's centre y after translation, and the unit for the canvas top shift (6 * margin)
     * and the view height (9 * margin).
     */
    private var margin = dpToPxFloat(8f, context)
    /**
     * 圆点x坐标
     */
    private var thumbX = 0f
    /**
     * 上次滑块x坐标
     */
    private var lastLocation = 0f
    private var outCircleColor = Color.WHITE
    /**
     * Changed only by setSensitityNum with an in-range value; onDraw and setNumRange use it to
     * place the thumb after they compute perWidth.
     */
    private var currentNum = 1
    lateinit var thumbPaint: Paint
    lateinit var outCirclePaint: Paint
    /**
     * 字体大小
     */
    private var customTextSize = 16f
    //    气泡参数
    var sensitivityNum = 0
    /**
     * Set on ACTION_DOWN by the hit test around lastLocation; while false, ACTION_MOVE does
     * nothing.
     */
    var isDragging = false
    //气泡曲线paint
    private lateinit var bubblePaint: Paint
    /**
     * The bubble is sized from this text's bounds on every draw, so changing the text resizes the
     * bubble.
     */
    private var sensitivityLevelText = ""
    private lateinit var bubblePath: Path
    private lateinit var textBounds: Rect

    private var bubbleTopOffset = dpToPxFloat(7f, context)
    private var triangleSize = dpToPxFloat(6f, context)
    /**
     * Overwritten in onDraw from the label bounds before any use, so this starting value never
     * reaches the canvas.
     */
    private var bubbleRectWidth = dpToPxFloat(32f, context)
    private var bubbleRectHeight = dpToPxFloat(24f, context)
    private var bubbleCornerRadius = dpToPxFloat(4f, context)

    //    刻度
    private lateinit var scalePaint: Paint
    /**
     * Each tick is two segments: one below the track, from scaleLineCenterY + margin + thumbRadius
     * down by about scaleLineLength, and one above it, from scaleLineCenterY up by
     * scaleLineLength.
     */
    private var scaleLineCenterY = dpToPxFloat(1.5f, context)
    private var scaleLineLength = dpToPxFloat(4f, context)
    private var startPadding = 0f
    private var endPadding = 0f
    /**
     * Holds 8 floats per tick, two (x0, y0, x1, y1) segments as drawLines expects, for scaleCount
     * + 1 ticks; it must be reallocated whenever scaleCount changes.
     */
    private var scalePoints: FloatArray? = null
    /**
     * 当前最小传感灵敏度
     */
    private var firstNumb = 0
    /**
     * 当前语言的布局方向，0为从左到右，1为从右到左
     */
    private var localeDirection = 0

    /**
     * Attribute values replace the field defaults. numCount and firstNumb fall back to 0,
     * scaleCount to 5 and the text size to 16.
     */
    init {
        bubblePaint = Paint()
        scalePaint = Paint()
        bubblePath = Path()
        textBounds = Rect()

        //xml属性设置
        val a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, defStyleAttr, 0)
        numCount = a.getInteger(R.styleable.CustomProgressBar_numCount, 0)
        firstNumb = a.getInteger(R.styleable.CustomProgressBar_firstNumber, 0)
        lineBackgroundColor =
            a.getInteger(R.styleable.CustomProgressBar_lineBackgroundColor, Color.WHITE)
        outCircleColor = a.getInteger(R.styleable.CustomProgressBar_outCircleColor, Color.WHITE)
        slideColor = a.getInteger(R.styleable.CustomProgressBar_slideColor, Color.WHITE)
        customTextSize = a.getFloat(R.styleable.CustomProgressBar_customTextSize, 16f)
        //       设置刻度
        scaleCount = a.getInteger(R.styleable.CustomProgressBar_scaleCount, 5)
        // The bubble shows this string resource until setSensitityLevelStr replaces it.
        val text = context.getString(R.string.detection_sensitity_low)
        sensitivityLevelText = text
        // Padding is read only here, so padding set after construction does not move the track.
        startPadding = paddingStart.toFloat()
        endPadding = paddingEnd.toFloat()
//        定义刻度points的大小
        scalePoints = FloatArray((scaleCount + 1) * 8)

        //结束xml属性设置

        //获取当前国家方向
        val direction =
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) 0 else 1
        localeDirection = direction
        Log.d(tag, "当前国家方向是: $direction")
        // Every attribute is read before this, since the typed array must not be used after
        // recycle.
        a.recycle()

        //背景线段
        lineBgPaint = Paint()
        lineBgPaint.color = lineBackgroundColor
        //滑过的线段
        slidePaint = Paint()
        slidePaint.color = slideColor
        //文本
        textPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            // customTextSize goes through the same conversion as the other sizes before it becomes
            // the paint's text size.
            textSize = dpToPxFloat(customTextSize, context)
            color = Color.WHITE
        }
        //滑块
        thumbPaint = Paint()
        // The thumb shares slideColor, so the filled track and the thumb match.
        thumbPaint.color = slideColor
        //外框
        outCirclePaint = Paint()
        outCirclePaint.color = outCircleColor
        //气泡
        bubblePaint.apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            color = Color.BLACK
        }
        //刻度
        scalePaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = dpToPxFloat(1f, context)  // 设置画笔粗细
            // Ticks use the track background colour, not the slide colour.
            color = lineBackgroundColor  // 设置画笔颜色
        }
    }

    fun setCurrentNumListener(currentNumListener: CurrentNumListener) {
        this.currentNumListener = currentNumListener
    }

    /**
     * Drawing order: track, bubble, ticks, label, outer ring, thumb, filled segment. All y values
     * are relative to the translated origin, and the bubble sits at negative y above the track.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)

        //移动　Canvas  //制造左边空余而已
        val moveSpaceLeft = margin
        val moveSpaceTop = 6 * margin
        // After this shift x = 0 lies margin to the right of the view edge, and y = 0 lies 6 *
        // margin down, leaving room above for the bubble.
        canvas.translate(moveSpaceLeft, moveSpaceTop)

        val sensitityLevelStrWidth = (textPaint.measureText(sensitivityLevelText))


        // Example with margin 8, no padding, width 360, numCount 100 and firstNumb 0: perWidth =
        // (360 - 32) / 100 = 3.28. With currentNum 1, thumbX = 3.28 + 8 = 11.28.
        if (perWidth <= 0) {
            Log.d(tag, "mPerWidth<0了")
            perWidth = (measuredWidth - margin * 4 - startPadding) / numCount
            thumbX = perWidth * (currentNum - firstNumb) + margin + startPadding
            lastLocation = thumbX
        }
        //       1、绘制线段背景画笔
        canvas.drawRoundRect(
            0f + margin + startPadding,
            lineHeight / 2 * (-1) + margin,
            numCount * perWidth + margin + startPadding,
            lineHeight / 2 + margin,
            lineHeight / 2,
            lineHeight / 2,
            lineBgPaint
        )


        // The same snapshot places both the pointer triangle and the bubble centre.
        val thumbXCacl = thumbX


        //        气泡
        textPaint.getTextBounds(
            sensitivityLevelText,
            0,
            sensitivityLevelText.length,
            textBounds
        )
        //计算 Path Bubble  的长宽
        bubbleRectWidth = textBounds.width().toFloat() + dpToPxFloat(8f, context)
        // Both the bubble's width and its height come from the text bounds plus the converted 8,
        // giving the label 4 on each side.
        bubbleRectHeight = textBounds.height().toFloat() + dpToPxFloat(8f, context)
        Log.d(
            "BubbleDebug",
            "mBubbleRectWidth: ${bubbleRectWidth / 3.5}"
        )
        // A wide bubble at the max or min value is shifted so that its outer edge sits half of the
        // converted 56 past the thumb. At max the right edge is thumbX + 28 (in converted units),
        // whatever the bubble width; at min the left edge is thumbX - 28.
        val bubbleRectLeftRight = if (bubbleRectWidth >
            dpToPx(56f) &&
            sensitivityNum >= firstNumb + numCount
        ) {
            // 如果气泡过长 并且 sensitityNum  大于等于最大值
            //  矫正气泡的位置X
            thumbXCacl - ((bubbleRectWidth) / 2 - dpToPxFloatNumber(56f) / 2)
        } else if (bubbleRectWidth >
            dpToPx(56f) &&
            sensitivityNum == firstNumb
        ) {
            // 如果气泡过长 并且 sensitityNum  等于最小值
            //  矫正气泡的位置X
            thumbXCacl + ((bubbleRectWidth) / 2) - (
                        dpToPxFloatNumber(56f) / 2)

        } else {
            // The label is drawn centred on this same x, with CENTER alignment. The pointer
            // triangle always stays at thumbX.
            thumbXCacl
        }
        //绘制气泡

        // 设置 Path Bubble  的位置和尺寸
        bubblePath.reset()
        // Downward triangle whose tip is bubbleTopOffset above the track origin, with a base 2 *
        // triangleSize wide one triangleSize higher.
        bubblePath.apply {
            moveTo(thumbXCacl, -bubbleTopOffset)
            lineTo(thumbXCacl + triangleSize, -bubbleTopOffset - triangleSize)
            lineTo(thumbXCacl - triangleSize, -bubbleTopOffset - triangleSize)
            close()
        }
        // The rectangle's bottom edge is the triangle's base line, so the two shapes join.
        val bubbleRect = RectF(
            bubbleRectLeftRight - bubbleRectWidth / 2,
            -2 * margin - bubbleRectHeight,
            bubbleRectLeftRight + bubbleRectWidth / 2,
            -bubbleTopOffset - triangleSize
        )
        // The triangle and the rectangle share one path, so a single drawPath fills them both.
        bubblePath.addRoundRect(
            bubbleRect,
            bubbleCornerRadius,
            bubbleCornerRadius,
            Path.Direction.CW
        )
        canvas.drawPath(bubblePath, bubblePaint)

        //        刻度绘制
        if (scaleCount + 1 > 0) {
            // Tick i sits at x = i * (numCount / scaleCount) * perWidth + margin + startPadding.
            // With numCount 100, scaleCount 5 and perWidth 3.28, ticks are 65.6 apart, and the
            // last one is at 336, the track's right end.
            for (i in 0 until (scaleCount + 1)) {
                scalePoints?.set(
                    i * 8 + 0,
                    i * (numCount.toFloat() / scaleCount) * (perWidth) +
                            margin +
                            startPadding
                )
                scalePoints?.set(
                    i * 8 + 1,
                    scaleLineCenterY + margin + thumbRadius
                )
                scalePoints?.set(
                    i * 8 + 2,
                    i * (numCount.toFloat() / scaleCount) * (perWidth) +
                            margin +
                            startPadding
                )
                scalePoints?.set(
                    i * 8 + 3,
                    scaleLineCenterY + (scaleLineLength) + margin + lineHeight
                )

                //            另一遍

                scalePoints?.set(
                    i * 8 + 4,
                    i * (numCount.toFloat() / scaleCount) * (perWidth) +
                            margin +
                            startPadding
                )
                // Second segment for the same tick, drawn above the track from scaleLineCenterY
                // upward.
                scalePoints?.set(
                    i * 8 + 5,
                    scaleLineCenterY
                )
                scalePoints?.set(
                    i * 8 + 6,
                    i * (numCount.toFloat() / scaleCount) * (perWidth) +
                            margin +
                            startPadding
                )
                scalePoints?.set(
                    i * 8 + 7,
                    scaleLineCenterY + (-scaleLineLength)
                )

            }
        }
        //        画刻度点点
        canvas.drawLines(scalePoints!!, scalePaint)
        //            画文字
        canvas.drawText(
            sensitivityLevelText,
            bubbleRectLeftRight,
            -2 * margin - (dpToPxFloat(4f, context)),
            textPaint
        )

        //      圆点外圈
        canvas.drawCircle(thumbX, margin, margin, outCirclePaint)
        //        圆点（2、滑动圆点）
        canvas.drawCircle(thumbX, margin, thumbRadius, thumbPaint)

//        滑过的线段
        if (thumbX > 2 * margin + startPadding) {
            // Only drawn once the thumb is past 2 * margin + startPadding. It ends at thumbX -
            // margin, the left edge of the outer ring, so it meets the ring without covering it.
            canvas.drawRoundRect(
                0f + margin + startPadding,
                lineHeight / 2 * (-1) + margin,
                thumbX - margin,
                lineHeight / 2 + margin,
                lineHeight / 2,
                lineHeight / 2,
                slidePaint
            )
        }
    }

    /**
     * Takes the full size from the width spec whatever its mode. The height is 9 * margin rounded
     * down after adding 0.5, for example 72 when margin is 8.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val paddingLeft = 0
        val paddingRight = 0
        val width = parentWidth - paddingLeft - paddingRight
        val height = (9 * margin + 0.5).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * perWidth is not reset here, so a size change after the first layout does not rescale the
     * track.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    /**
     * The parent is asked not to intercept touches from down through move, and the request is
     * released on up.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d(tag, "mLastLocation: ${lastLocation}")
                // A touch counts as a grab when x + translationX is within margin plus the
                // converted 6 of lastLocation on either side, for example within ±14 with margin
                // 8.
                if (ev.x + translationX < (lastLocation + margin + dpToPxFloat(6f, context))
                    && ev.x + translationX > (lastLocation - margin - dpToPxFloat(6f, context))
                ) {
                    isDragging = true
                } else {
                    isDragging = false
                    // Returning true keeps the gesture stream coming to this view; later moves are
                    // ignored because isDragging is false.
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    // Clamps to the track, from margin + startPadding to numCount * perWidth +
                    // margin + startPadding.
                    thumbX = maxOf(
                        margin + startPadding,
                        minOf(ev.x + translationX, (numCount * perWidth) + margin + startPadding)
                    )
                    if (thumbX >= (margin + startPadding) && thumbX <= (numCount * perWidth) + margin + startPadding) {
                        // Moves of half a step or less from lastLocation change thumbX but cause
                        // no snap, callback or redraw.
                        if (abs(thumbX - lastLocation) > perWidth * 0.5) {
                            if (thumbX < margin + startPadding) {
                                thumbX = (margin + startPadding)
                            }
                            if (thumbX > (margin + numCount * perWidth + startPadding)) {
                                thumbX = (margin + numCount * perWidth + startPadding)
                            }
                            // 吸附到最近的刻度
                            if (((thumbX - margin - startPadding) % (perWidth * (numCount.toFloat() / scaleCount))) <
                                ((perWidth * (numCount.toFloat() / scaleCount)) * 0.5)
                            ) {
                                // Snap to the nearest tick by remainder. Tick spacing 65.6, offset
                                // 90: remainder 24.4 < 32.8, so the thumb goes back to offset
                                // 65.6.
                                thumbX -= ((thumbX - margin - startPadding) % (
                                        perWidth * (numCount.toFloat() / scaleCount)))
                            } else {
                                // Offset 100: remainder 34.4 ≥ 32.8, so the thumb moves on to the
                                // next tick at 131.2.
                                thumbX = (thumbX) - (thumbX - margin - startPadding) %
                                        (perWidth * (numCount.toFloat() / scaleCount)) +
                                        (perWidth * (numCount.toFloat() / scaleCount))
                            }
                            // Compares the absolute thumbX, margin and padding included, against
                            // half the tick spacing.
                            if (thumbX < perWidth * (numCount.toFloat() / scaleCount) * 0.5) {
                                slideNumListener?.onSlideNumChanged(firstNumb)
                            }
                            // A thumb exactly on a step boundary reports the step that ends
                            // there.
                            for (i in 0 until (numCount)) {
                                // The thumb at exactly the track start falls in no interval, so
                                // this loop reports nothing there.
                                if (thumbX > margin + (
                                            i * perWidth) + startPadding &&
                                    thumbX <= margin + (
                                            (i + 1) * perWidth) + startPadding
                                ) {
                                    slideNumListener?.onSlideNumChanged(i + firstNumb + 1)
                                    break
                                }
                            }

                            val thumbXCacl = thumbX
                            // Default value, replaced just below by the rounded step count.
                            sensitivityNum = firstNumb

                            //                    计算新的 传感器灵敏度
                            if (numCount < 50) {
                                // This value counts steps from the track start and adds
                                // firstNumb. For example, an offset of 196.8 / 9.84 = 20 gives
                                // firstNumb + 20.
                                sensitivityNum =
                                    Math.round((thumbXCacl - margin - startPadding) / perWidth).toInt() + firstNumb
                                currentNumListener?.onCurrentNumChanged(sensitivityNum)
                            } else {
                                // This branch computes the same value as the one for numCount < 50
                                // and notifies the same listener.
                                sensitivityNum =
                                    Math.round((thumbXCacl - margin - startPadding) / perWidth).toInt() + firstNumb
                                currentNumListener?.onCurrentNumChanged(sensitivityNum)
                            }
                            Log.d(tag, "mDistanceSlide: $thumbX")
                            // The snapped position becomes the base for the next hit test and for
                            // the half-step threshold.
                            lastLocation = thumbX
                            invalidate()
                        }
                    } else {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Reallocating keeps the array at (scaleCount + 1) * 8, which onDraw fills in full.
     */
    fun setScaleCount(scaleCount: Int) {
        this.scaleCount = scaleCount
        this.scalePoints = FloatArray((scaleCount + 1) * 8)
        invalidate()
    }

    fun setSensitityLevelStr(mSensitityLevelStr: String?) {
        // Passing null throws a NullPointerException.
        this.sensitivityLevelText = mSensitityLevelStr!!
        invalidate()
    }

    /**
     * sensitivityNum is always stored, since the bubble's min/max shift reads it. The thumb moves
     * only for in-range values. If this is called before measurement, perWidth comes out negative,
     * and onDraw then recomputes it from currentNum.
     */
    fun setSensitityNum(mSensitityNum: Int) {
        this.sensitivityNum = mSensitityNum
        if (mSensitityNum >= firstNumb && mSensitityNum <= firstNumb + numCount) {
            currentNum = mSensitityNum
            perWidth = (measuredWidth - margin * 4 - startPadding - endPadding) / numCount
            thumbX = perWidth * ((currentNum) - firstNumb) + margin + startPadding
            lastLocation = thumbX
            invalidate()
        }
    }

    /**
     * Both listeners stay null until set, and every call to them uses a safe call.
     */
    private var currentNumListener: BubbleScaleProgress.CurrentNumListener? = null
    private var slideNumListener: BubbleScaleProgress.SlideNumListener? = null

    /**
     * Called after each accepted move with the rounded step count plus firstNumb.
     */
    interface CurrentNumListener {
        fun onCurrentNumChanged(progress: Int)
    }

    /**
     * Called with the value from the step-interval loop, or with firstNumb near the track start.
     */
    interface SlideNumListener {
        fun onSlideNumChanged(slideNum: Int)
    }

    fun setSlideNumListener(slideNumListener: SlideNumListener) {
        this.slideNumListener = slideNumListener
    }

    fun setNumRange(min: Int, max: Int) {
        // The call is ignored when currentNum is outside min..max. perWidth is recomputed
        // here, so the thumb is placed with the new step width.
        if (currentNum < min || currentNum > max) {
            return
        }
        firstNumb = min
        // For example, min 1 and max 11 give firstNumb 1 and numCount 10. scaleCount and the tick
        // array are left unchanged.
        numCount = max - min
        perWidth = (measuredWidth - margin * 4 - startPadding - endPadding) / numCount
        thumbX = perWidth * (currentNum - firstNumb) + margin + startPadding
        lastLocation = thumbX
        invalidate()
    }

}
