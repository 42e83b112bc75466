/*
 * Draws a circular pan-tilt joystick made of a base image, at most one direction overlay and a
 * knob that follows the finger but is held inside the base, and sorts the finger into one of eight
 * 45-degree sectors. Touch handling writes the knob position, the direction code and
 * handlePressed, then asks for a redraw; onDraw reads that state and clears handlePressed, so
 * sector overlays show only in frames requested by a touch outside the central dead zone. A
 * DirectionListener hears each sector change and the release, and setEndDirection lets outside
 * code switch to an end image while a gesture is active. The images are static, so they are
 * decoded once and shared by every instance of this class.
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

public class PtzControlCircle extends View {

    /**
     * Base center and knob position in view pixels; the 50 values hold only until the first
     * onMeasure replaces them with half the measured size.
     */
    public int centerX = 50, centerY = 50, pointX = 50, pointY = 50;
    /**
     * Sizes copied from the base and knob images in the constructor; they stay 0 if those images
     * could not be decoded, and they set the hit radius, the dead zone and the knob travel.
     */
    public int handleHeight;
    public int handleWidth;
    public int pointWidth;
    public int pointHeight;
    /**
     * Static, so the first instance decodes every image and later instances of this class reuse
     * the same Bitmap objects.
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
     * True until the first onDraw; onMeasure recenters only while it is true, so later measures
     * keep the first center.
     */
    public boolean needInit = true;
    public DirectionListener directionListener;
    /**
     * Set by touch handling when the finger is outside the dead zone and cleared at the end of
     * every onDraw, so the overlays for codes 0 to 7 show only in frames a touch asked for.
     */
    public boolean handlePressed = false;
    public Paint paint = new Paint();
    public PointF centerPoint = new PointF();
    /**
     * When false, diagonal sectors still reach the listener as 1, 3, 5 or 7, but onDraw shows them
     * with the plain up or down overlay.
     */
    public boolean supportEightDirection = false;
    /**
     * Current sector code; 8 means no direction, which is the value between gestures and the one
     * setEndDirection refuses to override.
     */
    public int direction = 8;

    public void setSupportEightDirection(boolean supportEightDirection) {
        this.supportEightDirection = supportEightDirection;
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decoding is skipped once handleNormal is set; any exception is only printed, so
        // construction goes on with whichever images were loaded.
        try {
            if (handleNormal == null) {
                // Sources are treated as 320 dpi and scaled to the screen density: on a 480 dpi
                // display a 100 pixel wide image decodes to 150 pixels.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                opt.inDensity = 320;
                handleNormal = decodeRaw(R.drawable.platform_handle_normal, opt);
                handleUp = decodeRaw(R.drawable.platform_handle_up, opt);
                handleLeftUp = decodeRaw(R.drawable.platform_handle_left_up, opt);
                handleLeftDown = decodeRaw(R.drawable.platform_handle_left_down, opt);
                handleDown = decodeRaw(R.drawable.platform_handle_down, opt);
                handleLeft = decodeRaw(R.drawable.platform_handle_left, opt);
                handleRight = decodeRaw(R.drawable.platform_handle_right, opt);
                handleRightUp = decodeRaw(R.drawable.platform_handle_right_up, opt);
                handleRightDown = decodeRaw(R.drawable.platform_handle_right_down, opt);
                handleUpEnd = decodeRaw(R.drawable.platform_handle_upend, opt);
                handleDownEnd = decodeRaw(R.drawable.platform_handle_downend, opt);
                handleLeftEnd = decodeRaw(R.drawable.platform_handle_leftend, opt);
                handleRightEnd = decodeRaw(R.drawable.platform_handle_rightend, opt);
                pointNormal = decodeRaw(R.drawable.platform_normal_point, opt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for every instance, reading sizes from the shared images, so an instance that
        // skipped decoding still gets them.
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
     * Opens a raw resource, decodes it with the given density options and closes the stream in
     * finally whether or not decoding succeeds; BitmapFactory returns null for data it cannot
     * decode.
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
     * Returns the angle from cPoint to the touch in radians, 0 up to 2π, running clockwise on
     * screen because y grows downward: 0 is right, π/2 below, π left, 3π/2 above. asin of |dy|
     * over the distance gives the angle to the horizontal in 0 to π/2, and the quadrant branches
     * unfold it.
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
        // Axis points fall into one branch each: with center (100,100), (100,150) takes the second
        // branch, π minus π/2 gives π/2, and (50,100) takes the third, π plus 0 gives π.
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
     * Draws the base, then at most one overlay chosen by direction, then the knob; the overlays
     * for 0 to 7 also need handlePressed, those for 11 to 14 do not, and direction 8 adds none.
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
            // Without eight-direction support the two upper diagonals reuse the up image and the
            // two lower ones reuse the down image.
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

        // r is the farthest the knob center may move so the knob stays within the base; a knob
        // beyond r is pulled back onto the circle of radius r along the line from the center to
        // the touch.
        int r = (handleHeight - pointHeight) / 2;
        if (CommonHelpers.sqrtPowOffset(pointY - centerY, 2, Math.pow(pointX - centerX, 2)) < r) {
            canvas.drawBitmap(pointNormal, pointX - pointWidth / 2, pointY
                    - pointHeight / 2, paint);
        } else {
            // x0 is r times |dx| over the distance, the horizontal part of a radius-r step toward
            // the touch. With center (100,100), r 40 and touch (160,180): dx 60, dy 80, distance
            // 100, so x0 = sqrt(1600·3600/10000) = 24, x = 124 and y = 100 + 80·24/60 = 132,
            // exactly 40 from the center.
            double sqrt = Math.pow(r, 2) * Math.pow((pointX - centerX), 2) / (Math.pow(pointX - centerX, 2) + Math.pow((pointY - centerY), 2));
            int x0 = (int) Math.sqrt(sqrt);
            int x, y;
            if (pointX > centerX) {
                x = centerX + x0;
                y = centerY + (pointY - centerY) * (x - centerX) / (pointX - centerX);
            } else if (pointX == centerX) {
                // A vertical line has no slope, so y is set straight to r above or below; this
                // keeps dx 0 out of the divisions in the other two branches.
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

        // Clearing here means a direction overlay stays up only while touch events keep setting
        // handlePressed before each redraw.
        needInit = false;
        handlePressed = false;
    }

    /**
     * Only early layouts set the center, because needInit turns false after the first draw; a
     * later size change keeps the old center. centerPoint mirrors it for getAngle.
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
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A down counts only within handleWidth/2 of the center; returning false lets the
            // touch go elsewhere, and Android then sends this view no further events of that
            // gesture.
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                int tempX = (int) x;
                int tempY = (int) y;
                double distance = CommonHelpers.sqrtPowOffset(y - centerY, 2, Math.pow((x - centerX), 2));
                if (distance <= (handleWidth / 2)) {
                    pointX = tempX;
                    pointY = tempY;
                    // Within 3/20 of the handle width the knob moves but no sector is chosen; with
                    // handleWidth 200 the hit radius is 100 and the dead zone 30.
                    if (distance >= (3 * handleWidth / 20)) {
                        double angle = getAngle(event, centerPoint);
                        //偏移PI/8,使方向0的扇区以正右方为中心
                        angle = angle + Math.PI / 8;
                        // Straight down gives π/2 plus π/8, which is 2.5 sectors and truncates to
                        // 2; a touch just above the right axis is near 2π, wraps below π/8 and
                        // becomes 0.
                        int MoveDir = (int) ((angle % (Math.PI * 2)) / (Math.PI / 4));
                        // The listener hears only sector changes, always with x and y passed as 0.
                        if (direction != MoveDir &&(MoveDir < 14 || MoveDir > 13)) {
                            if (null != directionListener) {
                                directionListener.onDirectionChange(MoveDir, 0, 0);
                            }
                            direction = MoveDir;
                        }
                        handlePressed = true;
                    }
                    // invalidate only schedules a redraw, so onDraw sees the handlePressed value
                    // set above.
                    invalidate();
                    return true;
                }
                return false;
            }
            // Release or cancel recenters the knob and reports the last direction, which is still
            // 8 if the finger never left the dead zone, before resetting to 8.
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
            // Moves are not limited to the base radius because onDraw clamps the knob; here the
            // dead-zone test is strictly greater than, unlike the down case.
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
     * Ignored between gestures; otherwise stores the code, for example 11 to 14 for an end image,
     * and uses postInvalidate so a thread other than the UI thread can call it. The next move then
     * differs from the stored code, so its sector is reported again.
     */
    public void setEndDirection(int direction){
        if (this.direction == 8) {
            return;
        }
        this.direction = direction;
        postInvalidate();
    }

    /**
     * Callbacks for sector changes and for release, invoked from onTouchEvent.
     */
    public interface DirectionListener {

        void onDirectionChange(int direction, float x, float y);

        void onDirectionEnd(int direction);
    }
}
