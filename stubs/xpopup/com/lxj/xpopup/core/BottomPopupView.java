// Stands in for XPopup's BottomPopupView (com.lxj:xpopup, not served): content pinned to the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addContent(View content) {
        int height = getPopupHeight();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                height > 0 ? height : LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(content, lp);
    }
}
