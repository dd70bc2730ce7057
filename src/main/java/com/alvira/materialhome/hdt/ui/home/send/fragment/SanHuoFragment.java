/*
 * Collects a less-than-truckload shipment order, meaning goods, a start point, a destination, an
 * optional booking time and a truck type, then hands it to CallNextActivity. Goods come back from
 * SelectGoodsActivity (request 500), and the two points come back from MapActivity (600 and 700).
 * Each of these results, and each truck change, calls getPrice. getPrice only asks the server once
 * goods, beginTip and endTip are all set, and it keeps the reply in res. The truck row
 * (recyclerAdapter) and the ViewPager of TruckFragment pages share mCheList and the chooseCar
 * index, and each side moves the other. btn_next needs a priced reply in res before it builds the
 * OrderCommit.
 */
package com.alvira.materialhome.hdt.ui.home.send.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.bigkoo.pickerview.TimePickerView;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.CompanyBean;
import com.alvira.materialhome.hdt.bean.TruckTypeBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCarTypeListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.PriceCalculationRes;
import com.alvira.materialhome.hdt.bean.request.OrderCommit;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.map.LoactionTool;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.home.adapter.RecyclerAdapter;
import com.alvira.materialhome.hdt.ui.home.adapter.TruckViewPagerAdapter;
import com.alvira.materialhome.hdt.ui.home.send.CallNextActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapActivity;
import com.alvira.materialhome.hdt.ui.home.send.select_goods.SelectGoodsActivity;
import com.alvira.materialhome.hdt.ui.view.wheel.DatePickerDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 零散发货
 */

public class SanHuoFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.DatePickerListener {
    /**
     * API client shared by the truck-type, price and company-list requests; it is built once in
     * initRootView with a fixed base address.
     */
    private IApiModel model;
    private RecyclerView recycler_view;
    ViewPager viewPager;
    private ImageView goodIcon;
    private TextView tv_end_add, tv_end_add_detail, tv_start_add, tv_start_add_detail, tv_goods,
            tv_orderno, tv_volume, tv_pallet, tv_price;
    /**
     * Company id taken from the first company in the list fetched when the goods row is tapped; it
     * stays null until then and is passed to CallNextActivity as "cid".
     */
    private String cid;

    private String goodsIDS = "";
    /**
     * Goods string from the goods result. An empty value means nothing is chosen, which makes
     * getPrice return early and btn_next refuse. It is also sent with getCarTypeList so the truck
     * list fits the goods.
     */
    private String goods = "";
    /**
     * Truck types in server order. Index i here is page i of the ViewPager and row i of
     * recyclerAdapter. The flag field marks the selected one.
     */
    private ArrayList<TruckTypeBean> mCheList = new ArrayList<>();
    private ArrayList<TruckFragment> frameLayoutList = new ArrayList<>();
    private RecyclerAdapter recyclerAdapter;

    private Tip beginTip, endTip;//开始、目的地
    /**
     * Index into mCheList of the chosen truck. It is reset to 0 whenever the list is reloaded.
     */
    private int chooseCar = 0;

    /**
     * Last price reply. It is null until the first success and set back to null on a failed
     * request. btn_next reads total_km and total_amount from it.
     */
    private PriceCalculationRes res;


    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment_send_sanhuo, null, false);
        model = new ApiModelImpl("http://203.0.113.10:81/inc/");

        recycler_view = mRootView.findViewById(R.id.recycler_view);
        viewPager = mRootView.findViewById(R.id.viewPager);
        // Horizontal layout so the truck types sit in one sideways-scrolling row above the pager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(manager);

        tv_end_add = mRootView.findViewById(R.id.tv_end_add);
        tv_end_add_detail = mRootView.findViewById(R.id.tv_end_add_detail);
        tv_start_add = mRootView.findViewById(R.id.tv_start_add);
        tv_start_add_detail = mRootView.findViewById(R.id.tv_start_add_detail);
        tv_goods = mRootView.findViewById(R.id.tv_goods);
        tv_orderno = mRootView.findViewById(R.id.tv_orderno);
        tv_volume = mRootView.findViewById(R.id.tv_volume);
        tv_pallet = mRootView.findViewById(R.id.tv_pallet);
        tv_price = mRootView.findViewById(R.id.tv_price);
        setListener();
        // Runs once at startup with goods still empty, so the first truck list is loaded for no
        // goods and its closing getPrice returns at the goods check.
        getCar();
    }

    private void setListener() {
        mRootView.findViewById(R.id.ly_goods).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_select_addres).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_select_dest_addres).setOnClickListener(this);

        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_yy).setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the page's truck as selected; for example, with three trucks and page
                // 1 the flags become false, true, false.
                for (int i = 0; i < mCheList.size(); i++) {
                    if (i == position) {
                        mCheList.get(i).flag = true;
                    } else {
                        mCheList.get(i).flag = false;
                    }
                }
                // a swipe picks the truck as a tap does
                if (chooseCar != position) {
                    chooseCar = position;
                    getPrice();
                }

                // Redraws the row so its highlight follows the swiped page.
                recyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Loads truck types for the current goods, rebuilds the pages and the row, then prices. Each
     * call passes the current time in milliseconds as a string.
     */
    private void getCar() {
        model.getCarTypeList(Constant.myInfo.getToken(), goods, System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult response) {
                GetCarTypeListRes res = (GetCarTypeListRes) response;
                // Both lists are cleared before refilling so that page i and truck i stay the same
                // entry.
                mCheList.clear();
                frameLayoutList.clear();
                mCheList.addAll(res.getData());
                // the new list may be shorter, so the pick starts over at its first truck
                chooseCar = 0;

                // One TruckFragment per truck, each given its bean as a Serializable argument.
                for (TruckTypeBean bean : mCheList) {
                    TruckFragment fragment = new TruckFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    fragment.setArguments(bundle);
                    frameLayoutList.add(fragment);
                }
                // A new adapter is built on every load, so pages from an earlier goods choice are
                // dropped.
                TruckViewPagerAdapter adapter = new TruckViewPagerAdapter(getActivity().getSupportFragmentManager(), frameLayoutList);
                viewPager.setAdapter(adapter);
                // With at least one truck, the first is flagged and shown. With none, only a toast
                // appears, and getPrice then sends an empty truck id.
                if (mCheList != null && mCheList.size() > 0) {
                    mCheList.get(0).flag = true;
                    viewPager.setCurrentItem(0);
                } else {
                    Toast.makeText(getActivity(), "未获取到匹配的车型", Toast.LENGTH_SHORT).show();
                }
                // A tap sets chooseCar before setCurrentItem. onPageSelected then finds chooseCar
                // equal to the position and skips its own getPrice, so the explicit call below
                // sends one request. For example, tapping row 2 while on page 0 moves the page
                // once and prices once; tapping the current row fires no page change but still
                // prices.
                recyclerAdapter = new RecyclerAdapter(mCheList, new RecyclerAdapter.OnItemClicksListener() {
                    @Override
                    public void onItemClick(int position) {
                        chooseCar = position;
                        viewPager.setCurrentItem(position);
                        getPrice();
                    }
                });
                recycler_view.setAdapter(recyclerAdapter);
                // This only reaches the server if the start and destination were already picked;
                // otherwise one of the guards in getPrice returns.
                getPrice();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the previous lists and adapters stay as they were.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server for a price for the current goods, truck and route. The reply is shown in
     * tv_price and kept in res.
     */
    private void getPrice() {
        if (goods == null || goods.equals("")) {
            return;
        }
        if (beginTip == null) {
            return;
        }
        if (endTip == null) {
            return;
        }
        String truckId = "";
        if (mCheList != null && mCheList.size() > 0) {
            // chooseCar must index mCheList here; getCar resets it to 0 whenever the list is
            // replaced.
            TruckTypeBean truckTypeBean = mCheList.get(chooseCar);
            truckId = truckTypeBean.getId();
        }
        // Points are sent as "latitude,longitude"; for example, 31.2 and 121.4 give "31.2,121.4".
        String beginTipLatAndLon = beginTip.getPoint().getLatitude() + "," + beginTip.getPoint().getLongitude();
        String endTipLatAndLon = endTip.getPoint().getLatitude() + "," + endTip.getPoint().getLongitude();

        model.priceCalculation(Constant.myInfo.getId(), goods, truckId, beginTipLatAndLon, endTipLatAndLon, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult response) {
                // The reply is stored even when data is null, so btn_next still refuses because it
                // checks res.data.
                res = (PriceCalculationRes) response;
                if (res != null) {
                    if (res.data != null) {
                        tv_price.setText(res.data.getTotal_amount());
                    } else {
                        Toast.makeText(getActivity(), res.getInfo(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailed(String msg) {
                // the last price no longer matches the route, goods or truck
                res = null;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set by the time picker to the chosen time in milliseconds and sent to CallNextActivity as
     * "time".
     */
    private long yuyueTime = -1;//默认是现在

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in the order start, destination, goods, price, and the first missing one
            // shows its toast and stops.
            case R.id.btn_next:
                //输入下一步
                if (beginTip == null) {
                    Toast.makeText(getContext(), "请选择始发地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endTip == null) {
                    Toast.makeText(getContext(), "请选择目的地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (goods == null || goods.equals("")) {
                    Toast.makeText(getContext(), "请选择货物", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The OrderCommit below takes distance and amount from this reply, so no order is
                // built without one.
                if (res == null || res.data == null) {
                    Toast.makeText(getContext(), "尚未计算价格", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same lookup as getPrice, so the order carries the truck that was priced, unless
                // the pick changed while a price request was still pending.
                String chexingID = "";
                if (mCheList != null && mCheList.size() > 0) {
                    TruckTypeBean truckTypeBean = mCheList.get(chooseCar);
                    chexingID = truckTypeBean.getId();
                }
                // Locations use the same "latitude,longitude" form as the price request.
                OrderCommit bean = new OrderCommit();
                bean.goods_ids = goods;
                bean.truck_type = chexingID;
                bean.send_address = beginTip.getName();
                bean.send_address_detail = beginTip.getAddress();
                bean.send_address_loc = beginTip.getPoint().getLatitude() + "," + beginTip.getPoint().getLongitude();
                bean.dest_address = endTip.getName();
                bean.dest_address_detail = endTip.getAddress();
                bean.dest_address_loc = endTip.getPoint().getLatitude() + "," + endTip.getPoint().getLongitude();
                // call_driver_scope is filled from the priced total_km.
                bean.call_driver_scope = res.getData().getTotal_km();
                bean.total_amount = res.getData().getTotal_amount();

                Intent intent = new Intent(getActivity(), CallNextActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("time", yuyueTime);
                intent.putExtra("cid", cid);
                intent.putExtra("order_type", 0);
                // Sends the chosen truck's type name, or an empty string when there are no trucks.
                intent.putExtra("chexing", mCheList.size() > 0 ? mCheList.get(chooseCar).getTruck_type() : "");
                startActivity(intent);
                break;
            case R.id.btn_yy:
                createDateDialog();
                break;
            case R.id.ly_goods:
                // The company list is fetched first, and its first entry is both stored in cid and
                // passed to SelectGoodsActivity. An empty list shows a toast and opens nothing.
                model.getMyCompanyList(Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
                    @Override
                    public void onComplected(CallResult response) {
                        if (response != null) {
                            GetCompanyListRes res = (GetCompanyListRes) response;

                            if (res.getData() != null && res.getData().size() > 0) {
                                CompanyBean bean = res.getData().get(0);
                                cid = bean.getId();
                                Intent intent = new Intent(getActivity(), SelectGoodsActivity.class);
                                intent.putExtra("bean", bean);
                                intent.putExtra("oderType", 0);
                                startActivityForResult(intent, 500);
                            } else {
                                Toast.makeText(getActivity(), "未获取到公司信息", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.ly_select_addres:
                //地址选择(始发地)
                RxPermissions rxPermissions0 = new RxPermissions(this);
                rxPermissions0
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    if (Constant.curLocation != null && Constant.curLocation.getLatitude() > 0 && Constant.curLocation.getLongitude() > 0) {
                                        Log.e("test", "示例物流新定位3=无需重新定位");
                                        choiceStartPoint(true);
                                    } else {
                                        LoactionTool.startLocation(new LoactionTool.LocationIF() {
                                            @Override
                                            public void onLocationSuccess() {
                                                choiceStartPoint(true);
                                            }

                                            @Override
                                            public void onLocationFailed(int i) {
                                                Toast.makeText(BaseApplication.getApplication(), "定位错误：" + i, Toast.LENGTH_SHORT).show();
                                                choiceStartPoint(false);
                                            }
                                        });

                                    }
                                } else {
                                    //未获取定位权限
                                    Toast.makeText(BaseApplication.getApplication(), "未取得定位权限", Toast.LENGTH_SHORT).show();
                                    choiceStartPoint(false);
                                }
                            }
                        });
                break;
            case R.id.ly_select_dest_addres:
                //地址选择(目的地)
                RxPermissions rxPermissions1 = new RxPermissions(this);
                rxPermissions1
                        .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    if (Constant.curLocation != null && Constant.curLocation.getLatitude() > 0 && Constant.curLocation.getLongitude() > 0) {
                                        Log.e("test", "示例物流新定位3=无需重新定位");
                                        choiceEndPoint(true);
                                    } else {
                                        LoactionTool.startLocation(new LoactionTool.LocationIF() {
                                            @Override
                                            public void onLocationSuccess() {
                                                choiceEndPoint(true);
                                            }

                                            @Override
                                            public void onLocationFailed(int i) {
                                                Toast.makeText(BaseApplication.getApplication(), "定位错误：" + i, Toast.LENGTH_SHORT).show();
                                                choiceEndPoint(false);
                                            }
                                        });

                                    }
                                } else {
                                    //未获取定位权限
                                    Toast.makeText(BaseApplication.getApplication(), "未取得定位权限", Toast.LENGTH_SHORT).show();
                                    choiceEndPoint(false);
                                }
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Opens the map for the destination with type 1, request 700. A start point must already
     * exist, since it is passed along as "beginTip". The prefill is the current destination if one
     * exists, otherwise the current location when the fix succeeded, otherwise an empty Tip.
     */
    private void choiceEndPoint(boolean isGetLocationSuccess) {
        if (beginTip == null) {
            Toast.makeText(getActivity(), "请选择始发地", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent locationIntent = new Intent(getActivity(), MapActivity.class);
        locationIntent.putExtra("type", 1);
        locationIntent.putExtra("beginTip", beginTip);
        if (endTip == null) {
            Tip t = new Tip();
            if (Constant.curLocation != null && isGetLocationSuccess) {
                t.setName(Constant.curLocation.getPoiName());
                t.setAddress(Constant.curLocation.getAddress());
                t.setAdcode(Constant.curLocation.getAdCode());
                t.setPostion(new LatLonPoint(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude()));

            }

            locationIntent.putExtra("location", t);
        } else {
            locationIntent.putExtra("location", endTip);
        }
        startActivityForResult(locationIntent, 700);
    }

    /**
     * Opens the map for the start point with type 0, request 600. It has no prerequisite. It
     * prefills the existing start point, or the current location when the fix succeeded, or an
     * empty Tip.
     */
    private void choiceStartPoint(boolean isGetLocationSuccess) {
//选择地址
        Intent locationIntent = new Intent(getActivity(), MapActivity.class);
        locationIntent.putExtra("type", 0);
        if (beginTip == null) {
            Tip t = new Tip();
            if (Constant.curLocation != null && isGetLocationSuccess) {
                t.setName(Constant.curLocation.getPoiName());
                t.setAddress(Constant.curLocation.getAddress());
                t.setAdcode(Constant.curLocation.getAdCode());
                t.setPostion(new LatLonPoint(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude()));
            }

            locationIntent.putExtra("location", t);
        } else {
            locationIntent.putExtra("location", beginTip);
        }
        startActivityForResult(locationIntent, 600);
    }

    /**
     * Shows a month, day, hour and minute picker that stores the booking time in yuyueTime and
     * shows it in timeTv. The year wheel is hidden, so a time before now is moved to next year
     * only when its month is earlier than the current month.
     */
    private void createDateDialog() {
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = mRootView.findViewById(R.id.timeTv);
                SimpleDateFormat sdfM = new SimpleDateFormat("MM");
                SimpleDateFormat sdfSmall = new SimpleDateFormat("MM-dd HH:mm");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Formatting and parsing the current time drops its seconds. For example, at
                // 10:30:45 the comparison uses 10:30:00, so picking 10:30 today is not "before"
                // and is accepted.
                String timeStr = sdf.format(new Date());

                try {
                    if (date.before(sdf.parse(timeStr))) {//选择的时间早于当前时间，只有月份更小时才按明年处理
                        int nowM = Integer.parseInt(sdfM.format(new Date()));
                        int ti_m = Integer.parseInt(sdfM.format(date));

                        // For example, if it is now November, an earlier March time becomes March
                        // next year. An earlier time within November shows a toast and leaves
                        // yuyueTime unchanged.
                        if (ti_m < nowM) {
                            //说明是明年的
                            Calendar nextYear = Calendar.getInstance();
                            nextYear.setTime(date);
                            nextYear.add(Calendar.YEAR, 1);
                            long nowTime = nextYear.getTimeInMillis();
                            Date d = new Date(nowTime);
                            yuyueTime = d.getTime();
                            tv.setText(sdfSmall.format(d));
                        } else {
                            Toast.makeText(getContext(), "选择日期必须大于当前日期", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        yuyueTime = date.getTime();
                        tv.setText(sdfSmall.format(date));
                    }
                } catch (ParseException e) {
                    // A parse failure only logs, leaving yuyueTime and the label as they were.
                    e.printStackTrace();
                }
            }
        })

                .setType(new boolean[]{false, true, true, true, true, false})// 只显示月、日、时、分
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    @Override
    public void onOKClick(String y, String M, String d, String h, String m) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 500:
                //选择货物后回调
                if (data != null) {
                    if (goodIcon != null) {
                        goodIcon.setImageResource(R.drawable.ic_good_choice);
                    }
                    // countGoods must run first so getCar requests trucks for the new goods.
                    countGoods(data);
                    // getCar prices the goods once their truck list is in
                    getCar();
                }
                break;
            case 600:
                if (data != null) {
                    // The picked point comes back under "tip"; a null tip leaves the labels
                    // unchanged and skips pricing.
                    beginTip = data.getParcelableExtra("tip");
                    if (beginTip != null) {
                        tv_start_add.setText(beginTip.getName());
                        tv_start_add_detail.setText(beginTip.getAddress());
                        tv_start_add_detail.setVisibility(View.VISIBLE);

                        getPrice();
                    }
                }
                break;
            case 700:
                if (data != null) {
                    // The destination result is handled like the start result and also triggers a
                    // reprice.
                    endTip = data.getParcelableExtra("tip");
                    if (endTip != null) {
                        tv_end_add.setText(endTip.getName());
                        tv_end_add_detail.setText(endTip.getAddress());
                        tv_end_add_detail.setVisibility(View.VISIBLE);
                        getPrice();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the goods selection result into fields and labels. The volume is shown with two
     * decimals, for example 3.456 becomes "3.46", and the counts are shown as plain integers. A
     * missing int or float key reads as 0, which is the Bundle default.
     */
    private void countGoods(Intent data) {
        goods = data.getExtras().getString("goods");
        goodsIDS = data.getExtras().getString("goodsIDS");
        int zds = data.getExtras().getInt("zds");
        int hw = data.getExtras().getInt("hw");
        float tj = data.getExtras().getFloat("tj");
        int tp = data.getExtras().getInt("tp");
        tv_volume.setText(String.format("%.2f", tj));
        tv_goods.setText(hw + "");
        tv_orderno.setText(zds + "");
        tv_pallet.setText(tp + "");
    }
}
