/*
 * Shows one loading dialog at a time, built entirely in code: a rotating icon placed beside or
 * above a text label. Each show call creates a fresh Dialog and stores it in a static field, and
 * dismiss closes whichever dialog that field currently holds. A later show replaces the stored
 * reference, so dismiss acts only on the most recently created dialog.
 */
package com.alvira.materialhome.hdt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;

public class MyProgress {
    /**
     * Holds only the latest dialog; show overwrites it and dismiss leaves the reference in place.
     */
    static Dialog loadingDialog;

    /**
     * Passes an empty text, so the default label is kept.
     */
    public static void show(Context context, boolean cancelable, boolean isHorizontal) {
        creatDialog(context, "", cancelable, isHorizontal);
    }

    public static void show(Context context, String text, boolean cancelable, boolean isHorizontal) {
        creatDialog(context, text, cancelable, isHorizontal);
    }

    private static void creatDialog(Context context, String text, boolean cancelable, boolean isHorizontal) {
        LinearLayout.LayoutParams v_p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iv_p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ly = new LinearLayout(context);
        ly.setBackgroundResource(R.drawable.jlib_loading_bg);
        // Margins are in raw pixels: horizontal places the icon to the left of the label, and
        // vertical stacks the icon above the label with extra space at the bottom.
        if (isHorizontal) {
            ly.setOrientation(LinearLayout.HORIZONTAL);
            v_p.setMargins(10, 0, 35, 0);
            iv_p.setMargins(35, 25, 0, 25);
        } else {
            ly.setOrientation(LinearLayout.VERTICAL);
            v_p.setMargins(10, 5, 10, 15);
            iv_p.setMargins(35, 25, 35, 0);
        }
        ly.setGravity(Gravity.CENTER);
        final ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.jlib_icon_load);

        final TextView v = new TextView(context);
        ColorStateList csl = context.getResources().
                getColorStateList(R.color.colorPrimary);
        if (csl != null) v.setTextColor(csl);
        // Default label, replaced below only when text is non-null and non-empty.
        v.setText("\u8bf7\u7a0d\u5019...");
        Animation rotateAnim = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // The rotation starts before the icon is added to the layout, so it is already running
        // when the dialog first draws.
        iv.startAnimation(rotateAnim);
        if (text != null && !"".equals(text)) v.setText(text);
        loadingDialog = new Dialog(context,
                R.style.loading_dialog);
        // cancelable controls whether the back key can close the loading dialog.
        loadingDialog.setCancelable(cancelable);
        ly.addView(iv, iv_p);
        ly.addView(v, v_p);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        loadingDialog.setContentView(ly, lp);
        loadingDialog.show();
    }

    /**
     * Does nothing if show was never called; otherwise it closes the stored dialog.
     */
    public static void dismiss() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
