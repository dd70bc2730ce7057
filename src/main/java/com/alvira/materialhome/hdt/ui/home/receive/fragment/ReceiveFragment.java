/*
 * Lists the orders the current user is receiving, one page of 20 at a time, in a pull-to-refresh
 * list. A header pull clears the rows and reloads page 1, and a footer pull moves to the next page
 * and appends it. getData remembers which page it asked for, so a reply that arrives after a reset
 * is ignored. The list also resets when the status receiver reports a change and when the detail
 * screen returns result code 100. The receiver is registered in onCreateView and unregistered in
 * onDestroy, so those two calls must stay paired.
 */
package com.alvira.materialhome.hdt.ui.home.receive.fragment;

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
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.self.adapter.MyOrderAdapter;
import com.alvira.materialhome.hdt.ui.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ReceiveFragment extends BaseFragment implements PullToRefreshView
		.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Shared with the adapter: getData appends to it and onHeaderRefresh clears it, so it is
	 * emptied and refilled in place rather than replaced.
	 */
	private List<MyOrderListBean> data = new ArrayList<>();
	private MyOrderAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	/**
	 * Page numbers start at 1, and row is the page size sent with each request.
	 */
	private int page = 1;
	private int row = 20;
	private View noData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		getActivity().registerReceiver(this.statusReceiver, this.intentFiltet); //注册广播
		return rootView;
	}

	@Override
	protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragmet_myreceivelist, null, false);

		pullToRefreshView = mRootView.findViewById(R.id.pullToRefreshView);
		listView = mRootView.findViewById(R.id.listView);
		noData = mRootView.findViewById(R.id.noData);
		adapter = new MyOrderAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ReceiveOrderDetailActivity.class);
				// The position indexes data directly, which works because this list gets no header
				// views.
				intent.putExtra("order_no", data.get(position).order_no);
				if (data.get(position).sender != null) {
					intent.putExtra("senderphone", data.get(position).sender.phone);
				}
				// Request code 1 is checked in onActivityResult, which refreshes only when the
				// result code is 100.
				startActivityForResult(intent, 1);
			}
		});
		// Shows the header spinner for the first load, which goes straight to getData with page
		// still at 1.
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void refresh() {
		pullToRefreshView.onHeaderRefreshBegin();
		// Goes through onHeaderRefresh so the clear and page reset happen before the request.
		onHeaderRefresh(pullToRefreshView);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData(boolean isSavedInstanceStateNull) {

	}

	public void getData() {
		// Example: page 3 is in flight and the user pulls the header, so page becomes 1; the
		// page-3 reply then finds 3 != 1 and is dropped.
		final int requested = page;
		new ApiModelImpl().myReceivingList(0, page, row, Constant.myInfo.getToken(),
				System.currentTimeMillis() + "", new ApiListener() {
			@Override
			public void onComplected(CallResult result) {
				// A page asked for before the last reset no longer belongs to the list.
				if (requested != page) return;
				GetMyOrderListRes res = (GetMyOrderListRes) result;
				// Appends; for page 1 the list was already cleared by onHeaderRefresh.
				data.addAll(res.data);
				if (data.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}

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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 100) {
			refresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(this.statusReceiver); //注销广播
	}

	@Override
	public void onStatusChange(String order_no, int order_state) {
		super.onStatusChange(order_no, order_state);
		//状态更变刷新
		refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page advances before the request and is rolled back in onFailed if the call fails.
		page++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing before the request removes stale rows at once, and resetting page makes any
		// reply still in flight fail the requested check.
		data.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		getData();
	}
}
