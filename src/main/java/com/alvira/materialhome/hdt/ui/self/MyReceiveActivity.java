/*
 * Shows a paged list of the user's receiving orders, fetched from the API twenty rows at a time
 * into one list that the adapter reads directly. A header pull clears the list and reloads page
 * one, and a footer pull appends the next page. Both paths close the refresh indicators whether
 * the request completes or fails. Returning from the detail screen with result code 100, or a
 * status change passed in from the base class, also triggers a full reload. All requests share one
 * page counter, so a reply is kept only if the page it asked for is still current.
 */
package com.alvira.materialhome.hdt.ui.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetMyOrderListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.MyReceiveListAdapter;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyReceiveActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private MyReceiveListAdapter adapter;

    /**
     * Backing list handed by reference to the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<MyOrderListBean> data = new ArrayList<>();

    /**
     * One-based number of the last page requested; row is the page size sent with each request.
     */
    private int page = 1;
    private int row = 20;

    /**
     * Fixed order state filter passed unchanged to every list request.
     */
    private int order_state = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreceivelist);
        init();
        // Starts the header indicator and loads page one directly; the receiver registered next is
        // unregistered in onDestroy.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
        registerReceiver(statusReceiver,intentFiltet);
    }

    public void init() {
        ((TextView) findViewById(R.id.titleTv)).setText("收货记录");
        pullToRefreshView = findViewById(R.id.pullToRefreshView);
        listView = findViewById(R.id.listView);
        adapter = new MyReceiveListAdapter(this,data);
        listView.setAdapter(adapter);

        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyReceiveActivity.this, ReceiveOrderDetailActivity.class);
                // The click position indexes the backing list, so it must match what the adapter
                // currently shows.
                intent.putExtra("order_no", data.get(position).order_no);
                // The sender phone is passed only when a sender is present, so the detail screen
                // gets no phone extra otherwise.
                if(data.get(position).sender != null){
                    intent.putExtra("senderphone", data.get(position).sender.phone);
                }
                // Request code 1 is the value onActivityResult checks before deciding to reload.
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 causes a reload; here data is the returned Intent, not the list
        // field.
        if(requestCode == 1 && resultCode == 100){
            onHeaderRefresh(pullToRefreshView);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances before fetching, and onFailed steps back so a failed page is requested again.
        page++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing and notifying first empties the view at once, and resetting page to 1 makes any
        // reply for an older page be discarded.
        data.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    /**
     * 收货记录
     */
    public void getData(){
        ApiModelImpl api= new ApiModelImpl();
        // Example: with page 3 in flight, a header pull sets page to 1, so the page-3 reply sees 3
        // != 1 and adds nothing.
        final int requested = page;
        api.myReceivingList(order_state,page,row, Constant.myInfo.getToken(), ""+ System.currentTimeMillis(), new ApiListener() {
            @Override
            public void onComplected(CallResult response) {
                // A page asked for before the last reset no longer belongs to the list.
                if (requested != page) return;
                GetMyOrderListRes res = (GetMyOrderListRes)response;
                data.addAll(res.data);
                adapter.notifyDataSetChanged();
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }

            // Example: a footer pull moves page from 1 to 2; if that fails, page returns to 1 and
            // the next footer pull asks for 2 again, while a failed page 1 leaves page at 1.
            @Override
            public void onFailed(String error) {
                // the failed page is asked for again on the next pull
                if (requested == page && page > 1) page--;
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStatusChange(String order_no, int order_state) {
        super.onStatusChange(order_no, order_state);
        // Same reset as onHeaderRefresh, done after the base class has handled the change.
        data.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }
}
