/*
 * A horizontal scroll row whose context must be an HCScrollActivity, because the constructor casts
 * it. Touching a row marks it as the activity's touched view. Only that row's scroll changes are
 * passed to the activity, which moves the other rows.
 */
package com.alvira.materialhome.hdt.ui.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A row that scrolls sideways together with the other rows of its HCScrollActivity.
 */
public class CHScrollView extends HorizontalScrollView {
    private final HCScrollActivity activity;

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (HCScrollActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        activity.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This guard stops the echo: rows moved by the activity are not the touched view, so they
        // don't forward again.
        if (activity.mTouchView == this) {
            activity.onScrollChanged(l, t);
        }
    }
}
