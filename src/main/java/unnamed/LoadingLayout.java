package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * The header or footer of a pull-to-refresh view: a label and a progress indicator that follow the pull
 * (pull / release / refreshing / reset). Opened by the container to the pulled size; when refreshing it
 * stays open at {@link #getContentSize()}.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected final View content;
    protected final TextView statusText;
    protected final ProgressBar progress;

    protected LoadingLayout(Context context, int layoutRes) {
        super(context);
        content = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(content);
        statusText = content.findViewById(R.id.refresh_status_textview);
        progress = content.findViewById(R.id.pb_loading);
        reset();
    }

    /** The size in pixels at which a release refreshes and at which the layout stays while refreshing. */
    public int getContentSize() {
        return content.getLayoutParams().height;
    }

    /** The label shown while pulling (less than the content size). */
    protected abstract int pullLabel();

    /** The label shown once a release would refresh. */
    protected abstract int releaseLabel();

    /** The label shown while refreshing. */
    protected abstract int refreshingLabel();

    /** How far the pull is, 1 being the content size. */
    public void onPull(float scale) {
        if (progress != null) {
            progress.setProgress(Math.min(100, Math.round(scale * 100)));
        }
    }

    public void pullToRefresh() {
        setLabel(pullLabel());
    }

    public void releaseToRefresh() {
        setLabel(releaseLabel());
    }

    public void refreshing() {
        setLabel(refreshingLabel());
        if (progress != null) {
            progress.setIndeterminate(true);
        }
    }

    public void reset() {
        setLabel(pullLabel());
        if (progress != null) {
            progress.setIndeterminate(false);
            progress.setProgress(0);
        }
    }

    /** The label now shown, or null when this style shows none. */
    public CharSequence getLabel() {
        return statusText != null && statusText.getVisibility() == VISIBLE ? statusText.getText() : null;
    }

    private void setLabel(int res) {
        if (statusText != null && res != 0) {
            statusText.setText(res);
        }
    }
}
