package com.hy.frame.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    /**
     * Short toast with the given text.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
