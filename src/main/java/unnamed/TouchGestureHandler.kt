/*
 * Turns raw touch events into drag and pinch callbacks for subclasses. onTouch tracks one active
 * pointer, whose last position is the base for drag deltas. A move becomes a drag or a scale only
 * once it exceeds the system touch slop, and from then on the parent may not intercept the events.
 * While two fingers are down and scaling has begun, moves report scale against the finger distance
 * at scale start and skip dragging. Both flags reset on up or cancel, and every event is consumed.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.pow

/**
 *
 * OnTouchListener：触摸的时候手指在View上的监听
 * 分别通过接口返回
 * 1.手势缩放(放大、缩小)
 * 2.平移
 * 3.触摸事件
 */
internal abstract class TouchGestureHandler(context: Context) : View.OnTouchListener {
    companion object {
        val logTag = TouchGestureHandler::class.simpleName
    }

    val viewConfig : ViewConfiguration
    val touchSlop : Int

    /**
     * scaledTouchSlop is the density-scaled distance, in pixels, a finger may move before the
     * motion counts as a gesture.
     */
    init {
        viewConfig = ViewConfiguration.get(context)
        touchSlop = viewConfig.scaledTouchSlop
    }

    /**
     * Position of the active pointer at the last drag step or pointer change; drag deltas are
     * measured from here.
     */
    var lastX: Float = 0F
    var lastY: Float = 0F
    /**
     * Finger distance when scaling began; scale is the current distance divided by this value.
     */
    var baseDistance: Float = 0F
    /**
     * Holds a pointer id rather than an index, because indexes shift when fingers lift and ids do
     * not.
     */
    var activePointerId: Int = 0

    /**
     * Set on every onTouch call; reading it before the first event throws
     * UninitializedPropertyAccessException.
     */
    lateinit var touchedView: View
    /**
     * Like isScaling, this stays set until ACTION_UP or ACTION_CANCEL.
     */
    var isDragging: Boolean = false
    var isScaling: Boolean = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        touchedView = v
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x // 手指在控件上触摸时的xy坐标 event.x | event.y，RawX 和 RawY 都是相对于Windows的坐标。
                lastY = event.y
                // The first finger becomes the active pointer; the gesture flags are cleared only
                // on up or cancel, not here.
                activePointerId = event.getPointerId(0)
                onDown(lastX, lastY)
            }
            // A newly landed finger takes over as the active pointer, so drag deltas continue from
            // its position.
            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex = event.actionIndex
                lastX = event.getX(pointerIndex)
                lastY = event.getY(pointerIndex)
                activePointerId = event.getPointerId(pointerIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                // 进行移动判断
                val pointerCount = event.pointerCount

                val pointerIndex = event.findPointerIndex(activePointerId)
                if (pointerIndex == -1) {
                    AppLogger.logError(logTag, "Invalid pointerId=$activePointerId " +
                        "in onTouchEvent")
                    // 可能存在多指触碰的情况，无法找到这个id，但是并不表示没有按下
                    // 所以不管接下来怎样，手机依然在按下的状态，返回true
                    return true
                }
                // 缩放监听
                // 双指缩放
                if (pointerCount == 2) {
                    // Indexes 0 and 1 are read directly, because with exactly two pointers both
                    // take part.
                    val p1x = event.getX(0)
                    val p2x = event.getX(1)
                    val p1y = event.getY(0)
                    val p2y = event.getY(1)

                    val px: Double = Math.abs(p1x - p2x).toDouble()
                    val py: Float = Math.abs(p1y - p2y)
                    val distance = CommonHelpers.sqrtPowOffset(py, 2.0, px.pow(2)).toFloat()
                    //判断两个手指的偏移距离
                    if (!isScaling && distance > touchSlop) {
                        //禁用父View拦截手势事件
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        isScaling = true
                        // For example, a baseDistance of 100 and a later distance of 150 give a
                        // scale of 1.5, with the focus at the midpoint of the two fingers.
                        baseDistance = distance
                        onScaleStart(distance)
                    }
                    if (isScaling) {
                        //两指放大倍数
                        AppLogger.logDebug(logTag, "distance=$distance baseDistance=$baseDistance")
                        val scale = distance / baseDistance
                        //与拖动的思想一样
                        onScale(scale, distance, (p1x + p2x) / 2, (p1y + p2y) / 2)
                        // Returning here skips the drag handling, so drag and scale never fire on
                        // the same move.
                        return true
                    }
                }

                // 平移处理
                val x = event.getX(pointerIndex)
                val y = event.getY(pointerIndex)


                // Deltas are previous minus current and get negated for onDrag. For example, lastX
                // 100 and x 130 give moveX -30, so onDrag receives +30.
                var moveX = lastX - x
                var moveY = lastY - y
                if (!isDragging) {
                    //移动距离大于touchSlop才算是一个移动
                    if (abs(moveX) > touchSlop || abs(moveY) > touchSlop) {
                        //禁用父View拦截手势事件
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        isDragging = true
                        onDragStart(lastX, lastY)
                        // The first drag step subtracts the slop so the content does not jump by
                        // it; with touchSlop 8, a moveX of -30 becomes -22. An axis still within
                        // the slop keeps its small delta.
                        if (abs(moveX) > touchSlop) {
                            moveX = if (moveX > 0) moveX - touchSlop else moveX + touchSlop
                        }
                        if (abs(moveY) > touchSlop) {
                            moveY = if (moveY > 0) moveY - touchSlop else moveY + touchSlop
                        }
                    }
                }
                if (isDragging) {
                    // The position advances only while dragging, so before the slop is crossed the
                    // delta keeps growing from the down position.
                    lastX = x
                    lastY = y
                    onDrag(-moveX, -moveY, x, y)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Gives the index of the lifted pointer, the same value actionIndex returns.
                val pointerIndex = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                val pointerId = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    //this was our active pointer going up.  Choose a new
                    //active pointer and adjust accordingly.
                    lastX = event.getX(if (pointerIndex == 0) 1 else 0)
                    lastY = event.getY(if (pointerIndex == 0) 1 else 0)
                    activePointerId = event.getPointerId(if (pointerIndex == 0) 1 else 0)
                } else {
                    // Another finger lifted, so the active pointer's position is re-read, since
                    // its index may have shifted.
                    val activeIndex = event.findPointerIndex(activePointerId)
                    if (activeIndex == -1) {
                        return true
                    }
                    lastX = event.getX(activeIndex)
                    lastY = event.getY(activeIndex)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Clearing both flags means the next touch must cross the slop again before any
                // drag or scale starts.
                if (isScaling) {
                    isScaling = false
                }
                if (isDragging) {
                    isDragging = false
                }
            }
        }
        return true
    }

    /**
     * 第一次触摸的时候被调用
     *
     * @param x 手指在控件上触摸时的xy坐标
     * @param y 手指在控件上触摸时的xy坐标
     */
    abstract fun onDown(x: Float, y: Float)

    /**
     *
     * @param hasMoved X moved value
     * @param vMoved Y moved value
     * @param xInView  current X in view
     * @param yInView  current Y in view
     */
    abstract fun onDrag(hasMoved: Float, vMoved: Float, xInView: Float, yInView: Float)

    /**
     * 开始拖动后第一次调用
     *
     * @param x First X coordinate
     * @param y First Y coordinate
     */
    abstract fun onDragStart(x: Float, y: Float)

    /**
     * 开始放大倍数后第一次调用
     *
     * @param distance 两个手指距离
     */
    abstract fun onScaleStart(distance: Float)

    /**
     * 这个手势的回调处理
     * 已经在OnTouch方法中处理完这个时间类型, 这里只是对外抛出回调
     *
     * @param scale 放大倍数
     * @param scaleWidth 两个手指距离
     * @param focusX 焦点X位置
     * @param focusY 焦点Y位置
     */
    abstract fun onScale(scale: Float, scaleWidth: Float, focusX: Float, focusY: Float)
}
