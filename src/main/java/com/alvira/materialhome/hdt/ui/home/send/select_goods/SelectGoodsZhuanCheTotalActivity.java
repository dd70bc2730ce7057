/*
 * Lists special-vehicle goods categories for one company, loaded page by page with
 * pull-to-refresh, and hands the goods the user then picks back to the caller. The company arrives
 * as the serializable "bean" extra. getData requests page number page, of size row, for the
 * company's cpcode and appends the results to data, which the adapter shows. A header refresh or a
 * status change resets to page 1 on an emptied list, while a footer refresh moves to the next
 * page. Tapping a category opens SelectGoodsActivity for that memo, and any returned result is
 * passed straight back as this screen's result.
 */
package com.alvira.materialhome.hdt.ui.home.send.select_goods;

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
import com.alvira.materialhome.hdt.bean.CompanyBean;
import com.alvira.materialhome.hdt.bean.GoodZCTotalBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsZCListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.MyGoodZCAdapter;
import com.alvira.materialhome.hdt.ui.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专车类型的物品界面
 */

public class SelectGoodsZhuanCheTotalActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<GoodZCTotalBean> data = new ArrayList<>();

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private MyGoodZCAdapter adapter;

    /**
     * The page counter starts at 1; row is the page size sent with every request.
     */
    private int page = 1;
    private int row = 20;
    private int order_state = 3;

    private CompanyBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_goods_zc_total_activity);
        init();
        // Shows the header refresh indicator for the first load; the response callback closes both
        // the header and footer indicators.
        pullToRefreshView.onHeaderRefreshBegin();
        getData();
        // The receiver is unregistered in onDestroy, so this registration and that call must stay
        // paired.
        registerReceiver(statusReceiver, intentFiltet);
    }

    public void init() {
        // bean must be present, since getData reads its cpcode on every request.
        bean = (CompanyBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.titleTv)).setText("选择分类");
        pullToRefreshView = findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);

        listView = findViewById(R.id.listView);
        adapter = new MyGoodZCAdapter(this, data);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SelectGoodsZhuanCheTotalActivity.this, SelectGoodsActivity.class);
                // The tapped row's memo and the same company bean go to the goods screen, with
                // oderType fixed at 1.
                intent.putExtra("oderType", 1);
                intent.putExtra("memo", data.get(position).memo);
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 1);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result from the goods screen, whatever the request code, is relayed with
        // RESULT_OK and this screen closes, so the selection reaches whoever started this one.
        if (data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page is appended to data when it arrives. A failed request steps the counter
        // back.
        page++;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing before the request keeps the appended page 1 from following stale rows.
        data.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    public void getData() {
        ApiModelImpl model = new ApiModelImpl();
        model.getGoodsListByZC(
                Constant.myInfo.getToken(),
                bean.getCpcode(),
                page,
                row,
                System.currentTimeMillis() + "",
                new ApiListener() {
                    @Override
                    public void onComplected(CallResult result) {
                        GetGoodsZCListRes res = (GetGoodsZCListRes) result;
                        data.addAll(res.data);
                        adapter.notifyDataSetChanged();
                        pullToRefreshView.onHeaderRefreshComplete();
                        // Both indicators are closed because the same callback serves header and
                        // footer loads.
                        pullToRefreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void onFailed(String message) {
                        // the failed page is asked for again on the next pull
                        if (page > 1) page--;
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    @Override
    public void onStatusChange(String order_no, int order_state) {
        super.onStatusChange(order_no, order_state);
        // Same reset as a header refresh: an order status change reloads from page 1.
        data.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }
}
