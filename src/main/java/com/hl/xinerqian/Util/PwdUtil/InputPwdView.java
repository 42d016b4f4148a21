package com.hl.xinerqian.Util.PwdUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hl.xinerqian.Util.UIUtil;

/**
 * Pay-password pad: a title bar with close and "forget password", six boxes that show a dot per
 * digit, and a number keypad. The sixth digit hands the password to finishPwd.
 */
public class InputPwdView extends LinearLayout {
    private static final int LENGTH = 6;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private final StringBuilder pwd = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private InputPwdListener listener;

    public InputPwdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = UIUtil.dp2px(context, 12);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(cell("×", 20, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hide();
                }
            }
        }), new LayoutParams(UIUtil.dp2px(context, 48), LayoutParams.WRAP_CONTENT));
        bar.addView(cell("请输入支付密码", 17, null), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView forget = cell("忘记密码?", 14, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.forgetPwd();
                }
            }
        });
        forget.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
        forget.setPadding(pad, pad, pad, pad);
        bar.addView(forget);
        addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad * 2);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, Color.GRAY);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = cell("", 20, null);
            boxes[i].setBackgroundDrawable(border.getConstantState().newDrawable());
            row.addView(boxes[i], new LayoutParams(0, UIUtil.dp2px(context, 44), 1));
        }
        addView(row);

        LinearLayout keys = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                keys = new LinearLayout(context);
                keys.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
                addView(keys);
            }
            final String key = KEYS[i];
            TextView btn = cell(key, 22, key.length() == 0 ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            btn.setBackgroundColor(key.length() == 1 ? Color.WHITE : Color.rgb(0xdd, 0xdd, 0xdd));
            LayoutParams lp = new LayoutParams(0, UIUtil.dp2px(context, 52), 1);
            lp.setMargins(1, 1, 1, 1);
            keys.addView(btn, lp);
        }
    }

    public void setListener(InputPwdListener listener) {
        this.listener = listener;
    }

    public void clear() {
        pwd.setLength(0);
        showPwd();
    }

    private void onKey(String key) {
        if (key.length() > 1) {
            if (pwd.length() > 0) {
                pwd.deleteCharAt(pwd.length() - 1);
            }
        } else if (pwd.length() < LENGTH) {
            pwd.append(key);
        } else {
            return;
        }
        showPwd();
        if (key.length() == 1 && pwd.length() == LENGTH && listener != null) {
            listener.finishPwd(pwd.toString());
        }
    }

    private void showPwd() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < pwd.length() ? "●" : "");
        }
    }

    private TextView cell(String text, int sp, OnClickListener click) {
        TextView txt = new TextView(getContext());
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(sp);
        txt.setTextColor(Color.BLACK);
        txt.setText(text);
        if (click != null) {
            txt.setOnClickListener(click);
        }
        return txt;
    }

    public interface InputPwdListener {
        void hide();

        void forgetPwd();

        /**
         * pwd is the six digits entered.
         */
        void finishPwd(String pwd);
    }
}
