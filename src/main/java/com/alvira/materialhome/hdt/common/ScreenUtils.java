package com.alvira.materialhome.hdt.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the dialog at the gravity; a positive share sets width (or height) to that part of the
     * screen, otherwise the given width stands and the height wraps.
     */
    public static void setDialog(Context context, Dialog dialog, int gravity, int width, double widthShare, double heightShare) {
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        lp.width = widthShare > 0 ? (int) (screenWidth * widthShare) : width;
        lp.height = heightShare > 0 ? (int) (screenHeight * heightShare) : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
