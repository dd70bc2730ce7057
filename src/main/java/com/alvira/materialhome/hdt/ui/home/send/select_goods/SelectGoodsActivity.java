/*
 * Shows a pageable, horizontally scrollable list of goods for one company and returns the ticked
 * ones to the calling screen as totals. onCreate reads the company, order type and memo from the
 * Intent, creates the presenter and starts onRefresh. The presenter answers each page through
 * showDataList, which appends to mData and rebuilds checkList from the items' flags. The row
 * checkboxes keep checkList in step between pages. Tapping rightView passes checkList to
 * countGoods, which puts the totals in the result Intent and finishes.
 */
package com.alvira.materialhome.hdt.ui.home.send.select_goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.CompanyBean;
import com.alvira.materialhome.hdt.bean.GoodBean;
import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.view.pulll_listview.XListView;
import com.alvira.materialhome.hdt.ui.view.scrollview.CHScrollView;
import com.alvira.materialhome.hdt.ui.view.scrollview.HCScrollActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as both the list's refresh/load-more listener and the View half of SelectGoodsContract, so
 * presenter results and scroll events all land on this one object.
 */
public class SelectGoodsActivity extends HCScrollActivity implements XListView.IXListViewListener, SelectGoodsContract.View {

    private MyAdapter mAdapter;
    /**
     * One-based page number of the last page requested; onRefresh resets it to 1 and onLoadMore
     * increments it before asking.
     */
    private int mIndex = 1;
    private XListView mListView = null;
    /**
     * Every loaded row in page order; the adapter reads it directly, so changes must be followed
     * by notifyDataSetChanged.
     */
    private ArrayList<GoodBean> mData = new ArrayList<>();
    /**
     * Goods currently ticked, in the order they were ticked or loaded; this is what countGoods
     * totals.
     */
    private ArrayList<GoodBean> checkList = new ArrayList<>();
    private Handler mHandler = null;

    /**
     * Order type from the Intent; 1 turns on the memo, the default ticking of loaded goods and the
     * two extra columns (tv_cx, tv_cfbl).
     */
    private int oderType = 0;
    private String memo = "";
    /**
     * When true, showDataList marks every newly loaded item as ticked before adding it.
     */
    private boolean isDefaultCheck = false;

    SelectGoodsContract.Presenter mPresenter;

    CompanyBean companyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_goods_activity);
        ((TextView)findViewById(R.id.titleTv)).setText("选择货物");
        findViewById(R.id.rightView).setOnClickListener(this);
        findViewById(R.id.rightView).setVisibility(View.VISIBLE);
        companyBean = (CompanyBean)getIntent().getSerializableExtra("bean");
        oderType = getIntent().getIntExtra("oderType", 0);
        // Only type 1 reads the memo; for other types it stays "" when sent to the presenter.
        if(oderType == 1) {
            memo = getIntent().getStringExtra("memo");
            isDefaultCheck = true;
        }
        // onRefresh at the end of this method calls mPresenter, which only setPresenter assigns,
        // so this constructor has to hand the presenter back through setPresenter.
        new SelectGoodsPresenter(this);
        mHandler = new Handler();

        if(oderType == 1) {
            findViewById(R.id.tv_cx).setVisibility(View.VISIBLE);
            findViewById(R.id.cx_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_cfbl).setVisibility(View.VISIBLE);
            findViewById(R.id.cfbl_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_cx).setVisibility(View.GONE);
            findViewById(R.id.cx_line).setVisibility(View.GONE);
            findViewById(R.id.tv_cfbl).setVisibility(View.GONE);
            findViewById(R.id.cfbl_line).setVisibility(View.GONE);
        }

        CHScrollView headScrollView = findViewById(R.id.item_scroll_title);//表头部分的水平滚动条
        // The header's scroll view joins the inherited mHScrollViews collection, the same one each
        // row's scroll view is handed to through addHViews in getView.
        mHScrollViews.add(headScrollView);
        //生成ListView
        mListView = findViewById(R.id.lsv_main);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(getTime());
        // The adapter must be attached before onRefresh, which calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        onRefresh();
    }

    /**
     * Empty or null selection returns without setting a result or finishing. Non-numeric piece,
     * volume or pallet text throws, and onClick says so, leaving the screen open.
     */
    private void countGoods(ArrayList<GoodBean> dataItems) {
        Float ve = 0.0f;

        if (dataItems == null || dataItems.size() <= 0)
            return;
        int zds = 0;
        int hw = 0;
        int tp = 0;
        String orderIDS = "", goodsIDS = "";

        for (GoodBean oi : dataItems) {
            zds += 1;
            // Piece, volume and both pallet fields are text; Integer.valueOf/Float.valueOf throw
            // on anything non-numeric, and onClick catches that.
            hw += Integer.valueOf(oi.getPiece());
             ve += Float.valueOf(oi.getVolume());
             // 托盘
              tp += Integer.valueOf(oi.getPallet_m()) + Integer.valueOf(oi.getPallet_t());
            // Every order ID gets a leading comma, while goods IDs are joined without one: for
            // items with order IDs A and B and goods IDs 1 and 2, orderIDS is ",A,B" and goodsIDS
            // is "1,2".
            orderIDS += "," + oi.getMain_order_id();
            if (zds == 1) {
                goodsIDS = oi.getId();
            } else {
                goodsIDS += "," + oi.getId();
            }
        }
        Intent data = new Intent();
        data.putExtra("zds", zds);
        data.putExtra("hw", hw);
        data.putExtra("tj", ve);
        data.putExtra("tp", tp);
        // The key names are swapped from the variable names: "goodsIDS" carries the order IDs and
        // "goods" carries the goods IDs.
        data.putExtra("goodsIDS", orderIDS);
        data.putExtra("goods", goodsIDS);
        // The whole selection list also goes back as a Serializable extra.
        data.putExtra("beans", dataItems);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request empties the visible list right away, so the
        // first page replaces it rather than being appended.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mIndex = 1;
        // Always asks for page 1 with a page size of 20; showDataList appends whatever comes back.
        mPresenter.getGoodsList(Constant.myInfo.getToken(), oderType, memo, companyBean.getCpcode() , 1, 20);
    }

    @Override
    public void onLoadMore() {
        mIndex++;
        mPresenter.getGoodsList(Constant.myInfo.getToken(), oderType, memo, companyBean.getCpcode() , mIndex, 20);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicator, whichever request has just
     * finished, and stamps the current time.
     */
    private void onLoad() {
        hideProgress();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    @Override
    public void showDataList(GetGoodsListRes getGoodsListRes) {
        // A null response or null data list changes nothing, including the refresh indicators.
        if(getGoodsListRes != null && getGoodsListRes.getData() != null) {
            for(int i = 0; i < getGoodsListRes.getData().size(); i++) {
                // New items take the default tick; in type 1 every freshly loaded page arrives
                // ticked.
                getGoodsListRes.getData().get(i).setFlag(isDefaultCheck);
            }
            mData.addAll(getGoodsListRes.getData());

            // keep only the checked items in the selection
            checkList.clear();
            for (GoodBean bean : mData) {
                if (bean.isFlag()) {
                    checkList.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
            onLoad();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightView) {
            try {
                Log.e("test", "点击");
                // Any exception from countGoods, such as a number-format failure, is turned into a
                // short Snackbar message instead of closing the screen.
                countGoods(checkList);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage("货物数据有误");
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        Snackbar.make(mListView, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void setPresenter(SelectGoodsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    class MyAdapter extends BaseAdapter {
        private Context context;

        MyAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final GoodBean item = mData.get(position);
            ViewHolder holder ;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.select_goods_item_listview, null);
                // Each new row's scroll view is handed to addHViews together with the list.
                addHViews(convertView.findViewById(R.id.item_scroll), mListView);
                holder.ly_tem = convertView.findViewById(R.id.ly_item);
                holder.cb_check = convertView.findViewById(R.id.cb_check);
                holder.item_title = convertView.findViewById(R.id.item_title);
                holder.item_data1 = convertView.findViewById(R.id.item_data1);
                holder.item_data2 = convertView.findViewById(R.id.item_data2);
                holder.item_data3 = convertView.findViewById(R.id.item_data3);
                holder.item_data4 = convertView.findViewById(R.id.item_data4);
                holder.item_data5 = convertView.findViewById(R.id.item_data5);
                holder.item_data6 = convertView.findViewById(R.id.item_data6);
                holder.item_data7 = convertView.findViewById(R.id.item_data7);
                holder.item_data8 = convertView.findViewById(R.id.item_data8);
                holder.item_data_cx = convertView.findViewById(R.id.item_data_cx);
                holder.item_data_cx_line = convertView.findViewById(R.id.item_data_cx_line);
                holder.item_data_cfbl = convertView.findViewById(R.id.item_data_cfbl);
                holder.item_data_cfbl_line = convertView.findViewById(R.id.item_data_cfbl_line);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item_title.setTag(position);

            holder.cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        item.setFlag(true);
                        checkList.add(item);
                    } else {
                        item.setFlag(false);
                        checkList.remove(item);
                    }
                }
            });

            // Order IDs longer than 8 characters are split so the last 8 sit on their own line;
            // for "ABCDEFGHIJ" the title becomes "AB" then "CDEFGHIJ".
            String data = item.getMain_order_id().toUpperCase();
            if (data != null && data.length() > 8)
                data = data.substring(0, data.length() - 8) + "\n" + data.substring(data.length() - 8, data.length());

            holder.item_title.setText(data);
            // Row columns follow the same order-type rule as the header in onCreate; only type 1
            // fills the ratio column.
            if(oderType == 1) {
                holder.item_data_cx.setVisibility(View.VISIBLE);
                holder.item_data_cx_line.setVisibility(View.VISIBLE);
                holder.item_data_cfbl.setVisibility(View.VISIBLE);
                holder.item_data_cfbl_line.setVisibility(View.VISIBLE);
                holder.item_data_cfbl.setText(item.getRatio());
            } else {
                holder.item_data_cx.setVisibility(View.GONE);
                holder.item_data_cx_line.setVisibility(View.GONE);
                holder.item_data_cfbl.setVisibility(View.GONE);
                holder.item_data_cfbl_line.setVisibility(View.GONE);
            }

            // Restores the tick from the item's flag; setChecked does not trigger the
            // OnClickListener above, so checkList is not touched here.
            holder.cb_check.setChecked(item.isFlag());
            holder.item_data1.setText(item.getCompany_code().toUpperCase());
            holder.item_data2.setText(item.getPoint());
            holder.item_data3.setText(item.getPiece());
            holder.item_data4.setText(item.getWeight());
            holder.item_data5.setText(item.getVolume());

            holder.item_data6.setText(item.getPallet_t()); // 托盘
            holder.item_data7.setText(item.getPallet_m());

            // Every row shows the single company passed in through the Intent.
            holder.item_data8.setText(companyBean.getCpname());
            return convertView;
        }

        class ViewHolder {
            public LinearLayout ly_tem;
            public CheckBox cb_check;
            public TextView item_title;
            public TextView item_data1;
            public TextView item_data2;
            public TextView item_data3;
            public TextView item_data4;
            public TextView item_data5;
            public TextView item_data6;
            public TextView item_data7;
            public TextView item_data8;
            public TextView item_data_cx;
            public TextView item_data_cx_line;
            public TextView item_data_cfbl;
            public TextView item_data_cfbl_line;
        }
    }
}
