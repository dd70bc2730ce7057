/*
 * List counterpart of the same technique: it reports the combined height of all its rows instead
 * of the height its parent offers.
 */
package com.alvira.materialhome.hdt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 解决ScrollView和ListView冲突的ListView
 *
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width spec passes through unchanged; only the height becomes an AT_MOST bound of
        // 536870911, so the list measures all of its rows together rather than stopping at the
        // visible area.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
