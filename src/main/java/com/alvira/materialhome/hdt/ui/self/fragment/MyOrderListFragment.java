/*
 * Shows the signed-in user's orders for one order_state filter as a paged, pull-to-refresh list,
 * and opens a screen chosen by each order's state when a row is tapped. Every load shares page and
 * data: a header pull, refresh(), a status change, or result code 100 from a launched screen
 * resets page to 1, while a footer pull advances it. Each of these then calls getData, which tags
 * its request with the page it was sent for and drops a response that arrives after page has moved
 * on. statusReceiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.alvira.materialhome.hdt.ui.self.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetMyOrderListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapCallActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapJxzActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapYwcActivity;
import com.alvira.materialhome.hdt.ui.self.adapter.MyOrderAdapter;
import com.alvira.materialhome.hdt.ui.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private MyOrderAdapter adapter;
    private View noData;
    /**
     * Handed to MyOrderAdapter as this same list instance, so it is cleared and appended in place,
     * never reassigned, and the adapter is told after each change.
     */
    private List<MyOrderListBean> data = new ArrayList<>();
    /**
     * 1-based page of the latest request; 1 means the list is rebuilt rather than appended to.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int row = 20;
    //外来的参数
    private int order_state = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered on the host activity, so getActivity() must be non-null here; onDestroy
        // unregisters the same receiver.
        getActivity().registerReceiver(statusReceiver, intentFiltet);

        return view;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_myorderlist, null, false);
        pullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
        listView = mRootView.findViewById(R.id.listView);
        noData = mRootView.findViewById(R.id.noData);
        adapter = new MyOrderAdapter(getActivity(), data);
        listView.setAdapter(adapter);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Routes by the order_state string. "0" opens MapCallActivity with the addresses as
        // separate extras. "1" to "4" open MapJxzActivity and "5" or "6" open MapYwcActivity, both
        // with the whole bean. "7" or "9" open ReceiveOrderDetailActivity. Any other value, such
        // as "8", does nothing. The three map screens use request code 1 so that onActivityResult
        // can reload.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, which holds because no header views are added to
                // this ListView.
                MyOrderListBean bean = data.get(position);
                if ("0".equals(bean.order_state)) {
                    Intent intent = new Intent(getActivity(), MapCallActivity.class);
                    // The location extra is the send location passed through Tool.dealLatLngStr;
                    // the raw string also goes along as send_address_loc.
                    intent.putExtra("location", Tool.dealLatLngStr(bean.send_address_loc));
                    intent.putExtra("order_no", bean.order_no);
                    intent.putExtra("send_address", bean.send_address);
                    intent.putExtra("send_address_detail", bean.send_address_detail);
                    intent.putExtra("send_address_loc", bean.send_address_loc);
                    intent.putExtra("dest_address", bean.dest_address);
                    intent.putExtra("dest_address_detail", bean.dest_address_detail);
                    intent.putExtra("dest_address_loc", bean.dest_address_loc);
                    intent.putExtra("chexing", bean.truck_type);
                    startActivityForResult(intent, 1);
                } else if ("1".equals(bean.order_state) || "2".equals(bean.order_state) || "3".equals(bean.order_state) || "4".equals(bean.order_state)) {
                    Intent intent = new Intent(getActivity(), MapJxzActivity.class);
                    intent.putExtra("bean", bean);
                    startActivityForResult(intent, 1);
                } else if ("5".equals(bean.order_state) || "6".equals(bean.order_state)) {
                    Intent intent = new Intent(getActivity(), MapYwcActivity.class);
                    intent.putExtra("bean", bean);
                    startActivityForResult(intent, 1);
                } else if ("7".equals(bean.order_state) || "9".equals(bean.order_state)) {
                    Intent intent = new Intent(getActivity(), ReceiveOrderDetailActivity.class);
                    intent.putExtra("order_no", bean.order_no);
                    // Started without a result, so returning from this screen does not reload the
                    // list.
                    intent.putExtra("type", 2);
                    intent.putExtra("senderphone", Constant.myInfo.getPhone());
                    startActivity(intent);
                }
            }
        });
        // Default 0; read before the first load so the first request uses the passed filter.
        // getArguments() must be non-null.
        order_state = getArguments().getInt("order_state", 0);
        // Shows the header spinner for the first load; getData's callbacks hide it.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from a screen launched with request code 1 reloads from page 1.
        if (requestCode == 1 && resultCode == 100) {
            onHeaderRefresh(pullToRefreshView);
        }
    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }

    @Override
    protected void initEvents() {

    }


    /**
     * Switches the filter: shows the spinner, stores the new state, then reloads from page 1.
     */
    public void refresh(int order_state) {
        pullToRefreshView.onHeaderRefreshBegin();
        this.order_state = order_state;
        onHeaderRefresh(pullToRefreshView);
    }


    private void getData() {
        // Without a stored user or token, no request is sent.
        if (Constant.myInfo == null || Constant.myInfo.getToken() == null) {
            return;
        }
        ApiModelImpl apiModel = new ApiModelImpl();
        // Page at send time. The callbacks compare it with the current page, so after a header
        // pull resets page to 1, a late reply for page 3 is ignored.
        final int requested = page;
        apiModel.myOrderList(order_state, page, row, Constant.myInfo.getToken(), "" + System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult o) {
                // A page asked for before the last reset no longer belongs to the list.
                if (requested != page) return;
                // Cast relies on myOrderList reporting a GetMyOrderListRes.
                GetMyOrderListRes res = (GetMyOrderListRes) o;
                // Page 1 replaces the rows and later pages append. A pull-down clears the old 20
                // rows before adding the new ones, while a footer pull to page 2 appends its rows
                // behind them.
                if (page == 1) {
                    data.clear();
                }
                data.addAll(res.data);
                // noData depends on the whole list, so a later page returning zero rows keeps it
                // hidden.
                if (data.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

                // Both spinners are closed whichever gesture started the load.
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailed(String msg) {
                // the failed page is asked for again on the next pull
                if (requested == page && page > 1) page--;
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before loading; if that load fails, onFailed steps back, so a failed move from
        // page 2 to 3 leaves page at 2 and the next pull asks for 3 again.
        page++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarting at 1 also makes any still-pending reply for a higher page fail the requested
        // check.
        page = 1;
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onStatusChange(String order_no, int order_state) {
        super.onStatusChange(order_no, order_state);
        page = 1;
        getData();

    }

}
