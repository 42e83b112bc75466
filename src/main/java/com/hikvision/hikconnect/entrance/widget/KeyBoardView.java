/*
 * Implements an on-screen keyboard that inflates a numeric pad and a letter pad into one layout,
 * binds their keys with ButterKnife, and reports key presses to one registered listener as text or
 * delete events. Construction inflates and binds, then updateSwitchAbc picks the visible pad.
 * abcSupported is still false at that point, so the numeric pad shows until setSupportAbc(true) is
 * called. Letter case lives in caseMode and is applied by rewriting the text of every letter key
 * in the tree. onViewClicked sends each key's current text, so the case shown is the case
 * delivered.
 */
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

import unnamed.R;

public class KeyBoardView extends FrameLayout {
    /**
     * Root of the inflated layout, and the starting point of every case-change walk over the key
     * tree.
     */
    public LinearLayout keyboardRoot;
    @BindView(R.id.one_tv)
    public TextView oneTv;
    @BindView(R.id.two_tv)
    public TextView twoTv;
    @BindView(R.id.three_tv)
    public TextView threeTv;
    @BindView(R.id.four_tv)
    public TextView fourTv;
    @BindView(R.id.five_tv)
    public TextView fiveTv;
    @BindView(R.id.six_tv)
    public TextView sixTv;
    @BindView(R.id.seven_tv)
    public TextView sevenTv;
    @BindView(R.id.eight_tv)
    public TextView eightTv;
    @BindView(R.id.nine_tv)
    public TextView nineTv;
    @BindView(R.id.dot)
    public TextView dot;
    @BindView(R.id.zero_tv)
    public TextView zeroTv;
    @BindView(R.id.delete)
    public ImageView delete;
    @BindView(R.id.keyboard_view)
    public LinearLayout keyboardView;
    @BindView(R.id.abc_layout)
    public LinearLayout abcLayout;
    @BindView(R.id.q_tv)
    public AlphabetTextView qTv;
    @BindView(R.id.w_tv)
    public AlphabetTextView wTv;
    @BindView(R.id.e_tv)
    public AlphabetTextView eTv;
    @BindView(R.id.r_tv)
    public AlphabetTextView rTv;
    @BindView(R.id.t_tv)
    public AlphabetTextView tTv;
    @BindView(R.id.y_tv)
    public AlphabetTextView yTv;

    @BindView(R.id.u_tv)
    public AlphabetTextView uTv;
    @BindView(R.id.i_tv)
    public AlphabetTextView iTv;
    @BindView(R.id.o_tv)
    public AlphabetTextView oTv;
    @BindView(R.id.p_tv)
    public AlphabetTextView pTv;

    @BindView(R.id.a_tv)
    public AlphabetTextView aTv;
    @BindView(R.id.s_tv)
    public AlphabetTextView sTv;
    @BindView(R.id.d_tv)
    public AlphabetTextView dTv;
    @BindView(R.id.f_tv)
    public AlphabetTextView fTv;
    @BindView(R.id.g_tv)
    public AlphabetTextView gTv;
    @BindView(R.id.h_tv)
    public AlphabetTextView hTv;
    @BindView(R.id.j_tv)
    public AlphabetTextView jTv;
    @BindView(R.id.k_tv)
    public AlphabetTextView kTv;
    @BindView(R.id.l_tv)
    public AlphabetTextView lTv;
    @BindView(R.id.remove_iv)
    public ImageView removeIv;

    @BindView(R.id.switch_lowuper)
    public ImageView switchLowuper;
    @BindView(R.id.z_tv)
    public AlphabetTextView zTv;
    @BindView(R.id.x_tv)
    public AlphabetTextView xTv;
    @BindView(R.id.c_tv)
    public AlphabetTextView cTv;
    @BindView(R.id.v_tv)
    public AlphabetTextView vTv;
    @BindView(R.id.b_tv)
    public AlphabetTextView bTv;
    @BindView(R.id.n_tv)
    public AlphabetTextView nTv;
    @BindView(R.id.m_tv)
    public AlphabetTextView mTv;
    @BindView(R.id.number_layout)
    public LinearLayout numberLayout;
    @BindView(R.id.switch_abc)
    public TextView switchAbc;
    @BindView(R.id.space)
    public TextView space;
    @BindView(R.id.switch_number)
    public TextView switchNumber;

    /**
     * May be null; every dispatch checks it, so presses before setOnItemKeyBoardListener are
     * dropped without effect.
     */
    public OnItemKeyBoardListener listener;

    //1->low case, 2->upper case
    public int caseMode = 1;
    /**
     * Only updateSwitchAbc reads this. Assigning it directly changes nothing on screen, so go
     * through setSupportAbc.
     */
    public boolean abcSupported = false;

    /**
     * Field initializers run before initViews here, so caseMode is 1 and abcSupported is false
     * during the first updateSwitchAbc.
     */
    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KeyBoardView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent, the root's own layout_ attributes from XML are not applied; addView
        // then gives it this FrameLayout's default layout params.
        keyboardRoot = (LinearLayout) inflater.inflate(R.layout.keyboard_view, null);
        addView(keyboardRoot);
        // Must follow inflation: the bound fields and the @OnClick hooks stay unset until this
        // runs, and updateSwitchAbc below dereferences them.
        ButterKnife.bind(this, keyboardRoot);
        updateSwitchAbc();
    }

    /**
     * Calling setOnClickListener on switchAbc replaces the listener ButterKnife installed for it.
     * In the enabled branch the new one does the same thing. In the disabled branch, passing null
     * removes click handling from that key entirely, so onViewClicked no longer sees switch_abc.
     */
    public final void updateSwitchAbc () {
        if(abcSupported) {
            switchAbc.setText("Abc");
            switchAbc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAbcLayout();
                }
            });
            // Enabling letters switches to the letter pad right away and, through showAbcLayout,
            // resets to lower case.
            showAbcLayout();
        } else {
            switchAbc.setText("");
            switchAbc.setOnClickListener(null);
            abcLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each entry into the letter pad resets caseMode to 1 and lowercases every letter key,
     * whatever case was active before.
     */
    public final void showAbcLayout () {
        abcLayout.setVisibility(View.VISIBLE);
        numberLayout.setVisibility(View.GONE);
        setLowMode(keyboardRoot);
    }

    /**
     * Depth-first walk from the given container. Every recursive call sets caseMode and the arrow
     * icon again, and nested ViewGroups are descended into. Keys with empty text are left alone.
     * Locale.ENGLISH keeps the mapping locale-independent, so "I" becomes "i" even under a Turkish
     * default locale.
     */
    private void setLowMode(ViewGroup container) {
        caseMode = 1;
        switchLowuper.setImageResource(R.drawable.keyboard_low_arrow);
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof AlphabetTextView) {
                AlphabetTextView atv = (AlphabetTextView) view;
                String char_ = atv.getText().toString();
                if (!TextUtils.isEmpty(char_)) {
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
     * Mirror of setLowMode: for example, a key showing "q" becomes "Q", and caseMode becomes 2
     * with the upper arrow icon.
     */
    private void setUpperMode(ViewGroup container) {
        caseMode = 2;
        switchLowuper.setImageResource(R.drawable.keyboard_upper_arrow);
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

    @OnClick({R.id.one_tv, R.id.two_tv, R.id.three_tv, R.id.four_tv, R.id.five_tv,
            R.id.six_tv, R.id.seven_tv, R.id.eight_tv, R.id.nine_tv, R.id.zero_tv,
            R.id.q_tv, R.id.w_tv, R.id.e_tv, R.id.r_tv, R.id.t_tv, R.id.y_tv, R.id.u_tv,
            R.id.i_tv, R.id.o_tv, R.id.p_tv, R.id.a_tv, R.id.s_tv, R.id.d_tv, R.id.f_tv,
            R.id.g_tv, R.id.h_tv, R.id.j_tv, R.id.k_tv, R.id.l_tv, R.id.z_tv,
            R.id.x_tv, R.id.c_tv, R.id.v_tv, R.id.b_tv, R.id.n_tv, R.id.m_tv, R.id.dot,
            R.id.delete, R.id.remove_iv, R.id.switch_number, R.id.switch_abc,
            R.id.switch_lowuper, R.id.space})
    public void onViewClicked(View view) {
        // Digits, letters and the dot all send their displayed text. For example, pressing q_tv
        // after switch_lowuper has set upper mode sends "Q", not "q".
        int id = view.getId();
        if (id == R.id.one_tv || id == R.id.two_tv || id == R.id.three_tv || id == R.id.four_tv
                || id == R.id.five_tv
                || id == R.id.six_tv || id == R.id.seven_tv || id == R.id.eight_tv || id == R.id.nine_tv
                || id == R.id.zero_tv || id == R.id.q_tv || id == R.id.w_tv || id == R.id.e_tv
                || id == R.id.r_tv
                || id == R.id.t_tv || id == R.id.y_tv || id == R.id.u_tv || id == R.id.i_tv
                || id == R.id.o_tv
                || id == R.id.p_tv || id == R.id.a_tv || id == R.id.s_tv || id == R.id.d_tv
                || id == R.id.f_tv
                || id == R.id.g_tv || id == R.id.h_tv || id == R.id.j_tv || id == R.id.k_tv
                || id == R.id.l_tv
                || id == R.id.z_tv || id == R.id.x_tv
                || id == R.id.c_tv || id == R.id.v_tv || id == R.id.b_tv || id == R.id.n_tv
                || id == R.id.m_tv || id == R.id.dot) {
            if (listener != null) {
                listener.onKeyInput(((TextView) view).getText().toString());
            }
        } else if (id == R.id.delete || id == R.id.remove_iv) {
            if (listener != null) {
                // The numeric pad's delete and the letter pad's remove_iv raise the same event.
                // The listener holds the text, so this view keeps no input buffer.
                listener.onDeleteKey();
            }
        } else if (id == R.id.switch_number) {
            // Only swaps visibility; caseMode and the letter texts keep their state until
            // showAbcLayout resets them.
            abcLayout.setVisibility(View.GONE);
            numberLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.switch_abc) {
            showAbcLayout();
        } else if (id == R.id.switch_lowuper) {
            // Toggle between the two modes. Any caseMode other than 1 counts as upper, so the next
            // press goes to lower case.
            if (caseMode == 1) {
                setUpperMode(keyboardRoot);
            } else {
                setLowMode(keyboardRoot);
            }
        } else if (id == R.id.space) {
            if (listener != null) {
                // Space sends a literal single space rather than the key's label text.
                listener.onKeyInput(" ");
            }
        }
    }

    public void setOnItemKeyBoardListener(OnItemKeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Re-runs updateSwitchAbc on every call. Passing true jumps to the letter pad in lower case
     * even when numbers were showing; passing false forces the numeric pad.
     */
    public void setSupportAbc (boolean abcSupported) {
        this.abcSupported = abcSupported;
        updateSwitchAbc();
    }

    /**
     * Callback contract: onKeyInput receives the pressed key's text (or " " for space), and
     * onDeleteKey carries no data, so the implementer owns and edits the text being typed.
     */
    public interface OnItemKeyBoardListener {
        void onKeyInput(String value);

        void onDeleteKey();
    }
}
