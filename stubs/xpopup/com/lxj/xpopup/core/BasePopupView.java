// Stands in for XPopup's BasePopupView (com.lxj:xpopup, not served): a popup view that is laid over the
// activity's window. Only the members the app's popups use.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BasePopupView extends FrameLayout {
    /** the popup's options */
    public PopupInfo popupInfo;
    /** the popup's state */
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    /** the dialog that hosts the popup (this stand-in lays it over the window itself, so it stays null) */
    public Dialog dialog;
    /** handler of the main thread */
    public Handler handler = new Handler(Looper.getMainLooper());
    /** attaches the popup to its activity and shows it (post it on {@link #handler}) */
    public Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            attach();
        }
    };
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** layout of the popup's content */
    protected int getImplLayoutId() {
        return 0;
    }

    /** height of the popup's content, 0 = as the layout says */
    protected int getPopupHeight() {
        return 0;
    }

    /** called once the content is inflated */
    protected void onCreate() {
    }

    /** dismiss */
    public void dismiss() {
        popupStatus = PopupStatus.Dismissing;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        popupStatus = PopupStatus.Dismiss;
    }

    /** adds the inflated content to this view; subclasses place it */
    protected void addContent(View content) {
        addView(content);
    }

    private void attach() {
        Activity activity = XPopupUtils.context2Activity(this);
        if (activity == null || activity.isFinishing()) {
            popupStatus = PopupStatus.Dismiss;
            return;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                addContent(LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false));
            }
            onCreate();
        }
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        popupStatus = PopupStatus.Show;
    }
}
