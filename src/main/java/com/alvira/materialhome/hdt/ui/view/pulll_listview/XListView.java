/*
 * A ListView that adds a header label and a footer label as non-selectable rows and turns gestures
 * into two listener calls. Releasing a downward pull of more than PULL_DISTANCE while position 0
 * is visible calls onRefresh. Tapping the footer, or with auto load on letting the scroll come to
 * rest with the last position showing, calls onLoadMore. The loading flag lets only one load run
 * until stopLoadMore clears it.
 */
package com.alvira.materialhome.hdt.ui.view.pulll_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.hdt.ui.view.PullToRefreshView;

/**
 * A list with a pull-down refresh header and a load-more footer (tapped, or reached by scrolling
 * when auto load is on).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL_DISTANCE = 80;
    private TextView header, footer;
    private IXListViewListener listener;
    /**
     * All start false, so nothing refreshes or loads until the setters turn them on.
     */
    private boolean pullRefreshEnable, pullLoadEnable, autoLoadEnable, loading;
    private String refreshTime = "";
    private float downY;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = PullToRefreshView.label(context, "下拉刷新");
        footer = PullToRefreshView.label(context, "点击加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
        header.setText("下拉刷新  最后更新：" + time);
    }

    /**
     * Restores the idle header text with the time last given to setRefreshTime; it does not update
     * that time.
     */
    public void stopRefresh() {
        header.setText("下拉刷新  最后更新：" + refreshTime);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("点击加载更多");
    }

    private void loadMore() {
        // Repeated taps or idle-scroll events during a load are ignored until stopLoadMore resets
        // loading.
        if (pullLoadEnable && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Position 0 is the header, so the first visible position is 0 whenever the header shows;
        // e.g. down at 50 and up at 140 give 90 > 80.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && pullRefreshEnable && listener != null
                && getFirstVisiblePosition() == 0 && e.getY() - downY > PULL_DISTANCE) {
            header.setText("正在刷新...");
            listener.onRefresh();
        }
        // Every event still reaches ListView, so scrolling works as usual.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so the last position is the footer row.
        if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
