/*
 * Base fragment whose onCreateView runs three subclass hooks in a fixed order. initRootView must
 * set mRootView, because that is what gets returned. Then initEvents runs, and then initData,
 * which is told whether this is a fresh creation. After that it creates the order-status receiver
 * and filter that subclasses register. onStatusChange ignores updates unless it is overridden.
 */
package com.alvira.materialhome.hdt.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.push.OrderStatusReceiver;
import com.alvira.materialhome.hdt.common.push.StatusIF;

public abstract class BaseFragment extends Fragment implements StatusIF{
    protected final String TAG = "test";
    protected View mRootView;
    public OrderStatusReceiver statusReceiver;
    public IntentFilter intentFiltet;

    protected abstract void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化事件
     */
    protected abstract void initEvents();

    protected abstract void initData(boolean isSavedInstanceStateNull);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initRootView(inflater, container, savedInstanceState);
        initEvents();
        // The argument is true when there is no saved state, meaning a first creation rather than
        // a restore.
        initData((savedInstanceState == null));
        // The receiver is created after initData, so statusReceiver is still null during the
        // hooks. It is recreated on every onCreateView.
        statusReceiver=new OrderStatusReceiver(this);
        intentFiltet=new IntentFilter();
        intentFiltet.addAction(Constant.MESSAGE_RECEIVED_ACTION_OTHER);
        return mRootView;
    }

    @Override
    public void onStatusChange(String order_no, int order_state) {

    }
}
