/*
 * Draws the same circular pan-tilt joystick as the portrait widget, built from its own set of
 * drawable resources, and reports which of eight 45-degree sectors the finger is in. Touch events
 * move the knob and set the direction code and handlePressed, then schedule a redraw; onDraw
 * paints the base, at most one overlay and a knob held inside the base, then clears handlePressed.
 * A DirectionListener is told of each sector change and of the release, and setEndDirection can
 * swap in an end image during a gesture. The images live in static fields of this class, separate
 * from any other class's, and are decoded by the first instance; onMeasure also logs the first
 * layout's geometry.
 */
package com.hikvision.hikconnect.liveplay.base.component.ptz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import unnamed.R;
import unnamed.AppLogger;
import unnamed.CommonHelpers;

public class PtzControlLandscapeCircle extends View {

    /**
     * Base center and knob position in view pixels; the 50 values are placeholders until onMeasure
     * sets both to half the measured width and height.
     */
    public int centerX = 50, centerY = 50, pointX = 50, pointY = 50;
    /**
     * Taken from the decoded base and knob images; 0 if decoding failed. They fix the touch radius
     * handleWidth/2, the dead zone 3·handleWidth/20 and the knob travel (handleHeight −
     * pointHeight)/2.
     */
    public int handleHeight;
    public int handleWidth;
    public int pointWidth;
    public int pointHeight;
    /**
     * Shared by all instances of this class; the diagonal overlays come from resources without the
     * transverse prefix, the rest from transverse ones.
     */
    public static Bitmap handleNormal;//底部的圆
    public static Bitmap handleUp;//上
    public static Bitmap handleLeftUp;
    public static Bitmap handleLeftDown;
    public static Bitmap handleDown;//下
    public static Bitmap handleLeft;//左

    public static Bitmap handleRightUp;
    public static Bitmap handleRightDown;

    public static Bitmap handleUpEnd;//上
    public static Bitmap handleDownEnd;//下
    public static Bitmap handleLeftEnd;//左
    public static Bitmap handleRight;


    public static Bitmap handleRightEnd;//右

    public static Bitmap pointNormal;
    /**
     * Cleared by the first onDraw, after which onMeasure no longer moves the center or logs.
     */
    public boolean needInit = true;
    public DirectionListener directionListener;
    /**
     * Raised by a touch outside the dead zone and lowered after each draw, so the overlays for
     * sectors 0 to 7 appear only on redraws that follow such a touch.
     */
    public boolean handlePressed = false;
    public Paint paint = new Paint();
    public PointF centerPoint = new PointF();
    /**
     * Only changes the diagonal images: with false, sectors 5 and 7 draw the up overlay and 1 and
     * 3 the down overlay, while the listener still gets the diagonal code.
     */
    public boolean supportEightDirection = false;
    /**
     * 8 means no active direction; touch release resets to it and setEndDirection does nothing
     * while it holds.
     */
    public int direction = 8;

    public void setSupportEightDirection(boolean supportEightDirection) {
        this.supportEightDirection = supportEightDirection;
    }

    /**
     * Delegates with a default style attribute of 0, so both constructors share the decoding
     * below.
     */
    public PtzControlLandscapeCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PtzControlLandscapeCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If handleNormal is already set this instance reuses the shared images; an exception is
        // printed and swallowed, so the view still builds with any images that did load.
        try {
            if (handleNormal == null) {
                // Marking sources as 320 dpi and targeting the display density scales them: a 160
                // dpi screen halves a 200 pixel image to 100.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                opt.inDensity = 320;
                handleNormal = decodeRaw(R.drawable.platform_transverse_handle_normal, opt);
                handleUp = decodeRaw(R.drawable.platform_transverse_handle_up, opt);
                handleLeftUp = decodeRaw(R.drawable.handle_left_up, opt);
                handleLeftDown = decodeRaw(R.drawable.handle_left_down, opt);
                handleDown = decodeRaw(R.drawable.platform_transverse_handle_down, opt);
                handleLeft = decodeRaw(R.drawable.platform_transverse_handle_left, opt);
                handleRight = decodeRaw(R.drawable.platform_transverse_handle_right, opt);
                handleRightUp = decodeRaw(R.drawable.handle_right_up, opt);
                handleRightDown = decodeRaw(R.drawable.handle_right_down, opt);
                handleUpEnd = decodeRaw(R.drawable.platform_transverse_handle_upend, opt);
                handleDownEnd = decodeRaw(R.drawable.platform_transverse_handle_downend, opt);
                handleLeftEnd = decodeRaw(R.drawable.platform_transverse_handle_leftend, opt);
                handleRightEnd = decodeRaw(R.drawable.platform_transverse_handle_rightend, opt);
                pointNormal = decodeRaw(R.drawable.platform_transverse_normal_point, opt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each instance reads its sizes from the shared images, including instances that did no
        // decoding.
        if (handleNormal != null) {
            handleHeight = handleNormal.getHeight();
            handleWidth = handleNormal.getWidth();
        }
        if (pointNormal != null) {
            pointHeight = pointNormal.getHeight();
            pointWidth = pointNormal.getWidth();
        }
    }

    /**
     * Decodes one raw resource with the density options and always closes the stream via finally;
     * a null result from BitmapFactory passes straight to the caller.
     */
    private Bitmap decodeRaw(int resId, BitmapFactory.Options opt) throws IOException {
        InputStream is = getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            is.close();
        }
    }

    /**
     * Angle from cPoint to the touch in radians, from 0 to below 2π, growing clockwise on screen
     * since y points down. asin(|dy|/distance) yields 0 to π/2 and each branch maps it into its
     * quadrant.
     */
    public final double getAngle(MotionEvent point, PointF cPoint) {
        float[] a = {
                cPoint.x, cPoint.y
        };
        float[] b = {
                point.getX(), point.getY()
        };
        double temp = (float) Math.sqrt((a[1] - b[1]) * (a[1] - b[1]) + (a[0] - b[0]) * (a[0] - b[0]));
        double sin = Math.abs(b[1] - a[1]) / temp;
        double angle = Math.asin(sin);
        // With center (100,100): (150,100) stays 0 in this branch, (100,50) takes the fourth
        // branch and gives 2π − π/2 = 3π/2, which is straight up.
        if (b[0] > a[0] && b[1] >= a[1]) {
            //do nothing
        } else if (b[0] <= a[0] && b[1] > a[1]) {
            angle = Math.PI - angle;
        } else if (b[0] < a[0] && b[1] <= a[1]) {
            angle = Math.PI + angle;
        } else if (b[0] >= a[0] && b[1] < a[1]) {
            angle = Math.PI * 2 - angle;
        }
        return angle;
    }

    /**
     * Paints base, then the overlay picked by direction and handlePressed (codes 11 to 14 ignore
     * handlePressed), then the knob at the touch or clamped to radius r.
     */
    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        //绘制底部的圆
        canvas.drawBitmap(handleNormal, (centerX - handleWidth / 2),
                (centerY - handleHeight / 2), paint);
        //方向: 0右 1右下 2下 3左下 4左 5左上 6上 7右上; 11左端 12右端 13上端 14下端; 8无
        if (direction == 2 && handlePressed) {
            canvas.drawBitmap(handleDown, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 6 && handlePressed) {
            canvas.drawBitmap(handleUp, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 4 && handlePressed) {
            canvas.drawBitmap(handleLeft, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 0 && handlePressed) {
            canvas.drawBitmap(handleRight, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 5 && handlePressed) {
            // Diagonal overlays are used only with eight-direction support; otherwise each
            // diagonal falls back to the nearer vertical image.
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftUp, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleUp, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            }

        } else if (direction == 3 && handlePressed) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftDown, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleDown, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            }
        } else if (direction == 7 && handlePressed) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightUp, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleUp, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            }
        } else if (direction == 1 && handlePressed) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightDown, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleDown, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
            }
        } else if (direction == 12) {
                canvas.drawBitmap(handleRightEnd, (centerX - handleWidth / 2),
                        (centerY - handleHeight / 2), paint);
        } else if (direction == 11) {
            canvas.drawBitmap(handleLeftEnd, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 13) {
            canvas.drawBitmap(handleUpEnd, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        } else if (direction == 14) {
            canvas.drawBitmap(handleDownEnd, (centerX - handleWidth / 2),
                    (centerY - handleHeight / 2), paint);
        }

        // Knob travel: half the height difference between base and knob, keeping the knob drawn
        // inside the base.
        int r = (handleHeight - pointHeight) / 2;
        if (CommonHelpers.sqrtPowOffset(pointY - centerY, 2, Math.pow(pointX - centerX, 2)) < r) {
            canvas.drawBitmap(pointNormal, pointX - pointWidth / 2, pointY
                    - pointHeight / 2, paint);
        } else {
            // Clamping example: center (100,100), r 30, touch (100+30, 100+40) gives dx 30, dy 40,
            // distance 50, x0 = sqrt(900·900/2500) = 18, x = 118, y = 100 + 40·18/30 = 124, a
            // point 30 from the center on the same line.
            double sqrt = Math.pow(r, 2) * Math.pow((pointX - centerX), 2) / (Math.pow(pointX - centerX, 2) + Math.pow((pointY - centerY), 2));
            int x0 = (int) Math.sqrt(sqrt);
            int x, y;
            if (pointX > centerX) {
                x = centerX + x0;
                y = centerY + (pointY - centerY) * (x - centerX) / (pointX - centerX);
            } else if (pointX == centerX) {
                // With dx 0 the slope formula cannot be used, so y is placed r above or below the
                // center, or at the center if the knob is there.
                x = centerX;
                if (pointY > centerY) {
                    y = centerY + r;
                } else {
                    if (pointY < centerY) {
                        y = centerY - r;
                    } else {
                        y = centerY;
                    }
                }
            } else {
                x = centerX - x0;
                y = centerY + (pointY - centerY) * (x - centerX) / (pointX - centerX);
            }
            canvas.drawBitmap(pointNormal, x - pointWidth / 2,
                    y - pointHeight / 2, paint);
        }

        // Each frame clears handlePressed, so a further touch event must raise it before the next
        // frame shows a sector overlay again.
        needInit = false;
        handlePressed = false;
    }

    /**
     * The center comes from the measured size only until the first draw; centerPoint copies it
     * because getAngle takes a PointF.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (needInit) {
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
            pointX = getMeasuredWidth() / 2;
            pointY = getMeasuredHeight() / 2;
            centerPoint.x = centerX;
            centerPoint.y = centerY;
            // Logged under the tag PtzControlCircle with the chosen center, knob position and
            // measured size.
            AppLogger.logDebug("PtzControlCircle","initX : " + centerX + ",initY : " + centerY
                    + ", smallX: " + pointX + ",smallY: " + pointY
                    + ",width :" + getMeasuredWidth() + ", height : " + getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Touches beyond handleWidth/2 from the center return false, so Android withholds the
            // rest of that gesture from this view.
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                int tempX = (int) x;
                int tempY = (int) y;
                double distance = CommonHelpers.sqrtPowOffset(y - centerY, 2, Math.pow((x - centerX), 2));
                if (distance <= (handleWidth / 2)) {
                    pointX = tempX;
                    pointY = tempY;
                    // Inside the dead zone only the knob follows the finger; with handleWidth 120
                    // the hit radius is 60 and the dead zone 18 (360/20).
                    if (distance >= (3 * handleWidth / 20)) {
                        double angle = getAngle(event, centerPoint);
                        //偏移PI/8,使方向0的扇区以正右方为中心
                        angle = angle + Math.PI / 8;
                        // Example: touch straight left gives π, plus π/8 is 9π/8, divided by π/4
                        // is 4.5, truncated to sector 4.
                        int MoveDir = (int) ((angle % (Math.PI * 2)) / (Math.PI / 4));
                        // Only a sector different from the stored one triggers the listener, and x
                        // and y are always sent as 0.
                        if (direction != MoveDir &&(MoveDir < 14 || MoveDir > 13)) {
                            if (null != directionListener) {
                                directionListener.onDirectionChange(MoveDir, 0, 0);
                            }
                            direction = MoveDir;
                        }
                        handlePressed = true;
                    }
                    // Redraws whenever the down lands on the base, dead zone or not.
                    invalidate();
                    return true;
                }
                return false;
            }
            // Recenters the knob, hands the listener the last code, which may be 8, or 11 to 14
            // after setEndDirection, then resets to 8.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                pointX = centerX;
                pointY = centerY;
                invalidate();
                if (null != directionListener) {
                    directionListener.onDirectionEnd(direction);
                }
                direction = 8;
                return true;
            }
            // Positions from moves are stored without a radius check, since onDraw clamps the
            // knob; the dead-zone test here is strictly greater than, so a finger exactly at
            // 3·handleWidth/20 picks a sector on down but not on move.
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                double distance = CommonHelpers.sqrtPowOffset(y - centerY, 2, Math.pow((x - centerX), 2));
                pointX = (int) x;
                pointY = (int) y;
                invalidate();
                if (distance > (3 * handleWidth / 20)) {
                    double angle = getAngle(event, centerPoint);
                    //偏移PI/8,使方向0的扇区以正右方为中心
                    angle = angle + Math.PI / 8;
                    int MoveDir = (int) ((angle % (Math.PI * 2)) / (Math.PI / 4));
                    AppLogger.logInfo("PtzControlCircle", "MoveDir" + MoveDir);
                    if (direction != MoveDir &&(MoveDir < 14 || MoveDir > 13)) {
                        if (null != directionListener) {
                            directionListener.onDirectionChange(MoveDir, 0, 0);
                        }
                        direction = MoveDir;
                    }
                    handlePressed = true;
                    return true;
                }
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDirectionListener(DirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    /**
     * No effect while direction is 8; otherwise stores the given code and redraws through
     * postInvalidate, which may be called from any thread. A later move re-reports its sector
     * because the stored code changed.
     */
    public void setEndDirection(int direction){
        if (this.direction == 8) {
            return;
        }
        this.direction = direction;
        postInvalidate();
    }

    /**
     * Receives sector changes during a gesture and one end call on release or cancel.
     */
    public interface DirectionListener {

        void onDirectionChange(int direction, float x, float y);

        void onDirectionEnd(int direction);
    }
}
