package com.hikvision.hikconnect.entrance.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import unnamed.R;

/**
 * The view binding ButterKnife's annotation processor makes for {@link KeyBoardView}'s @BindView and @OnClick
 * members (the build runs no ButterKnife processor); ButterKnife.bind finds it by name.
 */
public class KeyBoardView_ViewBinding implements Unbinder {
    private KeyBoardView target;
    private View view_one_tv;
    private View view_two_tv;
    private View view_three_tv;
    private View view_four_tv;
    private View view_five_tv;
    private View view_six_tv;
    private View view_seven_tv;
    private View view_eight_tv;
    private View view_nine_tv;
    private View view_zero_tv;
    private View view_q_tv;
    private View view_w_tv;
    private View view_e_tv;
    private View view_r_tv;
    private View view_t_tv;
    private View view_y_tv;
    private View view_u_tv;
    private View view_i_tv;
    private View view_o_tv;
    private View view_p_tv;
    private View view_a_tv;
    private View view_s_tv;
    private View view_d_tv;
    private View view_f_tv;
    private View view_g_tv;
    private View view_h_tv;
    private View view_j_tv;
    private View view_k_tv;
    private View view_l_tv;
    private View view_z_tv;
    private View view_x_tv;
    private View view_c_tv;
    private View view_v_tv;
    private View view_b_tv;
    private View view_n_tv;
    private View view_m_tv;
    private View view_dot;
    private View view_delete;
    private View view_remove_iv;
    private View view_switch_number;
    private View view_switch_abc;
    private View view_switch_lowuper;
    private View view_space;

    public KeyBoardView_ViewBinding(final KeyBoardView target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.one_tv, "field 'oneTv'");
        target.oneTv = Utils.castView(view, R.id.one_tv, "field 'oneTv'", TextView.class);
        view_one_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.two_tv, "field 'twoTv'");
        target.twoTv = Utils.castView(view, R.id.two_tv, "field 'twoTv'", TextView.class);
        view_two_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.three_tv, "field 'threeTv'");
        target.threeTv = Utils.castView(view, R.id.three_tv, "field 'threeTv'", TextView.class);
        view_three_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.four_tv, "field 'fourTv'");
        target.fourTv = Utils.castView(view, R.id.four_tv, "field 'fourTv'", TextView.class);
        view_four_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.five_tv, "field 'fiveTv'");
        target.fiveTv = Utils.castView(view, R.id.five_tv, "field 'fiveTv'", TextView.class);
        view_five_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.six_tv, "field 'sixTv'");
        target.sixTv = Utils.castView(view, R.id.six_tv, "field 'sixTv'", TextView.class);
        view_six_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.seven_tv, "field 'sevenTv'");
        target.sevenTv = Utils.castView(view, R.id.seven_tv, "field 'sevenTv'", TextView.class);
        view_seven_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eight_tv, "field 'eightTv'");
        target.eightTv = Utils.castView(view, R.id.eight_tv, "field 'eightTv'", TextView.class);
        view_eight_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nine_tv, "field 'nineTv'");
        target.nineTv = Utils.castView(view, R.id.nine_tv, "field 'nineTv'", TextView.class);
        view_nine_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
        target.dot = Utils.castView(view, R.id.dot, "field 'dot'", TextView.class);
        view_dot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zero_tv, "field 'zeroTv'");
        target.zeroTv = Utils.castView(view, R.id.zero_tv, "field 'zeroTv'", TextView.class);
        view_zero_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
        view_delete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", LinearLayout.class);
        target.abcLayout = Utils.findRequiredViewAsType(source, R.id.abc_layout, "field 'abcLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.q_tv, "field 'qTv'");
        target.qTv = Utils.castView(view, R.id.q_tv, "field 'qTv'", AlphabetTextView.class);
        view_q_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.w_tv, "field 'wTv'");
        target.wTv = Utils.castView(view, R.id.w_tv, "field 'wTv'", AlphabetTextView.class);
        view_w_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.e_tv, "field 'eTv'");
        target.eTv = Utils.castView(view, R.id.e_tv, "field 'eTv'", AlphabetTextView.class);
        view_e_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.r_tv, "field 'rTv'");
        target.rTv = Utils.castView(view, R.id.r_tv, "field 'rTv'", AlphabetTextView.class);
        view_r_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.t_tv, "field 'tTv'");
        target.tTv = Utils.castView(view, R.id.t_tv, "field 'tTv'", AlphabetTextView.class);
        view_t_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.y_tv, "field 'yTv'");
        target.yTv = Utils.castView(view, R.id.y_tv, "field 'yTv'", AlphabetTextView.class);
        view_y_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.u_tv, "field 'uTv'");
        target.uTv = Utils.castView(view, R.id.u_tv, "field 'uTv'", AlphabetTextView.class);
        view_u_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.i_tv, "field 'iTv'");
        target.iTv = Utils.castView(view, R.id.i_tv, "field 'iTv'", AlphabetTextView.class);
        view_i_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.o_tv, "field 'oTv'");
        target.oTv = Utils.castView(view, R.id.o_tv, "field 'oTv'", AlphabetTextView.class);
        view_o_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.p_tv, "field 'pTv'");
        target.pTv = Utils.castView(view, R.id.p_tv, "field 'pTv'", AlphabetTextView.class);
        view_p_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a_tv, "field 'aTv'");
        target.aTv = Utils.castView(view, R.id.a_tv, "field 'aTv'", AlphabetTextView.class);
        view_a_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.s_tv, "field 'sTv'");
        target.sTv = Utils.castView(view, R.id.s_tv, "field 'sTv'", AlphabetTextView.class);
        view_s_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.d_tv, "field 'dTv'");
        target.dTv = Utils.castView(view, R.id.d_tv, "field 'dTv'", AlphabetTextView.class);
        view_d_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.f_tv, "field 'fTv'");
        target.fTv = Utils.castView(view, R.id.f_tv, "field 'fTv'", AlphabetTextView.class);
        view_f_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.g_tv, "field 'gTv'");
        target.gTv = Utils.castView(view, R.id.g_tv, "field 'gTv'", AlphabetTextView.class);
        view_g_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.h_tv, "field 'hTv'");
        target.hTv = Utils.castView(view, R.id.h_tv, "field 'hTv'", AlphabetTextView.class);
        view_h_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.j_tv, "field 'jTv'");
        target.jTv = Utils.castView(view, R.id.j_tv, "field 'jTv'", AlphabetTextView.class);
        view_j_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.k_tv, "field 'kTv'");
        target.kTv = Utils.castView(view, R.id.k_tv, "field 'kTv'", AlphabetTextView.class);
        view_k_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.l_tv, "field 'lTv'");
        target.lTv = Utils.castView(view, R.id.l_tv, "field 'lTv'", AlphabetTextView.class);
        view_l_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remove_iv, "field 'removeIv'");
        target.removeIv = Utils.castView(view, R.id.remove_iv, "field 'removeIv'", ImageView.class);
        view_remove_iv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_lowuper, "field 'switchLowuper'");
        target.switchLowuper = Utils.castView(view, R.id.switch_lowuper, "field 'switchLowuper'", ImageView.class);
        view_switch_lowuper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.z_tv, "field 'zTv'");
        target.zTv = Utils.castView(view, R.id.z_tv, "field 'zTv'", AlphabetTextView.class);
        view_z_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.x_tv, "field 'xTv'");
        target.xTv = Utils.castView(view, R.id.x_tv, "field 'xTv'", AlphabetTextView.class);
        view_x_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.c_tv, "field 'cTv'");
        target.cTv = Utils.castView(view, R.id.c_tv, "field 'cTv'", AlphabetTextView.class);
        view_c_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_tv, "field 'vTv'");
        target.vTv = Utils.castView(view, R.id.v_tv, "field 'vTv'", AlphabetTextView.class);
        view_v_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_tv, "field 'bTv'");
        target.bTv = Utils.castView(view, R.id.b_tv, "field 'bTv'", AlphabetTextView.class);
        view_b_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.n_tv, "field 'nTv'");
        target.nTv = Utils.castView(view, R.id.n_tv, "field 'nTv'", AlphabetTextView.class);
        view_n_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_tv, "field 'mTv'");
        target.mTv = Utils.castView(view, R.id.m_tv, "field 'mTv'", AlphabetTextView.class);
        view_m_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.numberLayout = Utils.findRequiredViewAsType(source, R.id.number_layout, "field 'numberLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.switch_abc, "field 'switchAbc'");
        target.switchAbc = Utils.castView(view, R.id.switch_abc, "field 'switchAbc'", TextView.class);
        view_switch_abc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.space, "field 'space'");
        target.space = Utils.castView(view, R.id.space, "field 'space'", TextView.class);
        view_space = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_number, "field 'switchNumber'");
        target.switchNumber = Utils.castView(view, R.id.switch_number, "field 'switchNumber'", TextView.class);
        view_switch_number = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        KeyBoardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.oneTv = null;
        target.twoTv = null;
        target.threeTv = null;
        target.fourTv = null;
        target.fiveTv = null;
        target.sixTv = null;
        target.sevenTv = null;
        target.eightTv = null;
        target.nineTv = null;
        target.dot = null;
        target.zeroTv = null;
        target.delete = null;
        target.keyboardView = null;
        target.abcLayout = null;
        target.qTv = null;
        target.wTv = null;
        target.eTv = null;
        target.rTv = null;
        target.tTv = null;
        target.yTv = null;
        target.uTv = null;
        target.iTv = null;
        target.oTv = null;
        target.pTv = null;
        target.aTv = null;
        target.sTv = null;
        target.dTv = null;
        target.fTv = null;
        target.gTv = null;
        target.hTv = null;
        target.jTv = null;
        target.kTv = null;
        target.lTv = null;
        target.removeIv = null;
        target.switchLowuper = null;
        target.zTv = null;
        target.xTv = null;
        target.cTv = null;
        target.vTv = null;
        target.bTv = null;
        target.nTv = null;
        target.mTv = null;
        target.numberLayout = null;
        target.switchAbc = null;
        target.space = null;
        target.switchNumber = null;
        view_one_tv.setOnClickListener(null);
        view_one_tv = null;
        view_two_tv.setOnClickListener(null);
        view_two_tv = null;
        view_three_tv.setOnClickListener(null);
        view_three_tv = null;
        view_four_tv.setOnClickListener(null);
        view_four_tv = null;
        view_five_tv.setOnClickListener(null);
        view_five_tv = null;
        view_six_tv.setOnClickListener(null);
        view_six_tv = null;
        view_seven_tv.setOnClickListener(null);
        view_seven_tv = null;
        view_eight_tv.setOnClickListener(null);
        view_eight_tv = null;
        view_nine_tv.setOnClickListener(null);
        view_nine_tv = null;
        view_zero_tv.setOnClickListener(null);
        view_zero_tv = null;
        view_q_tv.setOnClickListener(null);
        view_q_tv = null;
        view_w_tv.setOnClickListener(null);
        view_w_tv = null;
        view_e_tv.setOnClickListener(null);
        view_e_tv = null;
        view_r_tv.setOnClickListener(null);
        view_r_tv = null;
        view_t_tv.setOnClickListener(null);
        view_t_tv = null;
        view_y_tv.setOnClickListener(null);
        view_y_tv = null;
        view_u_tv.setOnClickListener(null);
        view_u_tv = null;
        view_i_tv.setOnClickListener(null);
        view_i_tv = null;
        view_o_tv.setOnClickListener(null);
        view_o_tv = null;
        view_p_tv.setOnClickListener(null);
        view_p_tv = null;
        view_a_tv.setOnClickListener(null);
        view_a_tv = null;
        view_s_tv.setOnClickListener(null);
        view_s_tv = null;
        view_d_tv.setOnClickListener(null);
        view_d_tv = null;
        view_f_tv.setOnClickListener(null);
        view_f_tv = null;
        view_g_tv.setOnClickListener(null);
        view_g_tv = null;
        view_h_tv.setOnClickListener(null);
        view_h_tv = null;
        view_j_tv.setOnClickListener(null);
        view_j_tv = null;
        view_k_tv.setOnClickListener(null);
        view_k_tv = null;
        view_l_tv.setOnClickListener(null);
        view_l_tv = null;
        view_z_tv.setOnClickListener(null);
        view_z_tv = null;
        view_x_tv.setOnClickListener(null);
        view_x_tv = null;
        view_c_tv.setOnClickListener(null);
        view_c_tv = null;
        view_v_tv.setOnClickListener(null);
        view_v_tv = null;
        view_b_tv.setOnClickListener(null);
        view_b_tv = null;
        view_n_tv.setOnClickListener(null);
        view_n_tv = null;
        view_m_tv.setOnClickListener(null);
        view_m_tv = null;
        view_dot.setOnClickListener(null);
        view_dot = null;
        view_delete.setOnClickListener(null);
        view_delete = null;
        view_remove_iv.setOnClickListener(null);
        view_remove_iv = null;
        view_switch_number.setOnClickListener(null);
        view_switch_number = null;
        view_switch_abc.setOnClickListener(null);
        view_switch_abc = null;
        view_switch_lowuper.setOnClickListener(null);
        view_switch_lowuper = null;
        view_space.setOnClickListener(null);
        view_space = null;
    }
}
