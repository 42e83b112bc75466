/*
 * Draws a three-dot loading indicator in two modes. While pulling, setPercent drives a single dot
 * that grows and then splits into three. While refreshing, every dot's alpha is animated by its
 * own looping animator. setProgressBarBackgroundColor creates the paint, the animators and the
 * pixel sizes, so it has to be called before the first draw and before the animators are started
 * from outside.
 */
package hik.common.os.commonwidget.list.xrecyclerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BallBeatLoadingView extends View {

    public Paint paint;

    public float dotRadius;
    public float dotSpacing;
    //透明度
    public int[] alphas = {255, 255, 255};
    /**
     * onDraw places dot i at an offset of (i - 1) * dotSpacing, so the layout assumes three dots,
     * centred on the middle one.
     */
    public int dotCount = 3;

    /**
     * The pull progress: about 0 to 0.5 grows one dot, and above 0.5 it splits into three unless
     * isRefreshing is set.
     */
    public float percent = 0;
    public boolean isRefreshing = false;

    /**
     * Stays null until setProgressBarBackgroundColor runs; callers start and cancel these to
     * switch the alpha pulsing on and off.
     */
    public List<Animator> animators;

    public int color = Color.GRAY;
    public Context context;

    public BallBeatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BallBeatLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;

        // The first half grows the centre dot to full size: percent 0.25 gives radius 0.5 *
        // dotRadius, and percent 0.5 gives the full dotRadius.
        if (percent <= 0.5f) {
            paint.setColor(color);
            canvas.drawCircle(centerX, centerY, percent * 2 * dotRadius, paint);
        } else if (isRefreshing) {
            // Each half-radius dot uses the alpha its animator last wrote; with a spacing of 32,
            // dot 0 is drawn at centerX - 32.
            for (int i = 0; i < dotCount; i++) {
                canvas.save();
                paint.setAlpha(alphas[i]);
                canvas.drawCircle(centerX + (i - 1) * dotSpacing, centerY, dotRadius / 2, paint);
                canvas.restore();
            }
        } else {
            // Rescales 0.5 to 1 onto 0 to 1. For example, percent 0.75 gives per 0.5, so the
            // centre radius is 0.75r and the side dots sit half a spacing out. At per 1 this
            // matches the refreshing layout.
            float per = (percent - 0.5f) / 0.5f;

            float r = dotRadius;

            canvas.save();
            canvas.drawCircle(centerX, centerY, r - r / 2 * per, paint);
            canvas.drawCircle(centerX - dotSpacing * per, centerY, dotRadius / 2, paint);
            canvas.drawCircle(centerX + dotSpacing * per, centerY, dotRadius / 2, paint);
            canvas.restore();
        }
    }

    /**
     * 支持动态设置颜色
     */
    public void setProgressBarBackgroundColor(int colorResource) {
        // Zero keeps the current colour, so callers pass 0 just to build the paint and animators.
        if (colorResource != 0) {
            color = colorResource;
        }

        Context context = this.context;

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        List<Animator> animators = new ArrayList<>();
        // The middle dot starts first, then the right dot after 300 ms, then the left dot after
        // 600 ms, so the fade runs across the row.
        int[] delayTimes = new int[]{600, 0, 300};
        for (int i = 0; i < dotCount; i++) {
            final int index = i;
            // Each cycle fades alpha from 255 to 51 and back over 900 ms and repeats until
            // cancelled.
            ValueAnimator scaleAnim = ValueAnimator.ofInt(255, 51, 255);
            scaleAnim.setDuration(900);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delayTimes[i]);
            scaleAnim.addUpdateListener(animation -> {
                alphas[index] = (int) animation.getAnimatedValue();
                postInvalidate();
            });

            animators.add(scaleAnim);
        }
        this.animators = animators;

        // Converts 7 dp and 16 dp to whole pixels by rounding: at density 2, 7 * 2 + 0.5 = 14.5,
        // which truncates to 14.
        dotRadius = (int) (7 * context.getResources().getDisplayMetrics().density + 0.5f);
        dotSpacing = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

}
