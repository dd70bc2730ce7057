/*
 * Wraps an AdapterView child with a header label above it and a footer label below it, both hidden
 * at first. Touch events are intercepted only for a vertical drag of more than 10 pixels while the
 * list sits at its top (dragging down) or its bottom (dragging up). When that gesture is released
 * past PULL_DISTANCE, a loading label shows and the matching listener is called. The caller hides
 * the label again with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.alvira.materialhome.hdt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a list between a header and a footer: pulling down at the top refreshes, pulling up at the
 * bottom loads more.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * In raw touch pixels, not dp; a release must pass it, while interception only needs 10.
     */
    private static final int PULL_DISTANCE = 80;
    private TextView header, footer;
    private AdapterView<?> adapterView;
    private float downY;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are AdapterViews, the last one wins; with none, adapterView stays
        // null and atTop and atBottom both report true.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                adapterView = (AdapterView<?>) getChildAt(i);
            }
        }
        header = label(getContext(), "下拉刷新");
        footer = label(getContext(), "上拉加载更多");
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /**
     * A centred line of text, the header or footer of a pulled list.
     */
    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 16, 0, 16);
        return label;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /**
     * At the top when there are no rows, or when position 0 is showing with its top not above the
     * padding, e.g. a first-row top of 8 with a padding of 8.
     */
    private boolean atTop() {
        return adapterView == null || adapterView.getChildCount() == 0
                || (adapterView.getFirstVisiblePosition() == 0 && adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop());
    }

    private boolean atBottom() {
        if (adapterView == null || adapterView.getChildCount() == 0) {
            return true;
        }
        View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
        // At the bottom only when the last adapter position is visible and its bottom edge lies
        // inside the view's height.
        return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1 && last.getBottom() <= adapterView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Saved here because the list child, not this view, normally gets the gesture;
            // onTouchEvent measures the release against this same point.
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            // E.g. down at 100 and a move to 115 give dy 15, past the 10 pixel slop, so at the top
            // later events come to onTouchEvent.
            return (dy > 10 && atTop()) || (dy < -10 && atBottom());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY;
            // Down at 100 and up at 200 give dy 100 > 80, a header refresh; returning true keeps
            // this view getting the rest of the gesture.
            if (dy > PULL_DISTANCE && headerListener != null) {
                onHeaderRefreshBegin();
                headerListener.onHeaderRefresh(this);
            } else if (dy < -PULL_DISTANCE && footerListener != null) {
                footer.setText("正在加载...");
                footer.setVisibility(VISIBLE);
                footerListener.onFooterRefresh(this);
            }
        }
        return true;
    }

    public void onHeaderRefreshBegin() {
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
    }

    public void onHeaderRefreshComplete() {
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footer.setVisibility(GONE);
    }
}
