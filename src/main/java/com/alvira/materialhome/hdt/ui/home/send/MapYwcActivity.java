/*
 * Shows a delivered or finished order on an AMap map. The order bean passed in the intent supplies
 * the start and end points, which get markers and a driving-route search. A separate detail
 * request fills in the driver, price and rating views. onCreate runs setup in order: views and
 * MapView first, then data and the map handle, then markers and route search, which need both aMap
 * and mRouteSearch to exist already. The route callback replaces the markers with route overlays
 * and shows the total time and distance, while the star row lets the user rate the driver and
 * marker info windows let the user save a place.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.OrderDetailBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.OrderDetailRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.common.map.ToastUtil;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.send.overlay.DrivingRouteOverlay;

/**
 * 路线页面
 */
public class MapYwcActivity extends BaseActivity implements AMap.OnMapClickListener
        , AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter {
    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    private ApiModelImpl model;
    /**
     * Start and end of the route, built from the order bean in initMyData; markers, the route
     * query and every overlay read them.
     */
    public Tip beginTip;
    public Tip endTip;

    private ImageView touxiang;
    private ImageView sendMsg;
    private TextView sijiTv;
    private TextView phone;
    private TextView chepaiTv;
    private TextView numTv;
    private TextView pingfenTv;
    private TextView juliTv;
    private TextView timeTv;
    private TextView minMoneyTv;
    private TextView yhqTv;
    private TextView moneyTv;
    private LinearLayout pingfenLayout;

    private Button submit;

    private RouteSearch mRouteSearch;
    /**
     * Holds the last successful driving result; the overlay loop reads the start and target
     * positions from it.
     */
    private DriveRouteResult mDriveRouteResult;
    private final int ROUTE_TYPE_DRIVE = 2;
    /**
     * Created on the first search and reused afterwards; it is dismissed when the drive result
     * arrives.
     */
    private ProgressDialog progDialog = null;
    public int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_ywc);
        mContext = this.getApplicationContext();
        model = new ApiModelImpl();
        // initView must run first: it calls mapView.onCreate and fills xxs, and both initMyData
        // and the later callbacks depend on them.
        initView(savedInstanceState);
        initMyData();
        // Runs after initMyData because it needs aMap, both tips and mRouteSearch from there.
        setfromandtoMarker();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(statusReceiver, intentFiltet);
    }

    private void initView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.route_map);
        // MapView needs its own onCreate with the saved state before getMap is used; the lifecycle
        // overrides below forward the remaining events.
        mapView.onCreate(savedInstanceState);
        touxiang = findViewById(R.id.touxiang);
        sendMsg = findViewById(R.id.sendMsg);
        sijiTv = findViewById(R.id.sijiTv);
        phone = findViewById(R.id.phone);
        chepaiTv = findViewById(R.id.chepaiTv);
        numTv = findViewById(R.id.numTv);
        pingfenTv = findViewById(R.id.pingfenTv);
        juliTv = findViewById(R.id.juliTv);
        timeTv = findViewById(R.id.timeTv);
        minMoneyTv = findViewById(R.id.minMoneyTv);
        yhqTv = findViewById(R.id.yhqTv);
        moneyTv = findViewById(R.id.moneyTv);

        pingfenLayout = findViewById(R.id.pingfenLayout);
        // Five star icons in order, so index i is star i+1; pingfen and setData light the first n
        // by index.
        xxs[0] = findViewById(R.id.xx1);
        xxs[1] = findViewById(R.id.xx2);
        xxs[2] = findViewById(R.id.xx3);
        xxs[3] = findViewById(R.id.xx4);
        xxs[4] = findViewById(R.id.xx5);

        submit = findViewById(R.id.submit);

        // The activity handles these clicks itself in onClick, dispatching by view id.
        sendMsg.setOnClickListener(this);
        for (ImageView ii : xxs) {
            ii.setOnClickListener(this);
        }
        submit.setOnClickListener(this);
    }

    private OrderDetailBean detailBean;
    private MyOrderListBean bean;

    public void initMyData() {
        // The order must arrive as the serializable extra "bean"; its state decides the title and
        // whether rating is offered.
        bean = (MyOrderListBean) getIntent().getSerializableExtra("bean");

        // "5" hides rating and submit, "6" shows both so the user can rate, and "7" shows the
        // stars without submit; any other state keeps the layout defaults.
        if ("5".equals(bean.order_state)) {//货物状态
            ((TextView) findViewById(R.id.titleTv)).setText("已收货");
            pingfenLayout.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else if ("6".equals(bean.order_state)) {
            ((TextView) findViewById(R.id.titleTv)).setText("已完成");
            pingfenLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        } else if ("7".equals(bean.order_state)) {
            ((TextView) findViewById(R.id.titleTv)).setText("已评价");
            pingfenLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        }

        // Asynchronous: setData fills the driver and price views later, so detailBean stays null
        // until the reply arrives.
        getDetail();
        beginTip = new Tip();
        // Location strings are parsed by Tool.dealLatLonPointStr; when one is absent the tip has
        // no point and setfromandtoMarker draws no marker for it.
        if (bean.send_address_loc != null) {
            LatLonPoint point = Tool.dealLatLonPointStr(bean.send_address_loc);
            beginTip.setPostion(point);
        }
        beginTip.setName(bean.send_address);
        beginTip.setAddress(bean.send_address_detail);

        endTip = new Tip();
        if (bean.dest_address_loc != null) {
            LatLonPoint point = Tool.dealLatLonPointStr(bean.dest_address_loc);
            endTip.setPostion(point);
        }
        endTip.setName(bean.dest_address);
        endTip.setAddress(bean.dest_address_detail);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        registerListener();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    public void getDetail() {
        // Sends the order number, the session token and the current time in milliseconds as a
        // string, the same pattern every request in this class uses.
        model.orderDetail(bean.order_no, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                OrderDetailRes detail = (OrderDetailRes) result;
                detailBean = detail.getData();
                setData();
            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(MapYwcActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setData() {
        // Called only from the detail callback, so detailBean and driver_info come from the server
        // response.
        sijiTv.setText(TextUtils.isEmpty(detailBean.driver_info.nickname) ? "" : detailBean.driver_info.nickname);
        phone.setText(detailBean.driver_info.phone);
        chepaiTv.setText(detailBean.driver_info.truck_lic);

        // Both null and the literal text "null" become an empty string, so the discount shows as
        // "¥" alone instead of "¥null".
        detailBean.total_km = detailBean.total_km == null || detailBean.total_km.equalsIgnoreCase("null") ? "" : detailBean.total_km;
        detailBean.preferential_amount = detailBean.preferential_amount == null || detailBean.preferential_amount.equalsIgnoreCase("null") ? "" : detailBean.preferential_amount;

        yhqTv.setText("¥" + detailBean.preferential_amount);
        moneyTv.setText("¥" + detailBean.total_amount);

        // A nonzero star count means the order was already rated, so the stars are locked and
        // submit is hidden before the stored count is drawn; for example, "4" lights xxs[0]
        // through xxs[3].
        if (!"0".equals(detailBean.star_num)) setFinishComment();
        int num = Integer.parseInt(detailBean.star_num);
        for (int i = 0; i < num; i++) {
            xxs[i].setImageResource(R.mipmap.xingxing);
        }
    }

    /**
     * 设置路线上的起始点Marker
     */
    private void setfromandtoMarker() {
        // Each tip with a point gets a marker whose title and snippet feed getInfoWindow; because
        // the end point moves the camera last, the map ends centred there at zoom 17.
        if (beginTip != null) {
            LatLonPoint point = beginTip.getPoint();
            if (point != null) {
                LatLng latLng = new LatLng(point.getLatitude(),
                        point.getLongitude());
                MarkerOptions m = new MarkerOptions();
                // The start marker uses an inflated layout as its icon; the end marker uses the
                // shou drawable.
                m.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(MapYwcActivity.this).inflate(R.layout.map_marker, null, false)));
                m.title(beginTip.getName());
                m.snippet(beginTip.getAddress());
                aMap.addMarker(m.position(latLng));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
        }

        if (endTip != null) {
            LatLonPoint point = endTip.getPoint();
            if (point != null) {
                LatLng latLng = new LatLng(point.getLatitude(),
                        point.getLongitude());
                MarkerOptions m = new MarkerOptions();
                m.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shou)));
                m.title(endTip.getName());
                m.snippet(endTip.getAddress());
                aMap.addMarker(m.position(latLng));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
        }

        // initMyData always creates both tips, so the search runs here in the default driving
        // mode.
        if (beginTip != null && endTip != null)
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
    }


    /**
     * 注册监听
     */
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        if (beginTip == null) {
            ToastUtil.show(mContext, "起点未设置");
            return;
        }
        if (endTip == null) {
            ToastUtil.show(mContext, "终点未设置");
        }
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                beginTip.getPoint(), endTip.getPoint());
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The result arrives in onDriveRouteSearched through the listener set in initMyData.
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    protected float distance;
    protected long time;

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The dialog is dismissed before any branch, so it closes on success and error alike.
        dissmissProgressDialog();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // This also removes the markers from setfromandtoMarker; each overlay then
                    // draws its own route.
                    aMap.clear();// 清理地图上的所有覆盖物
                    mDriveRouteResult = result;
                    // Totals restart on each result; distance is in metres and time in seconds,
                    // summed over every returned path.
                    time = 0;
                    distance = 0;
                    for (DrivePath drivePath : mDriveRouteResult.getPaths()) {
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mContext, beginTip, endTip, aMap,
                                drivePath,
                                mDriveRouteResult.getStartPos(),
                                mDriveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);
                        drivingRouteOverlay.setIsColorfulline(true);
                        // Calling removeFromMap before addToMap clears anything this overlay had
                        // already drawn.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                        distance += drivePath.getDistance();
                        time += drivePath.getDuration();
                        Log.e("test", "距离" + drivePath.getDistance() + "===" + drivePath.getDuration());
                    }
                    String timeStr = "";
                    // For example, 45 s shows "1分钟内"; 600 s becomes 10 minutes and shows "10分钟";
                    // 3900 s becomes 65 minutes, and since that is at least 60 it shows "1小时5分钟".
                    if (time <= 60) {
                        timeStr = "1分钟内";
                    } else if (time > 60) {
                        time = time / 60;
                        if (time < 60) {
                            timeStr = time + "分钟";
                        } else {
                            timeStr = time / 60 + "小时" + time % 60 + "分钟";
                        }
                    }
                    timeTv.setText(timeStr);
                    // Above 1000 m the value is shown in kilometres, so 2500 gives 2.5 through
                    // Tool.floatToString; otherwise the float prints directly, so 800 shows
                    // "800.0m".
                    if (distance > 1000) {
                        juliTv.setText(Tool.floatToString(distance / 1000) + "km");
                    } else {
                        juliTv.setText(distance + "m");
                    }
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.show(mContext, R.string.no_result);
                }
            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            // Any non-success code is handed raw to ToastUtil.showerror.
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }
    }


    /**
     * Only driving routes are requested, so the bus, walk and ride callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is cancelable, so the user can close it before the result arrives; style and
        // message are set again on every show.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索...");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a full view, so this content hook returns null.
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map run its default marker-click behaviour.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive resume, pause, save and destroy from the activity to run correctly.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(statusReceiver);
    }

    /**
     * star_num holds the user's pending rating and stays 0 until a star is tapped; commentDriver
     * refuses to submit while it is 0.
     */
    private ImageView[] xxs = new ImageView[5];
    private int star_num = 0;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendMsg) {
            // detailBean is set only after the detail request completes.
            if (detailBean == null || detailBean.driver_info == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // Opens an SMS compose screen addressed to the driver's phone number.
            intent.setData(Uri.parse("smsto:" + detailBean.driver_info.phone));
            startActivity(intent);
        } else if (v.getId() == R.id.xx1) {
            pingfen(1);
        } else if (v.getId() == R.id.xx2) {
            pingfen(2);
        } else if (v.getId() == R.id.xx3) {
            pingfen(3);
        } else if (v.getId() == R.id.xx4) {
            pingfen(4);
        } else if (v.getId() == R.id.xx5) {
            pingfen(5);
        } else if (v.getId() == R.id.submit) {
            commentDriver();
        }
    }

    /**
     * For example, pingfen(3) sets star_num to 3, lights xxs[0] through xxs[2] and greys xxs[3]
     * and xxs[4]; the second loop reuses num as its index.
     */
    public void pingfen(int num) {
        star_num = num;
        for (int i = 0; i < num; i++) {
            xxs[i].setImageResource(R.mipmap.xingxing);
        }
        for (; num < xxs.length; num++) {
            xxs[num].setImageResource(R.mipmap.xingxing_gray);
        }
    }

    public void commentDriver() {
        if (star_num == 0) {
            Toast.makeText(MapYwcActivity.this, "请给司机评分", Toast.LENGTH_SHORT).show();
            return;
        }
        // Success is judged by the reply text containing "成功"; only then are the stars locked and
        // submit hidden.
        model.commentDriver(bean.order_no, star_num, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                Toast.makeText(MapYwcActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
                if (result.getInfo().contains("成功")) {
                    setFinishComment();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(MapYwcActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setFinishComment() {
        // Once a rating exists, the stars can no longer be changed and submit disappears.
        for (int i = 0; i < xxs.length; i++) {
            xxs[i].setClickable(false);
        }
        submit.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        //带返回结果返回
        setResult(100);
        super.finish();
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated for each marker the map asks about.
        View view = getLayoutInflater().inflate(R.layout.poikeywordsearch_uri,
                null);
        TextView title = view.findViewById(R.id.title);
        TextView snippet = view.findViewById(R.id.snippet);
        RelativeLayout infolayout = view.findViewById(R.id.infolayout);
        // An empty title or snippet is replaced with "暂无" on the marker itself, so a later save
        // also sends "暂无".
        if (marker.getTitle() == null || "".equals(marker.getTitle())) {
            marker.setTitle("暂无");
        }

        if (marker.getSnippet() == null || "".equals(marker.getSnippet())) {
            marker.setSnippet("暂无");
        }
        // Shows the title followed by a coloured "(点击收藏)" hint, rendered through Html.fromHtml.
        title.setText(Html.fromHtml(marker.getTitle() + "<font color='#00b5bc'>" + "(点击收藏)" + "</font>"));
        snippet.setText(marker.getSnippet());
        infolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the window saves this place, with the location sent as
                // "latitude,longitude".
                shoucang(marker.getTitle(), marker.getSnippet(), marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        });
        return view;
    }

    public void shoucang(String title, String address, String location) {
        // The reply text is shown as a toast on both success and failure.
        model.collectLine(title, address, location, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                Toast.makeText(MapYwcActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(MapYwcActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStatusChange(String order_no, int status) {
        super.onStatusChange(order_no, status);
        // Status 6 matches order_state "6" in initMyData: it shows rating and submit while the
        // page is open.
        if (status == 6) {
            ((TextView) findViewById(R.id.titleTv)).setText("已完成");
            pingfenLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        }
    }
}
