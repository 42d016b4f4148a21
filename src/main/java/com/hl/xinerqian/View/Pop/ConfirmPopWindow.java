/*
 * Builds a popup menu with two text options and reports which one was tapped to a
 * DealFriendListener. The constructor inflates the layout, fills both options, sizes the window
 * and dims the host window right away, so the context passed in must be an Activity. Tapping
 * either option calls the listener, restores full alpha and dismisses. Dismissing by any other
 * route restores alpha through the dismiss listener. The listener must be set with setListener
 * before a tap, since onClick calls it with no null check.
 */
package com.hl.xinerqian.View.Pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hl.xinerqian.R;
import com.hy.frame.util.HyUtil;

public class ConfirmPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;

    private TextView txt_tousu, txt_deletefriend;

    private DealFriendListener listener;

    public void setListener(DealFriendListener listener) {
        this.listener = listener;
    }

    private String text1, text2;

    /**
     * A null or empty text1 hides the first option entirely. An empty text2 leaves the second
     * option visible but blank.
     */
    public ConfirmPopWindow(Context context, @Nullable String text1, @Nullable String text2) {
        super(context);
        this.context = context;
        this.text1 = text1;
        this.text2 = text2;
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_friend, null);
        txt_tousu = (TextView) view.findViewById(R.id.txt_tousu);
        txt_deletefriend = (TextView) view.findViewById(R.id.txt_deletefriend);
        txt_tousu.setOnClickListener(this);
        txt_deletefriend.setOnClickListener(this);
        if (HyUtil.isEmpty(text1)) {
            txt_tousu.setVisibility(View.GONE);
        }
        txt_tousu.setText(HyUtil.isNoEmpty(text1) ? text1 : "");
        txt_deletefriend.setText(HyUtil.isNoEmpty(text2) ? text2 : "");
        setContentView(view);
        initWindow();
    }

    @SuppressWarnings("deprecation")
    private void initWindow() {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width is 40% of the screen width, truncated; for example, a 1080 px screen gives 432
        // px.
        setWidth((int) (d.widthPixels * 0.4));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent drawable, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        // Dimming starts at construction, not at show time, so the activity stays dimmed until
        // this popup is dismissed.
        backgroundAlpha((Activity) context, 0.8f);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    /**
     * An alpha of exactly 1 clears the dim-behind flag and any other value adds it; the new alpha
     * takes effect only once the attributes are written back at the end.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    public void showAtBottom(View view) {
        // Anchors below the view, shifted 40 px left and 40 px up from its bottom-left corner.
        showAsDropDown(view, -40, -40);
    }

    public interface DealFriendListener {
        void del();

        void tousu();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_tousu:
                // The listener runs before the window is restored and dismissed.
                listener.tousu();
                backgroundAlpha((Activity) context, 1f);
                dismiss();
                break;
            case R.id.txt_deletefriend:
                listener.del();
                backgroundAlpha((Activity) context, 1f);
                dismiss();
                break;
            default:
                break;
        }
    }
}
