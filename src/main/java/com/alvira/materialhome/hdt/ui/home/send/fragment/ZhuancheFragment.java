/*
 * Collects a dedicated-vehicle shipment request: goods, a start point, a destination and an
 * optional appointment time. At creation it loads all truck types into a list. The goods picker
 * (request 500) and the map picker for the start (600) and the destination (700) return through
 * onActivityResult, which updates shared state and calls getPrice after each successful result.
 * getPrice sends a request only once goods, start and destination are all set. The destination
 * picker refuses to open before a start is chosen. The next button checks that state, including a
 * price on every good, and forwards it to the next activity.
 */
package com.alvira.materialhome.hdt.ui.home.send.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import com.alvira.materialhome.hdt.bean.GoodBean;
import com.alvira.materialhome.hdt.bean.TruckTypeBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCarTypeListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.PriceCalculationRes;
import com.alvira.materialhome.hdt.bean.request.OrderCommit;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.map.LoactionTool;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.home.adapter.TruckListViewAdapter;
import com.alvira.materialhome.hdt.ui.home.send.CallNextActivity;
import com.alvira.materialhome.hdt.ui.home.send.MapActivity;
import com.alvira.materialhome.hdt.ui.home.send.select_goods.SelectGoodsZhuanCheTotalActivity;
import com.alvira.materialhome.hdt.ui.view.MyListView;
import com.alvira.materialhome.hdt.ui.view.wheel.DatePickerDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ZhuancheFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.DatePickerListener {

    TruckListViewAdapter adapter;
    MyListView listview;
    /**
     * Backing list for the adapter, changed in place so the adapter's reference stays valid. It
     * first holds every truck type from the server, then is rebuilt from the selected goods' truck
     * info.
     */
    private ArrayList<TruckTypeBean> mCheList = new ArrayList<>();
    private IApiModel model;
    private ImageView goodIcon;
    private TextView tv_orderno, tv_volume, tv_pallet, tv_goods, tv_end_add, tv_start_add, tv_end_add_detail, tv_start_add_detail, tv_price;

    /**
     * Selected goods, replaced as a whole by countGoods. Each good's priceBean is cleared and
     * refilled by getPrice.
     */
    private ArrayList<GoodBean> beans = new ArrayList<>();
    /**
     * Start and destination picked in MapActivity; both stay null until a result carries a "tip"
     * extra.
     */
    private Tip beginTip, endTip;
    /**
     * Id of the first company returned by the company list, stored when the goods picker opens and
     * passed on as "cid".
     */
    private String cid;
    /**
     * Index into mCheList read when the next button is pressed.
     */
    private int chooseCar = 0;
    /**
     * Appointment time in epoch milliseconds; -1 means no time has been picked, and that value is
     * forwarded as "time".
     */
    private long yuyueTime = -1;


    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment_send_zhuanche, null, false);
        // API model built against a fixed base URL; every request in this fragment goes through
        // it.
        model = new ApiModelImpl("http://203.0.113.1:81/inc/");
        listview = mRootView.findViewById(R.id.listview);
        adapter = new TruckListViewAdapter(getActivity(), mCheList);
        listview.setAdapter(adapter);
        NestedScrollView top = mRootView.findViewById(R.id.top_view);
        top.smoothScrollTo(0, 20);
        // Keeps the list inside the nested scroll view from taking focus.
        listview.setFocusable(false);

        tv_orderno = mRootView.findViewById(R.id.tv_orderno);
        tv_volume = mRootView.findViewById(R.id.tv_volume);
        tv_pallet = mRootView.findViewById(R.id.tv_pallet);
        tv_goods = mRootView.findViewById(R.id.tv_goods);
        tv_end_add = mRootView.findViewById(R.id.tv_end_add);
        tv_end_add_detail = mRootView.findViewById(R.id.tv_end_add_detail);
        tv_start_add = mRootView.findViewById(R.id.tv_start_add);
        tv_start_add_detail = mRootView.findViewById(R.id.tv_start_add_detail);
        tv_price = mRootView.findViewById(R.id.tv_price);

        setListener();
        // Starts the truck-type request; the list stays empty until it answers.
        getAllCar();
    }

    private void setListener() {
        mRootView.findViewById(R.id.ly_goods).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_select_addres).setOnClickListener(this);
        mRootView.findViewById(R.id.ly_select_dest_addres).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_yy).setOnClickListener(this);
    }


    @Override
    protected void initEvents() {

    }


    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }

    /**
     * Sends the token, an empty string and the current time in milliseconds as text. On success
     * the list contents are swapped in place and the adapter is notified. Failures are ignored,
     * leaving the list as it was.
     */
    private void getAllCar() {
        model.getCarTypeList(Constant.myInfo.getToken(), "", System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult bean) {
                GetCarTypeListRes res = (GetCarTypeListRes) bean;
                mCheList.clear();
                mCheList.addAll(res.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });

    }

    /**
     * Returns without a request unless goods, start and destination are all present. It runs after
     * each of the three selections, so only the call that completes the set sends a request.
     * Points are sent as "latitude,longitude": latitude 31.2 and longitude 121.5 give
     * "31.2,121.5".
     */
    private void getPrice() {
        if (beans == null || beans.size() == 0) {
            return;
        }
        if (beginTip == null) {
            return;
        }
        if (endTip == null) {
            return;
        }
        String send = beginTip.getPoint().getLatitude() + "," + beginTip.getPoint().getLongitude();
        String dest = endTip.getPoint().getLatitude() + "," + endTip.getPoint().getLongitude();
        // Every quote is cleared before the request. A quote for an earlier selection therefore
        // cannot satisfy the next-button check while the new request is pending or after it fails.
        for (GoodBean bean : beans) {
            bean.priceBean = null;
        }
        // The quote uses only the first good's id and its truck id. The single result is then
        // copied to every good.
        GoodBean gb = beans.get(0);
        model.priceCalculation(Constant.myInfo.getId(), gb.getId(), gb.getTruck_info().getId(), send, dest, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                PriceCalculationRes bean = (PriceCalculationRes) result;
                if (bean != null && bean.data != null) {
                    for (GoodBean bean1 : beans) {
                        bean1.priceBean = bean.data;
                    }
                    tv_price.setText(bean.data.getTotal_amount() + "");
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_goods:
                // Fetches the user's companies and uses the first one. An empty or missing list
                // shows a toast and the goods picker stays closed. Failure messages from the API
                // are toasted as they come.
                model.getMyCompanyList(Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
                    @Override
                    public void onComplected(CallResult result) {
                        if (result == null) {
                            return;
                        }
                        GetCompanyListRes bean = (GetCompanyListRes) result;
                        if (bean.getData() == null || bean.getData().size() <= 0) {
                            Toast.makeText(getActivity(), "未获取到公司信息", Toast.LENGTH_SHORT).show();
                        } else {
                            CompanyBean companyBean = bean.getData().get(0);
                            cid = companyBean.getId();
                            Intent intent = new Intent(getActivity(), SelectGoodsZhuanCheTotalActivity.class);
                            intent.putExtra("bean", companyBean);
                            startActivityForResult(intent, 500);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.ly_select_addres:
                // RxPermissions emits true only when every requested permission is granted. The
                // map picker then opens either with or without the current location as its seed.
                RxPermissions test = new RxPermissions(this);
                test.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {
                            // A cached location counts as usable only when both coordinates are
                            // above zero. Otherwise a new fix is started, and on failure the
                            // picker still opens, just without the current location.
                            if (Constant.curLocation == null || Constant.curLocation.getLatitude() <= 0 || Constant.curLocation.getLongitude() <= 0) {
                                LoactionTool.startLocation(new LoactionTool.LocationIF() {
                                    @Override
                                    public void onLocationSuccess() {
                                        choiceStartPoint(true);
                                    }

                                    @Override
                                    public void onLocationFailed(int errorCode) {
                                        Toast.makeText(BaseApplication.getApplication(), "定位错误：" + errorCode, Toast.LENGTH_SHORT).show();
                                        choiceStartPoint(false);
                                    }
                                });
                            } else {
                                Log.e("test", "示例物流新定位3=无需重新定位");
                                choiceStartPoint(true);
                            }
                        } else {
                            Toast.makeText(BaseApplication.getApplication(), "未取得定位权限", Toast.LENGTH_SHORT).show();
                            choiceStartPoint(false);
                        }
                    }
                });
                break;
            // Same permission and location sequence as the start point, but ending in the
            // destination picker. That picker itself refuses to open until a start exists.
            case R.id.ly_select_dest_addres:
                RxPermissions test1 = new RxPermissions(this);
                test1.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {

                            if (Constant.curLocation == null || Constant.curLocation.getLatitude() <= 0 || Constant.curLocation.getLongitude() <= 0) {
                                LoactionTool.startLocation(new LoactionTool.LocationIF() {
                                    @Override
                                    public void onLocationSuccess() {
                                        choiceEndPoint(true);
                                    }

                                    @Override
                                    public void onLocationFailed(int errorCode) {
                                        Toast.makeText(BaseApplication.getApplication(), "定位错误：" + errorCode, Toast.LENGTH_SHORT).show();
                                        choiceEndPoint(false);
                                    }
                                });
                            } else {
                                Log.e("test", "示例物流新定位3=无需重新定位");
                                choiceEndPoint(true);
                            }
                        } else {
                            Toast.makeText(BaseApplication.getApplication(), "未取得定位权限", Toast.LENGTH_SHORT).show();
                            choiceEndPoint(false);
                        }
                    }
                });
                break;
            case R.id.btn_yy:
                createDateDialog();
                break;
            // Checks start, destination, goods and then each good's quote in that order. It stops
            // at the first missing item with a toast.
            case R.id.btn_next:
                if (beginTip == null) {
                    Toast.makeText(getContext(), "请选择始发地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (endTip == null) {
                    Toast.makeText(getContext(), "请选择目的地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (beans == null || beans.size() == 0) {
                    Toast.makeText(getContext(), "请选择货物", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (GoodBean bean : beans) {
                    if (bean.priceBean == null) {
                        Toast.makeText(getContext(), "尚未计算价格", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                final String cvalue = (mCheList == null || mCheList.size() <= 0) ? null : mCheList.get(chooseCar).getId();


                // The order carries names, detailed addresses and "latitude,longitude" strings for
                // both ends.
                OrderCommit bean = new OrderCommit();
                bean.send_address = beginTip.getName();
                bean.send_address_detail = beginTip.getAddress();
                bean.send_address_loc = beginTip.getPoint().getLatitude() + "," + beginTip.getPoint().getLongitude() + "";

                bean.dest_address = endTip.getName();
                bean.dest_address_detail = endTip.getAddress();
                bean.dest_address_loc = endTip.getPoint().getLatitude() + "," + endTip.getPoint().getLongitude() + "";
                Intent intent = new Intent(getActivity(), CallNextActivity.class);
                intent.putExtra("bean", bean);
                // Order type 1 and the appointment time go along with the goods list and the
                // company id; the time is -1 when none was picked.
                intent.putExtra("time", yuyueTime);
                intent.putExtra("cid", cid);
                intent.putExtra("beans", beans);
                intent.putExtra("order_type", 1);
                // The total comes from the first good's quote text, which every good shares. A
                // non-numeric amount throws NumberFormatException.
                intent.putExtra("total_price", Double.parseDouble(beans.get(0).priceBean.getTotal_amount()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a wheel picker for month, day, hour and minute, with no year or seconds. The choice
     * is stored in yuyueTime and shown in the time text view.
     */
    private void createDateDialog() {
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                TextView timeTv = mRootView.findViewById(R.id.timeTv);
                SimpleDateFormat format = new SimpleDateFormat("MM");
                SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                // Formatting and parsing the current time drops its seconds. A pick in the current
                // minute therefore does not count as being in the past.
                String nowStr = format2.format(new Date());
                try {
                    // A past pick whose month is earlier than the current month is moved one year
                    // ahead. With the current month 11, picking month 2 stores month 2 of the next
                    // year. A past pick in the current or a later month only shows a toast and
                    // leaves yuyueTime unchanged.
                    if (date.before(format2.parse(nowStr))) {
                        int m = Integer.parseInt(format.format(new Date()));
                        if (Integer.parseInt(format.format(date)) < m) {
                            // the picker shows no year, so an earlier month means next year
                            Calendar nextYear = Calendar.getInstance();
                            nextYear.setTime(date);
                            nextYear.add(Calendar.YEAR, 1);
                            long millisTime = nextYear.getTimeInMillis();
                            Date date2 = new Date(millisTime);
                            yuyueTime = date2.getTime();
                            timeTv.setText(format1.format(date2));
                        } else {
                            Toast.makeText(getContext(), "选择日期必须大于当前日期", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Picks that are not before the current minute are stored as they are.
                        yuyueTime = date.getTime();
                        timeTv.setText(format1.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).setType(new boolean[]{false, true, true, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        pvTime.show();
    }


    /**
     * Listener callback with no body; the appointment time is set only through createDateDialog.
     */
    @Override
    public void onOKClick(String y, String m, String d, String h, String mi) {
    }

    /**
     * Opens the map in mode 1 with the start point attached, so it needs a start first. It seeds
     * the map with the existing destination if there is one. Otherwise it uses a Tip filled from
     * the current location when location is true and a location exists, or an empty Tip.
     */
    private void choiceEndPoint(boolean location) {
        if (beginTip == null) {
            Toast.makeText(getActivity(), "请选择始发地", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("beginTip", beginTip);
        if (endTip == null) {
            Tip tip = new Tip();
            if (Constant.curLocation != null && location) {
                tip.setName(Constant.curLocation.getPoiName());
                tip.setAddress(Constant.curLocation.getAddress());
                tip.setAdcode(Constant.curLocation.getAdCode());
                tip.setPostion(new LatLonPoint(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude()));
            }
            intent.putExtra("location", tip);
        } else {
            intent.putExtra("location", endTip);
        }
        startActivityForResult(intent, 700);
    }

    /**
     * Opens the map in mode 0, seeded the same way: the existing start, else the current location
     * when allowed, else an empty Tip.
     */
    private void choiceStartPoint(boolean location) {
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("type", 0);
        if (beginTip == null) {
            Tip tip = new Tip();
            if (Constant.curLocation != null && location) {
                tip.setName(Constant.curLocation.getPoiName());
                tip.setAddress(Constant.curLocation.getAddress());
                tip.setAdcode(Constant.curLocation.getAdCode());
                tip.setPostion(new LatLonPoint(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude()));
            }
            intent.putExtra("location", tip);
        } else {
            intent.putExtra("location", beginTip);
        }
        startActivityForResult(intent, 600);
    }

    /**
     * Results are matched by request code only; the result code is not checked, and a null Intent
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            if (data != null) {
                if (goodIcon != null) {
                    goodIcon.setImageResource(R.drawable.ic_good_choice);
                }
                // Goods and summary numbers are loaded first, so getPrice sees the new list.
                countGoods(data);
                getPrice();
            }

        } else if (requestCode == 600) {
            if (data != null) {
                // A result without a "tip" extra sets the start back to null and leaves the labels
                // unchanged.
                beginTip = data.getParcelableExtra("tip");
                if (beginTip != null) {
                    tv_start_add.setText(beginTip.getName());
                    tv_start_add_detail.setText(beginTip.getAddress());
                    tv_start_add_detail.setVisibility(View.VISIBLE);
                    getPrice();
                }
            }
        } else if (requestCode == 700) {
            if (data != null) {
                // Same handling for the destination; only a non-null tip updates the labels and
                // asks for a price.
                endTip = data.getParcelableExtra("tip");
                if (endTip != null) {
                    tv_end_add.setText(endTip.getName());
                    tv_end_add_detail.setText(endTip.getAddress());
                    tv_end_add_detail.setVisibility(View.VISIBLE);
                    getPrice();
                }
            }
        }
    }


    /**
     * Reads four summary numbers from the extras ("zds", "hw", "tj", "tp") into their labels. The
     * volume is formatted to two decimals, so 3.456 shows as "3.46". The goods list is then
     * replaced, and the truck list is rebuilt with one entry per good from its truck info. The
     * Intent must carry extras, or getExtras() returns null and this throws.
     */
    private void countGoods(Intent data) {
        int dan = data.getExtras().getInt("zds");
        int goods = data.getExtras().getInt("hw");
        float ti = data.getExtras().getFloat("tj");
        int pla = data.getExtras().getInt("tp");
        tv_volume.setText(String.format("%.2f", ti));
        tv_goods.setText(goods + "");
        tv_orderno.setText(dan + "");
        tv_pallet.setText(pla + "");
        beans = (ArrayList<GoodBean>) data.getExtras().getSerializable("beans");
        mCheList.clear();
        for (GoodBean bean : beans) {
            mCheList.add(bean.getTruck_info());
        }
        adapter.notifyDataSetChanged();
    }
}
