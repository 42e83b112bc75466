/*
 * A fixed-height footer row holding one centred TextView. setState picks which of three
 * caller-supplied hints to show, and whether the footer is visible. The hint strings are set
 * through their setters and read only when setState runs, so changing a hint does not update text
 * that is already shown.
 */
package hik.common.os.commonwidget.list.xrecyclerview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.R;

public class LoadingMoreFooter extends LinearLayout {

    public TextView mText;
    /**
     * Each stays null until its setter is called.
     */
    public String loadingHint;
    public String noMoreHint;
    public String loadingDoneHint;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.setGravity(Gravity.CENTER);
        // RecyclerView params with the height from a dimension resource, so the row can be used as
        // a list item.
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.os_cw_recyclerview_footer_height)));

        mText = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mText.setLayoutParams(layoutParams);
        // API 23 and above take only the style; older versions use the form that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mText.setTextAppearance(R.style.os_theme_text_minor_info);
        } else {
            mText.setTextAppearance(getContext(), R.style.os_theme_text_minor_info);
        }
        addView(mText);
    }

    /**
     * 设置View状态
     */
    public void setState(int state) {
        switch (state) {
            case 0: // 加载中
                mText.setText(loadingHint);
                this.setVisibility(View.VISIBLE);
                break;

            case 1: // 加载完毕
                mText.setText(loadingDoneHint);
                // The done text is set but the footer is hidden, so it is not seen until a later
                // state shows it.
                this.setVisibility(View.GONE);
                break;
            case 2: // 没有更多数据
                mText.setText(noMoreHint);
                //显示没有数据不显示上拉刷新
                this.setVisibility(View.VISIBLE);
                break;
            // Any other value changes neither the text nor the visibility.
            default:
        }
    }

    /**
     * 文字颜色
     */
    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * 设置正在加载中文字
     */
    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    /**
     * 设置没有更多数据文字
     */
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    /**
     * 加载完毕文字
     */
    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }
}
