/*
 * A pull-to-refresh header whose inflated child layout has a height that is changed directly to
 * reveal it. setVisibleHeight and getVisibleHeight read and write that height. setState moves
 * between states, and on state 2 it animates the height to refreshHeight while feeding the
 * progress view its percent and offset. States 2 and 3 start and cancel the progress view's
 * animators, which exist only after setProgressBarBackgroundColor has run on it.
 */
package hik.common.os.commonwidget.list.xrecyclerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class DotRefreshHeader extends LinearLayout {

    public LinearLayout headerView;                // 下拉刷新头布局
    public ImageView arrowImageView;               // 图标
    public TextView statusTextView;                // 状态文字，如“下拉刷新”
    public TextView lastUpdateTextView;            // 上次刷新时间
    /**
     * Switched between pull mode and refreshing mode through its isRefreshing flag and its
     * animators list.
     */
    public BallBeatLoadingView progressBar;

    /**
     * Built in init with 180 ms flips that keep their end state.
     */
    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;
    /**
     * Filled from the measured height at the end of init; it is the target height for state 2 and
     * the denominator of the progress percent.
     */
    public int refreshHeight;
    /**
     * Starts at 0. Of the values handled here, only 2 and 3 have their own actions.
     */
    public int state = 0;

    public DotRefreshHeader(Context context) {
        super(context);
        init(context);

    }

    public DotRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.os_cw_xrecyclerview_header, null);

        LinearLayout.LayoutParams containerLl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLl.setMargins(0, 0, 0, 0);
        setLayoutParams(containerLl);
        setPadding(0, 0, 0, 0);

        // Added with height 0, so the header starts hidden and the visible height methods reveal
        // it.
        addView(headerView, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        setGravity(Gravity.BOTTOM);

        // Searched through this layout, which finds ids inside the header that was just added.
        arrowImageView = findViewById(R.id.listview_header_arrow);
        statusTextView = findViewById(R.id.refresh_status_textview);
        progressBar = findViewById(R.id.listview_header_progressbar);

        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);

        lastUpdateTextView = (TextView) findViewById(R.id.last_refresh_time);

        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        refreshHeight = getMeasuredHeight();
    }

    public void setArrowImageView(int resId) {
        arrowImageView.setImageResource(resId);
    }

    public void setHeaderBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setProgressBarBackgroundColor(int color) {
        progressBar.setProgressBarBackgroundColor(color);
    }

    public void setState(int state) {
        // Repeating the current state returns early, so the animators are not restarted or
        // cancelled twice.
        if (state == this.state) return;

        switch (state) {
            case 2: // 刷新中
                animateVisibleHeight(refreshHeight);
                progressBar.isRefreshing = true;
                // Requires progressBar.animators to be non-null, which means
                // setProgressBarBackgroundColor must have been called first.
                for (Animator va : progressBar.animators) {
                    va.start();
                }
                break;
            case 3: // 刷新完成
                progressBar.isRefreshing = false;
                for (Animator va : progressBar.animators) {
                    va.cancel();
                }
                break;
            default:
        }

        this.state = state;
    }

    /**
     * The cast works because headerView was added to this LinearLayout, so its params are
     * LinearLayout params.
     */
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) headerView
                .getLayoutParams();
        return lp.height;
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, so overscrolling up cannot give an invalid layout
        // height.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) headerView
                .getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public int getState() {
        return state;
    }

    /**
     * Animates from the current visible height to the target over 300 ms and writes each frame
     * through setVisibleHeight.
     */
    public final void animateVisibleHeight(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height)
                .setDuration(300);
        animator.start();

        animator.addUpdateListener(animation -> {
            setVisibleHeight((Integer) animation.getAnimatedValue());

            // Frames at or above refreshHeight leave the progress view untouched; smaller frames
            // update its percent and offset.
            if (((Integer) animation.getAnimatedValue()) < (refreshHeight)) {
                if (null != progressBar) {
                    progressBar.setPercent(((float) getVisibleHeight()) / refreshHeight);
                    // Uses integer division. With a visible height of 40 and a bar height of 20,
                    // the offset is -20 + 10 = -10.
                    progressBar.setTranslationY(-(Math.abs(getVisibleHeight())) / 2 + progressBar.getHeight() / 2);
                }
            }
        });
    }
}
