/*
 * Posts a runnable on the view after one 60 fps frame delay, 16 ms by integer division.
 */
package com.hl.xinerqian.Util.PicUtil.photoview;

import android.view.View;

public class Compat {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
