/*
 * Lets the user choose a start point (type 0) or a destination (any other type) on an AMap map,
 * and returns the chosen place to the caller as a Tip extra named "tip" through setResult before
 * finishing. onCreate fetches the map and reads the incoming tips in init; setfromandtoMarker then
 * draws the known points, turns on the drag picker and, when both tips exist, asks for a driving
 * route. When a map drag ends, a reverse geocode runs, and its answer redraws a marker pinned to
 * the screen centre. Tapping that marker, a POI result or the current-location marker returns a
 * place; tapping any other marker offers to save it as a favourite. Fields such as locTitle,
 * locadcode, xuanzhongLoc, isPoi and poiResult carry state between the async callbacks and
 * getInfoWindow.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.LineBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.ScreenUtils;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.common.map.ToastUtil;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.send.overlay.DrivingRouteOverlay;
import com.alvira.materialhome.hdt.ui.home.send.overlay.PoiOverlay;

import java.util.List;

/**
 * 放单地图相关类
 */
public class MapActivity extends BaseActivity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener, AMap.InfoWindowAdapter {
    /**
     * Taken from mapView in init. registerListener, setfromandtoMarker and every later callback
     * dereference it, so init must run first.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * REQUEST_CODE opens the keyword-tip screen. onActivityResult checks RESULT_CODE_INPUTTIPS and
     * RESULT_CODE_KEYWORDS against the returned resultCode, but checks RESULT_SHOUCANG against
     * requestCode, because it is the request code used to open the favourites screen.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE_INPUTTIPS = 101;
    public static final int RESULT_CODE_KEYWORDS = 102;
    public static final int RESULT_SHOUCANG = 103;
    public Button btn_next;
    /**
     * Both start as the intent extras. Picks made in onActivityResult replace them, and btn_next
     * returns one of them, possibly still null.
     */
    public Tip beginTip;
    public Tip endTip;
    public Tip curtip;
    /**
     * 0 means the start point is being chosen, and any other value means the destination. It
     * selects the button text, the centre marker icon, which tip a pick replaces and which tip
     * btn_next returns.
     */
    public int type;
    /**
     * When true, info windows show "(点击选择)", and a tap returns the POI picked by the marker's
     * object index.
     */
    public boolean isPoi = false;
    private TextView mKeywordsTextView;

    /**
     * Filled by the reverse-geocode callback. getInfoWindow reads them when the centre marker is
     * tapped, so they always describe the most recent completed lookup.
     */
    GeocodeSearch geocoderSearch;
    private String locTitle;
    private String locadcode;
    private String locAddress;
    /**
     * Set only when a camera move finishes, so it stays null until the map has been moved at least
     * once.
     */
    private LatLonPoint xuanzhongLoc;

    private PoiResult poiResult;// poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    /**
     * doSearchQuery resets this to 1 before every search, so only the first page of up to 10
     * results is fetched.
     */
    private int currentPage = 1;// 当前页码
    private Context mContext;

    private TextView cityTv;
    /**
     * The screen-centre pick marker. addMarkerInScreenCenter recreates it on map load and after
     * each reverse geocode.
     */
    private Marker locationXuanzhiMarker;

    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private String mCurrentCityName = "北京";

    /**
     * Only ROUTE_TYPE_DRIVE is acted on by searchRouteResult. Any other value shows the progress
     * dialog but sends no query.
     */
    private final int ROUTE_TYPE_BUS = 1, ROUTE_TYPE_DRIVE = 2, ROUTE_TYPE_WALK = 3, ROUTE_TYPE_CROSSTOWN = 4;


    /**
     * Created once on first use and reused. dissmissProgressDialog checks it for null, so a
     * dismiss before any search does nothing.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mContext = this.getApplicationContext();
        mapView = findViewById(R.id.route_map);
        btn_next = findViewById(R.id.btn_next);
        cityTv = findViewById(R.id.cityTv);
        mapView.onCreate(savedInstanceState);
        // mapView.onCreate must come before init, because init calls mapView.getMap.
        // setfromandtoMarker runs last because it needs aMap and the tips that init reads from the
        // intent.
        init();
        setfromandtoMarker();
    }

    /**
     * Wires the geocoder, reads the intent tips and type, fetches the map and registers the click
     * and route listeners.
     */
    private void init() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                // A failed lookup keeps the last pick and its label.
                if (resultCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                    ToastUtil.showerror(mContext, resultCode);
                    return;
                }

                // The formatted address becomes the centre marker label and the returned name. The
                // adcode goes into the returned Tip. "自选地址" is the snippet that getInfoWindow uses
                // to recognise the centre marker.
                locTitle = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                locadcode = regeocodeResult.getRegeocodeAddress().getAdCode();
                locAddress = "自选地址";

                // The old marker is removed and a new one is built, because the label is baked
                // into the marker's view bitmap when the marker is created.
                locationXuanzhiMarker.remove();
                addMarkerInScreenCenter();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Uses the cached location if there is one. Otherwise it starts a location request and
        // fills the label when that request completes.
        if (Constant.curLocation != null) {
            cityTv.setText(Constant.curLocation.getCity());
        } else {
            BaseApplication.startlocation(new BaseApplication.LoctionIF() {
                @Override
                public void locationComplete(AMapLocation aMapLocation) {
                    cityTv.setText(Constant.curLocation.getCity());
                }
            });
        }

        beginTip = getIntent().getParcelableExtra("beginTip");
        type = getIntent().getIntExtra("type", 0);
        endTip = getIntent().getParcelableExtra("endTip");
        if (type == 0) {
            btn_next.setText("确定始发地");
        } else {
            btn_next.setText("确定目的地");
        }
        btn_next.setOnClickListener(this);

        // The null check keeps an existing map instance if one is already set.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        registerListener();

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        mKeywordsTextView = findViewById(R.id.main_keywords);
        mKeywordsTextView.setOnClickListener(this);
        findViewById(R.id.shoucang).setOnClickListener(this);
    }

    /**
     * Three cases. With no beginTip, it marks the current location, seeds the centre label from it
     * and returns early, so endTip is neither drawn nor routed. With a beginTip, it marks that
     * point. When picking the destination, it also marks endTip, and the camera ends on whichever
     * point was drawn last.
     */
    private void setfromandtoMarker() {

        if (beginTip == null) {
            if (Constant.curLocation != null) {
                LatLng marker1 = new LatLng(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude());
                MarkerOptions otMarkerOptions = new MarkerOptions();
                otMarkerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked));
                otMarkerOptions.title(Constant.curLocation.getPoiName());
                // Seeding locTitle lets the first centre marker show the current place name before
                // any reverse geocode returns.
                locTitle = Constant.curLocation.getPoiName();
                locAddress = "自选地址";
                otMarkerOptions.snippet(
                        Constant.curLocation.getAddress());
                aMap.addMarker(otMarkerOptions.position(
                        marker1));
                // Zoom level 17 centres closely on the point. Each later moveCamera in this method
                // overrides it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker1,
                        17));
            }
            // The early return skips the endTip and route steps below.
            setMapDrag();
            return;

        } else if (beginTip != null) {
            LatLonPoint point = beginTip.getPoint();

            if (point != null) {
                LatLng marker1 = new LatLng(point.getLatitude(), point.getLongitude());
                MarkerOptions otMarkerOptions = new MarkerOptions();
                // The start point uses an inflated layout as its icon, while the destination uses
                // the shou drawable.
                otMarkerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.map_marker, null, false)));
                otMarkerOptions.title(beginTip.getName());
                otMarkerOptions.snippet(
                        beginTip.getAddress());
                aMap.addMarker(otMarkerOptions.position(
                        marker1));
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker1,
                        17));
            }

            setMapDrag();
        }
        // The destination marker is drawn only when type is 1. When picking the start, an endTip
        // is kept for the route but not marked.
        if (endTip != null) {
            if (type == 1) {
                LatLonPoint point = endTip.getPoint();

                if (point != null) {
                    LatLng marker1 = new LatLng(point.getLatitude(), point.getLongitude());
                    MarkerOptions otMarkerOptions = new MarkerOptions();
                    otMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shou)));
                    otMarkerOptions.title(endTip.getName());
                    otMarkerOptions.snippet(
                            endTip.getAddress());
                    aMap.addMarker(otMarkerOptions.position(
                            marker1));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker1,
                            17));
                }

                setMapDrag();
            }
        }
        //再次确认都填写了可以搜索
        if (beginTip != null && endTip != null) {
            //起点，终点都不为空，搜寻路径
            searchRouteResult(ROUTE_TYPE_DRIVE, RouteSearch.DrivingDefault);
        }
    }

    /**
     * Registers the drag picker. Both set calls replace any listener set earlier, so calling this
     * more than once is harmless. The first centre marker appears only after the map finishes
     * loading.
     */
    public void setMapDrag() {

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLonPoint point = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                // Reverse-geocodes the new camera target within a 200 metre radius, in AMap
                // coordinates. The answer arrives in the onRegeocodeSearched callback set up in
                // init.
                RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
                xuanzhongLoc = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                geocoderSearch.getFromLocationAsyn(query);
                // The jump plays on the current centre marker right away, before the geocode
                // answer replaces that marker.
                startJumpAnimation();
                Log.e("test", cameraPosition.target.latitude + "====" + cameraPosition.target.longitude);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
    }

    /**
     * Builds the pick marker from a layout holding the type icon and an HTML label such as
     * "<locTitle>(点击选择)". setPositionByPixels pins it to the screen point of the camera target,
     * which is the map centre, so it stays centred while the map pans.
     */
    private void addMarkerInScreenCenter() {

        // A null title becomes "暂无" and is stored back, so getInfoWindow also returns "暂无" as the
        // name in that case.
        locTitle = null == locTitle ? "暂无" : locTitle;
        String titleHtml = locTitle + "<font color='#00b5bc'>(点击选择)</font>";

        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection()
                .toScreenLocation(latLng);
        MarkerOptions otMarkerOptions = new MarkerOptions();
        View markerView = LayoutInflater.from(this).inflate(R.layout.map_marker_xuanzhi, null, false);
        TextView title = markerView.findViewById(R.id.title);
        ImageView icon = markerView.findViewById(R.id.icon);
        if (type == 0) {
            icon.setImageResource(R.drawable.fa);
        } else {
            icon.setImageResource(R.drawable.shou);
        }
        title.setText(Html.fromHtml(titleHtml));

        // This snippet is the tag that getInfoWindow checks to treat the marker as the centre
        // pick.
        otMarkerOptions.snippet(locAddress);
        otMarkerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        locationXuanzhiMarker = aMap.addMarker(otMarkerOptions);
        locationXuanzhiMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // A z-index of 1 draws it above markers with a lower z-index, such as the start and end
        // markers.
        locationXuanzhiMarker.setZIndex(1);
    }

    /**
     * Bounces the centre marker up and back down after each drag. If no centre marker exists yet,
     * it only logs.
     */
    public void startJumpAnimation() {

        if (locationXuanzhiMarker != null) {
            // 根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationXuanzhiMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            // The lift is measured in screen pixels and converted back to a LatLng. This makes the
            // jump the same height on screen at any zoom level. The map keeps a fixed north-up
            // rotation (registerListener), so screen-up stays straight up.
            point.y -= ScreenUtils.dip2px(this, 125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            locationXuanzhiMarker.setAnimation(animation);
            //开始动画
            locationXuanzhiMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void registerListener() {
        aMap.setOnMapClickListener(MapActivity.this);
        aMap.setOnMarkerClickListener(MapActivity.this);
        aMap.setInfoWindowAdapter(MapActivity.this);
        // Turning off rotate gestures keeps the map north-up, which the jump animation depends on.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        cityTv.setOnClickListener(this);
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
            return;
        }
        showProgressDialog();


        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                beginTip.getPoint(), endTip.getPoint());

        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第三个参数表示途经点，第四个参数避让区域，第五个表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, beginTip, endTip, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // Clearing any overlay lines first means a repeated addToMap does not stack
                    // copies.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    ToastUtil.show(mContext, R.string.no_result);
                }

            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this.getApplicationContext(), errorCode);
        }

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }



    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false leaves the SDK's default tap handling in place, which shows the info window
     * built by getInfoWindow.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive each lifecycle call to manage its rendering and resources, so every
        // override here forwards to it after super.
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
        // The dialog is dismissed before the map is destroyed, so it is not left attached to a
        // finishing activity.
        dissmissProgressDialog();
        mapView.onDestroy();
    }

    /**
     * Reuses one cancelable spinner dialog. Calling show again while it is already showing just
     * keeps it visible.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索...");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                Intent in = new Intent();
                Log.e("test", beginTip + "====" + endTip);
                if (type == 0) {
                    in.putExtra("tip", beginTip);
                } else {
                    in.putExtra("tip", endTip);
                }
                setResult(RESULT_OK, in);
                finish();
                break;
            case R.id.main_keywords:
                isPoi = false;
                Intent inputTipsActivity = new Intent(this, InputTipsActivity.class);
                startActivityForResult(inputTipsActivity, REQUEST_CODE);
                break;
            case R.id.shoucang:
                isPoi = false;
                Intent shoucangActivity = new Intent(this, SelectShoucangActivity.class);
                startActivityForResult(shoucangActivity, RESULT_SHOUCANG);
                break;
            case R.id.cityTv:
                // Without a cached location there is nothing to centre on, so it only notifies the
                // user.
                if (Constant.curLocation == null) {
                    ToastUtil.show(mContext, "尚未定位");
                    break;
                }
                LatLng marker1 = new LatLng(Constant.curLocation.getLatitude(), Constant.curLocation.getLongitude());
                MarkerOptions otMarkerOptions = new MarkerOptions();
                otMarkerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked));
                otMarkerOptions.title(Constant.curLocation.getPoiName());
                otMarkerOptions.snippet(
                        Constant.curLocation.getAddress());
                aMap.addMarker(otMarkerOptions.position(
                        marker1));
                // If setMapDrag has run, this camera move also ends in the camera-finish listener,
                // which reverse-geocodes the location and bounces the pick marker.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker1,
                        17));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE_INPUTTIPS && data != null) {
            aMap.clear();
            curtip = data.getParcelableExtra("ExtraTip");
            if (curtip.getPoiID() != null && !curtip.getPoiID().equals("")) {
                if (type == 0) {
                    beginTip = curtip;
                } else {
                    endTip = curtip;
                }
                setfromandtoMarker();
            } else {
                String content = curtip.getName();
                doSearchQuery(content);
            }
            mKeywordsTextView.setText(curtip.getName());
        } else if (resultCode == RESULT_CODE_KEYWORDS
                && data != null) {
            aMap.clear();

            // An empty or null keyword starts no search, but it is still written to the keywords
            // box.
            String keyWord = data.getStringExtra("KeyWord");
            if (keyWord != null
                    && !keyWord.equals("")) {
                doSearchQuery(keyWord);
            }
            mKeywordsTextView.setText(keyWord);

        } else if (requestCode == RESULT_SHOUCANG && data != null) {
            LineBean bean = (LineBean) data.getSerializableExtra("bean");
            if (bean != null) {
                curtip = new Tip();

                // Missing address parts become empty strings, so the Tip's name and address are
                // never null.
                String mainAddress = bean.getLine_main_address() == null ? "" : bean.getLine_main_address();

                curtip.setName(mainAddress);

                String detailAddress = bean.getLine_detail_address() == null ? "" : bean.getLine_detail_address();
                curtip.setAddress(detailAddress);

                // If the stored coordinate cannot be parsed, the favourite is dropped with a
                // notice. beginTip and endTip stay unchanged.
                try {
                    LatLonPoint latLonPoint = Tool.dealLatLonPointStr(bean.getLine_coor());
                    curtip.setPostion(latLonPoint);
                    if (type == 0) {
                        beginTip = curtip;
                    } else {
                        endTip = curtip;
                    }
                    setfromandtoMarker();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, "收藏地址坐标有误");
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();

    }


    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String content) {
        showProgressDialog();// 显示进度框
        currentPage = 1;
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(content, "", Constant.DEFAULT_CITY);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                dissmissProgressDialog();// 隐藏对话框
                if (rcode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        // A stale result ends here with the dialog already dismissed and nothing
                        // shown.
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                            if (poiItems != null && poiItems.size() > 0) {
                                // POI mode changes the info window label and the tap action in
                                // getInfoWindow. It is reset to false whenever another picker is
                                // opened.
                                isPoi = true;
                                aMap.clear();// 清理之前的图标
                                // The overlay draws one marker per item. The tap handler in
                                // getInfoWindow parses each marker's object as an index into
                                // poiResult's page.
                                PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                                poiOverlay.removeFromMap();
                                poiOverlay.addToMap();
                                poiOverlay.zoomToSpan();

                            } else if (suggestionCities != null
                                    && suggestionCities.size() > 0) {
                                // With no POIs but suggested cities available, only a toast
                                // listing those cities is shown.
                                showSuggestCity(suggestionCities);
                            } else {
                                ToastUtil.show(MapActivity.this,
                                        R.string.no_result);
                            }
                        }
                    } else {
                        ToastUtil.show(MapActivity.this, R.string.no_result);
                    }
                } else {
                    ToastUtil.showerror(MapActivity.this, rcode);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        Log.e("test", "点击marker");


        // A snippet of "自选地址" marks the screen-centre pick marker (set in setfromandtoMarker and
        // onRegeocodeSearched, applied in addMarkerInScreenCenter). When the user taps it, this
        // returns the centred point at once and finishes.
        // Returning null means no info window is drawn for it.
        if ("自选地址".equals(marker.getSnippet())) {
            curtip = new Tip();
            curtip.setPostion(xuanzhongLoc);
            curtip.setAdcode(locadcode);
            curtip.setAddress(locTitle);
            curtip.setName(locTitle);
            Intent in = new Intent();
            in.putExtra("tip", curtip);
            setResult(RESULT_OK, in);
            finish();
            return null;

        } else {
            View view = getLayoutInflater().inflate(
                    R.layout.poikeywordsearch_uri, null);
            TextView title = view.findViewById(R.id.title);

            TextView snippet = view.findViewById(R.id.snippet);
            RelativeLayout bt = view.findViewById(R.id.infolayout);
            // Empty titles and snippets are replaced on the marker itself, so later reads,
            // including the favourite request in shoucang, see "暂无".
            if (marker.getTitle() == null || "".equals(marker.getTitle()))
                marker.setTitle("暂无");
            if (marker.getSnippet() == null || "".equals(marker.getSnippet()))
                marker.setSnippet("暂无");
            snippet.setText(marker.getSnippet());
            // Label choice: in POI mode every marker reads "(点击选择)". Otherwise only the
            // current-location marker does, and every other marker reads "(点击收藏)", which saves it
            // as a favourite.
            if (isPoi) {
                title.setText(Html.fromHtml(marker.getTitle() + "<font color='#00b5bc'>(点击选择)</font>"));
            }else{
                if (jugdeDingwei(marker)) {
                    title.setText(Html.fromHtml(marker.getTitle() + "<font color='#00b5bc'>(点击选择)</font>"));
                } else {
                    title.setText(Html.fromHtml(marker.getTitle() + "<font color='#00b5bc'>(点击收藏)</font>"));
                }
            }
            Log.e("test", marker.getTitle() + "====" + marker.getSnippet());
            // Only the layout's infolayout area responds to taps. The window is rebuilt on each
            // display, so the listener always sees the current isPoi.
            bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isPoi && marker.getObject() != null) {
                        // In POI mode the marker's object is parsed as an integer index into the
                        // current poiResult page. Other markers, such as the location marker,
                        // carry no object and are handled below.
                        int i = Integer.parseInt(marker.getObject().toString());
                        PoiItem poiItem = poiResult.getPois().get(i);
                        curtip = new Tip();
                        curtip.setPostion(poiItem.getLatLonPoint());
                        curtip.setAdcode(poiItem.getAdCode());
                        curtip.setAddress(poiItem.getSnippet());
                        curtip.setName(poiItem.getTitle());
                        Intent in = new Intent();
                        in.putExtra("tip", curtip);
                        setResult(RESULT_OK, in);
                        finish();
                    }else {
                        if (jugdeDingwei(marker)) {
                            curtip = new Tip();
                            // Reads the cached location directly. jugdeDingwei returned true only
                            // when that location was non-null.
                            curtip.setPostion(new LatLonPoint(Constant.curLocation.getLatitude(),Constant.curLocation.getLongitude()));
                            curtip.setAdcode(Constant.curLocation.getAdCode());
                            curtip.setAddress(Constant.curLocation.getAddress());
                            curtip.setName(Constant.curLocation.getPoiName());
                            Intent in = new Intent();
                            in.putExtra("tip", curtip);
                            setResult(RESULT_OK, in);
                            finish();
                        } else {
                            // The coordinate is sent as "latitude,longitude" in decimal degrees,
                            // followed by the title and snippet, which may already have been
                            // replaced with "暂无".
                            shoucang(marker.getTitle(), marker.getSnippet(), marker.getPosition().latitude + "," + marker.getPosition().longitude);
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Returns true only when the marker's option position exactly equals the cached location and
     * does not exactly equal beginTip's or endTip's point. Exact double equality is used. For
     * example, if the start was picked at the current location, the marker there returns false and
     * reads "(点击收藏)".
     */
    public boolean jugdeDingwei(Marker marker) {
        if (Constant.curLocation != null && marker.getOptions().getPosition().latitude == Constant.curLocation.getLatitude() &&
                marker.getOptions().getPosition().longitude == Constant.curLocation.getLongitude()){
            if (beginTip != null){
                if (marker.getOptions().getPosition().latitude == beginTip.getPoint().getLatitude() &&
                        marker.getOptions().getPosition().longitude == beginTip.getPoint().getLongitude()){
                    return false;
                }
            }
            if (endTip != null){
                if (marker.getOptions().getPosition().latitude == endTip.getPoint().getLatitude() &&
                        marker.getOptions().getPosition().longitude == endTip.getPoint().getLongitude()){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts the favourite with the user's token and the current time in milliseconds as a string.
     * Either outcome is shown as a toast, the server's info or the failure message.
     * Constant.myInfo must be set before this is called.
     */
    public void shoucang(String name, String address, String coor) {
        ApiModelImpl impl = new ApiModelImpl();
        impl.collectLine(name, address, coor, Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                Toast.makeText(MapActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(MapActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * poi没有搜索到数据，返回一些推荐城市的信息
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.show(MapActivity.this, infomation);

    }

}
