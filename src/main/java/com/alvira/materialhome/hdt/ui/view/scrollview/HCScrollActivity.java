/*
 * Keeps a list of registered rows and copies the touched row's offset onto all the others.
 */
package com.alvira.materialhome.hdt.ui.view.scrollview;

import android.widget.ListView;

import com.alvira.materialhome.hdt.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the header row and every list row scrolled together sideways.
 */
public abstract class HCScrollActivity extends BaseActivity {
    protected List<CHScrollView> mHScrollViews = new ArrayList<>();
    /**
     * Package-private so CHScrollView can set it; null until the first touch, so no row's scroll
     * is copied before then.
     */
    CHScrollView mTouchView;

    public void addHViews(final CHScrollView hScrollView, ListView listView) {
        // A new row takes the offset of the row added last, posted through the list so the scroll
        // runs on a later turn of the main loop.
        if (!mHScrollViews.isEmpty()) {
            final int scrollX = mHScrollViews.get(mHScrollViews.size() - 1).getScrollX();
            if (scrollX != 0) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    void onScrollChanged(int l, int t) {
        for (CHScrollView scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.scrollTo(l, t);
            }
        }
    }
}
