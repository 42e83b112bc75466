package com.hikvision.hikconnect.entrance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import unnamed.Drawables;
import unnamed.Layouts;
import unnamed.ViewIds;

public class KeyBoardView extends FrameLayout {
    public LinearLayout keyboardRoot;
    @BindView(ViewIds.one_tv)
    public TextView oneTv;
    @BindView(ViewIds.two_tv)
    public TextView twoTv;
    @BindView(ViewIds.three_tv)
    public TextView threeTv;
    @BindView(ViewIds.four_tv)
    public TextView fourTv;
    @BindView(ViewIds.five_tv)
    public TextView fiveTv;
    @BindView(ViewIds.six_tv)
    public TextView sixTv;
    @BindView(ViewIds.seven_tv)
    public TextView sevenTv;
    @BindView(ViewIds.eight_tv)
    public TextView eightTv;
    @BindView(ViewIds.nine_tv)
    public TextView nineTv;
    @BindView(ViewIds.dot)
    public TextView dot;
    @BindView(ViewIds.zero_tv)
    public TextView zeroTv;
    @BindView(ViewIds.delete)
    public ImageView delete;
    @BindView(ViewIds.keyboard_view)
    public LinearLayout keyboardView;
    @BindView(ViewIds.abc_layout)
    public LinearLayout abcLayout;
    @BindView(ViewIds.q_tv)
    public AlphabetTextView qTv;
    @BindView(ViewIds.w_tv)
    public AlphabetTextView wTv;
    @BindView(ViewIds.e_tv)
    public AlphabetTextView eTv;
    @BindView(ViewIds.r_tv)
    public AlphabetTextView rTv;
    @BindView(ViewIds.t_tv)
    public AlphabetTextView tTv;
    @BindView(ViewIds.y_tv)
    public AlphabetTextView yTv;

    @BindView(ViewIds.u_tv)
    public AlphabetTextView uTv;
    @BindView(ViewIds.i_tv)
    public AlphabetTextView iTv;
    @BindView(ViewIds.o_tv)
    public AlphabetTextView oTv;
    @BindView(ViewIds.p_tv)
    public AlphabetTextView pTv;

    @BindView(ViewIds.a_tv)
    public AlphabetTextView aTv;
    @BindView(ViewIds.s_tv)
    public AlphabetTextView sTv;
    @BindView(ViewIds.d_tv)
    public AlphabetTextView dTv;
    @BindView(ViewIds.f_tv)
    public AlphabetTextView fTv;
    @BindView(ViewIds.g_tv)
    public AlphabetTextView gTv;
    @BindView(ViewIds.h_tv)
    public AlphabetTextView hTv;
    @BindView(ViewIds.j_tv)
    public AlphabetTextView jTv;
    @BindView(ViewIds.k_tv)
    public AlphabetTextView kTv;
    @BindView(ViewIds.l_tv)
    public AlphabetTextView lTv;
    @BindView(ViewIds.remove_iv)
    public ImageView removeIv;

    @BindView(ViewIds.switch_lowuper)
    public ImageView switchLowuper;
    @BindView(ViewIds.z_tv)
    public AlphabetTextView zTv;
    @BindView(ViewIds.x_tv)
    public AlphabetTextView xTv;
    @BindView(ViewIds.c_tv)
    public AlphabetTextView cTv;
    @BindView(ViewIds.v_tv)
    public AlphabetTextView vTv;
    @BindView(ViewIds.b_tv)
    public AlphabetTextView bTv;
    @BindView(ViewIds.n_tv)
    public AlphabetTextView nTv;
    @BindView(ViewIds.m_tv)
    public AlphabetTextView mTv;
    @BindView(ViewIds.number_layout)
    public LinearLayout numberLayout;
    @BindView(ViewIds.switch_abc)
    public TextView switchAbc;
    @BindView(ViewIds.space)
    public TextView space;
    @BindView(ViewIds.switch_number)
    public TextView switchNumber;

    public OnItemKeyBoardListener listener;

    //1->low case, 2->upper case
    public int caseMode = 1;
    /**
     * Read only by updateSwitchAbc. Change it through setSupportAbc so the layouts and switch_abc
     * follow.
     */
    public boolean abcSupported = false;

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // abcSupported is still false here, so a new keyboard starts on the number layout.
        initViews();
    }

    public KeyBoardView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's layout_ attributes from XML are not applied.
        // addView gives it FrameLayout's default params instead.
        keyboardRoot = (LinearLayout) inflater.inflate(Layouts.keyboard_view, null);
        addView(keyboardRoot);
        // Binding must come after inflation, because ids are looked up under keyboardRoot. It must
        // come before updateSwitchAbc, which uses the bound views and overrides the switch_abc
        // listener.
        ButterKnife.bind(this, keyboardRoot);
        updateSwitchAbc();
    }

    public final void updateSwitchAbc () {
        if(abcSupported) {
            switchAbc.setText("Abc");
            // This runs after ButterKnife.bind, so it replaces the @OnClick listener on
            // switch_abc. Both paths end in showAbcLayout.
            switchAbc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAbcLayout();
                }
            });
            showAbcLayout();
        } else {
            switchAbc.setText("");
            // Clearing the listener also drops the one ButterKnife bound, so switch_abc ignores
            // taps until setSupportAbc(true) sets a new one.
            switchAbc.setOnClickListener(null);
            abcLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always resets the letters to lower case, so reopening the letter layout discards an earlier
     * upper-case choice.
     */
    public final void showAbcLayout () {
        abcLayout.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.GONE);
        setLowMode(keyboardRoot);
    }

    /**
     * Walks the whole view tree depth-first from container and lowercases every AlphabetTextView.
     * Keys with empty text are left alone. caseMode and the arrow icon are set again at each
     * nested level but end in the same state.
     */
    private void setLowMode(ViewGroup container) {
        caseMode = 1;
        switchLowuper.setImageResource(Drawables.keyboard_low_arrow);
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof AlphabetTextView) {
                AlphabetTextView atv = (AlphabetTextView) view;
                String char_ = atv.getText().toString();
                if (!TextUtils.isEmpty(char_)) {
                    // Locale.ENGLISH keeps the mapping independent of the device locale. Under a
                    // Turkish locale, "I" would lowercase to a dotless "ı".
                    char_ = char_.toLowerCase(Locale.ENGLISH);
                    atv.setText(char_);
                }
            }
            if (view instanceof ViewGroup) {
                setLowMode((ViewGroup) view);
            }
        }
    }

    /**
     * Mirror of setLowMode: uppercases every AlphabetTextView under container and sets caseMode to
     * 2.
     */
    private void setUpperMode(ViewGroup container) {
        caseMode = 2;
        switchLowuper.setImageResource(Drawables.keyboard_upper_arrow);
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof AlphabetTextView) {
                AlphabetTextView atv = (AlphabetTextView) view;
                String char_ = atv.getText().toString();
                if (!TextUtils.isEmpty(char_)) {
                    char_ = char_.toUpperCase(Locale.ENGLISH);
                    atv.setText(char_);
                }
            }
            if (view instanceof ViewGroup) {
                setUpperMode((ViewGroup) view);
            }
        }
    }

    @OnClick({ViewIds.one_tv, ViewIds.two_tv, ViewIds.three_tv, ViewIds.four_tv, ViewIds.five_tv,
            ViewIds.six_tv, ViewIds.seven_tv, ViewIds.eight_tv, ViewIds.nine_tv, ViewIds.zero_tv,
            ViewIds.q_tv, ViewIds.w_tv, ViewIds.e_tv, ViewIds.r_tv, ViewIds.t_tv, ViewIds.y_tv, ViewIds.u_tv,
            ViewIds.i_tv, ViewIds.o_tv, ViewIds.p_tv, ViewIds.a_tv, ViewIds.s_tv, ViewIds.d_tv, ViewIds.f_tv,
            ViewIds.g_tv, ViewIds.h_tv, ViewIds.j_tv, ViewIds.k_tv, ViewIds.l_tv, ViewIds.z_tv,
            ViewIds.x_tv, ViewIds.c_tv, ViewIds.v_tv, ViewIds.b_tv, ViewIds.n_tv, ViewIds.m_tv, ViewIds.dot,
            ViewIds.delete, ViewIds.remove_iv, ViewIds.switch_number, ViewIds.switch_abc,
            ViewIds.switch_lowuper, ViewIds.space})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == ViewIds.one_tv || id == ViewIds.two_tv || id == ViewIds.three_tv || id == ViewIds.four_tv
                || id == ViewIds.five_tv
                || id == ViewIds.six_tv || id == ViewIds.seven_tv || id == ViewIds.eight_tv || id == ViewIds.nine_tv
                || id == ViewIds.zero_tv || id == ViewIds.q_tv || id == ViewIds.w_tv || id == ViewIds.e_tv
                || id == ViewIds.r_tv
                || id == ViewIds.t_tv || id == ViewIds.y_tv || id == ViewIds.u_tv || id == ViewIds.i_tv
                || id == ViewIds.o_tv
                || id == ViewIds.p_tv || id == ViewIds.a_tv || id == ViewIds.s_tv || id == ViewIds.d_tv
                || id == ViewIds.f_tv
                || id == ViewIds.g_tv || id == ViewIds.h_tv || id == ViewIds.j_tv || id == ViewIds.k_tv
                || id == ViewIds.l_tv
                || id == ViewIds.z_tv || id == ViewIds.x_tv
                || id == ViewIds.c_tv || id == ViewIds.v_tv || id == ViewIds.b_tv || id == ViewIds.n_tv
                || id == ViewIds.m_tv || id == ViewIds.dot) {
            if (listener != null) {
                // Sends the key's current text, so letters arrive in whichever case was last
                // applied. With no listener set, the tap is dropped.
                listener.onKeyInput(((TextView) view).getText().toString());
            }
        } else if (id == ViewIds.delete || id == ViewIds.remove_iv) {
            // Both delete keys report the same callback.
            if (listener != null) {
                listener.onDeleteKey();
            }
        } else if (id == ViewIds.switch_number) {
            abcLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.VISIBLE);
        } else if (id == ViewIds.switch_abc) {
            showAbcLayout();
        } else if (id == ViewIds.switch_lowuper) {
            // Any value other than 1 counts as upper case, so the toggle then goes to lower case.
            if (caseMode == 1) {
                setUpperMode(keyboardRoot);
            } else {
                setLowMode(keyboardRoot);
            }
        } else if (id == ViewIds.space) {
            if (listener != null) {
                listener.onKeyInput(" ");
            }
        }
    }

    public void setOnItemKeyBoardListener(OnItemKeyBoardListener listener) {
        this.listener = listener;
    }

    public void setSupportAbc (boolean abcSupported) {
        // Takes effect at once: true shows the letter layout in lower case, and false forces the
        // number layout.
        this.abcSupported = abcSupported;
        updateSwitchAbc();
    }

    /**
     * Callbacks come from click handling. value is a key's text, or a single space for the space
     * key.
     */
    public interface OnItemKeyBoardListener {
        void onKeyInput(String value);

        void onDeleteKey();
    }
}
