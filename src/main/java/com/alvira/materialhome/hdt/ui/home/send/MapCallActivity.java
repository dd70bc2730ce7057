/*
 * Shows a map centred on the sender's location while an order waits for a driver. It draws a
 * marker with the vehicle type, an accuracy circle, a circle whose radius a timer task keeps
 * growing, and markers for nearby trucks whose pictures Picasso loads and caches by URL. init must
 * run before getTruckList, because it sets the location and the API model that getTruckList uses.
 * A handler runs a 180-second countdown that redraws a marker every second and cancels the order
 * when it reaches zero. Leaving through finish stops the countdown and returns result 100, and a
 * status change to 1 hands the order on to MapJxzActivity.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.FujinTruckBean;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.FujinTruckBeanRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.DensityUtils;
import com.alvira.materialhome.hdt.common.ScreenUtils;
import com.alvira.materialhome.hdt.common.Tool;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.receive.ReceiveOrderDetailActivity;
import com.alvira.materialhome.hdt.ui.view.CustomDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MapCallActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener {

    private AMap aMap;
    /**
     * Drawn over accuracyCircle with the same centre and radius; circleTask keeps changing its
     * radius.
     */
    private Circle pulseCircle;
    private Marker locMarker;
    private Circle accuracyCircle;

    private final Interpolator interpolator = new CycleInterpolator(1);
    private final Interpolator interpolator1 = new LinearInterpolator();

    private MapView mapView;
    LatLng mylocation;
    /**
     * Time base of the pulse cycle; Scalecircle sets it, circleTask resets it when a cycle ends,
     * and the task reads it from the Timer thread.
     */
    private long start;
    private TimerTask mTimerTask;
    /**
     * One timer thread for the pulse; once onDestroy cancels it, it cannot schedule again.
     */
    private Timer mTimer = new Timer();

    /**
     * Resized truck pictures keyed by image URL; a present entry stops the picture from being
     * fetched again, and every entry is recycled in onDestroy.
     */
    HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();
    ArrayList<Target> truckTargets = new ArrayList<>();
    private String order_id;

    /**
     * Grows a circle's radius linearly from r to 3r over two durations, then starts over. With
     * duration 1000 and 1500 ms elapsed, n = 1.5 and the radius is 2.5r; once n passes 2 the
     * shared start is reset, so the next run is back near r.
     */
    private class circleTask extends TimerTask {
        private double r;
        private Circle circle;
        private long duration = 1000L;

        public circleTask(Circle circle, long duration) {
            super();
            this.circle = circle;
            // Read once, so growth always scales from the radius the circle had when the task was
            // made, not from the last value set.
            this.r = circle.getRadius();
            // A zero or negative duration keeps the 1000 ms default, which also keeps run from
            // dividing by zero.
            if (duration > 0) {
                this.duration = duration;
            }
        }

        public void run() {

            // Runs every 30 ms on the Timer thread; an uncaught throwable would end that thread
            // and the pulse with it, so errors are only printed.
            try {
                float n = ((float) (SystemClock.uptimeMillis() - start)) / duration;
                double r1 = r * (1 + interpolator1.getInterpolation(n));
                circle.setRadius(r1);
                // The check comes after the update, so the last radius of a cycle can be a little
                // over 3r; n = 2.01 gives 3.01r.
                if (n > 2) {
                    start = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapcall);
        mapView = findViewById(R.id.map);
        ((TextView) findViewById(R.id.titleTv)).setText("发送附近所有司机");
        ((TextView) findViewById(R.id.rightView)).setText("详细");
        findViewById(R.id.rightView).setVisibility(View.VISIBLE);
        findViewById(R.id.rightView).setOnClickListener(this);
        // The MapView needs its own onCreate before init asks it for the map and adds markers.
        mapView.onCreate(savedInstanceState);
        init();
        // Uses mylocation and model, both set in init.
        getTruckList();
        // Unregistered in onDestroy; order status changes arrive through onStatusChange below.
        registerReceiver(statusReceiver, intentFiltet);
    }

    private void init() {
        // This extra must be present: the camera, the markers and the truck query all use it.
        mylocation = getIntent().getParcelableExtra("location");
        order_id = getIntent().getStringExtra("order_no");
        model = new ApiModelImpl();
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        findViewById(R.id.btn_cacle).setOnClickListener(this);
        aMap.setOnMapLoadedListener(this);// 设置 AMap 加载成功事件监听器
        aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 15f));
        addLocationMarker();
        addDaojishiMark(mylocation);
        // Message 2 resets the countdown to DAOJISHI seconds and schedules its first tick.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the countdown must not tick on, or cancel the order, for a screen that is gone
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(statusReceiver);
        mapView.onDestroy();
        // Cancelling the task first stops further radius updates; cancelling the Timer then ends
        // its thread.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        try {
            mTimer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Bitmaps are recycled last, after the map that used them as marker icons has been
        // destroyed.
        for (String key : bitmapHashMap.keySet()) {
            Bitmap b = bitmapHashMap.get(key);
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapLoaded() {
    }

    private void addLocationMarker() {
        // The circles use twice the accuracy reported by Constant.curLocation; an accuracy of 25
        // gives a 50 m radius.
        float r = Constant.curLocation.getAccuracy() * 2;
        Log.e("test", "accuracy=" + r);
        // Only the first call creates the marker and circles; later calls move and resize them.
        // Either way the pulse task is started.
        if (locMarker == null) {
            MarkerOptions opts = new MarkerOptions();
            // The icon is a rendered view that shows the chexing extra, or the layout's own text
            // when that extra is empty.
            View v = LayoutInflater.from(this).inflate(R.layout.map_marker_tz, null, false);
            TextView chexingTv = v.findViewById(R.id.chexingTv);
            String chexing = getIntent().getStringExtra("chexing");
            if (!TextUtils.isEmpty(chexing)) {
                chexingTv.setText(chexing);
            }
            opts.icon(BitmapDescriptorFactory.fromView(v));
            locMarker = aMap.addMarker(opts.position(mylocation).anchor(0.5f, 0.5f));

            accuracyCircle = aMap.addCircle(new CircleOptions().center(mylocation)
                    .fillColor(getResources().getColor(R.color.recycler_color3)).radius(r)
                    .strokeColor(getResources().getColor(R.color.blue)).strokeWidth(5));

            // No stroke, so the growing copy shows as a fill spreading past the outlined accuracy
            // circle.
            pulseCircle = aMap.addCircle(new CircleOptions().center(mylocation)
                    .fillColor(getResources().getColor(R.color.recycler_color3)).radius(r)
                    .strokeColor(getResources().getColor(R.color.blue)).strokeWidth(0));
        } else {
            locMarker.setPosition(mylocation);
            accuracyCircle.setCenter(mylocation);
            accuracyCircle.setRadius(r);
            pulseCircle.setCenter(mylocation);
            pulseCircle.setRadius(r);

        }
        Scalecircle(pulseCircle);
    }

    /**
     * Countdown marker; the handler replaces it with a freshly rendered one on each tick.
     */
    Marker marker2;

    /**
     * Places the countdown marker with the layout's initial content until the first tick redraws
     * it.
     */
    private void addDaojishiMark(LatLng latLngBound) {
        MarkerOptions options = new MarkerOptions();
        View v = LayoutInflater.from(this).inflate(R.layout.map_marker_tz2, null, false);
        options.icon(BitmapDescriptorFactory.fromView(v));
        marker2 = aMap.addMarker(options.position(latLngBound).anchor(0.5f, 0.5f));
        marker2.setPosition(latLngBound);

    }


    /**
     * Created in init; every request on this screen goes through it.
     */
    IApiModel model;

    /**
     * Asks the API to cancel order_id with the reason 用户取消 and a millisecond timestamp. On success
     * finish returns result 100 and stops the countdown; on failure only the message is shown and
     * the screen stays.
     */
    public void cancleOrder() {
        model.cancelOrder(order_id, "用户取消", Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult apiBaseO) {
                Toast.makeText(MapCallActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(MapCallActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Queries trucks near "latitude,longitude" and starts a picture load for each truck with a
     * parseable location whose picture is not cached yet. It then adds one marker per such truck
     * on the main thread.
     */
    public void getTruckList() {
        model.getTruckList(mylocation.latitude + "," + mylocation.longitude, System.currentTimeMillis() + "", new ApiListener() {
            @Override
            public void onComplected(CallResult apiBaseO) {
                final FujinTruckBeanRes b = (FujinTruckBeanRes) apiBaseO;
                Log.e("test", "周围车辆" + b.data.size());
                for (final FujinTruckBean bean : b.data) {
                    // Trucks without a parseable location are skipped, and a picture already
                    // cached is not loaded again.
                    if (bean.address_loc != null && Tool.dealLatLngStr(bean.address_loc) != null &&
                            bitmapHashMap.get(bean.truck_imageurl) == null) {
                        Picasso.get().load(Uri.parse(bean.truck_imageurl)).
                                priority(Picasso.Priority.HIGH).
                                into(new Target() {
                                    // Picasso holds targets weakly, so the screen keeps each one.
                                    {
                                        truckTargets.add(this);
                                    }

                                    @Override
                                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // Scaled to 30dp high before caching, so every truck icon
                                        // has the same height.
                                        Bitmap resizedBitmap = changeBitmapSize(bitmap);
                                        bitmapHashMap.put(bean.truck_imageurl, resizedBitmap);
                                        // Markers placed before the picture arrived get it now.
                                        for (Marker truck : aMap.getMapScreenMarkers()) {
                                            // Each truck marker carries its image URL as its
                                            // object, set when it is added; that is how a late
                                            // picture finds its markers.
                                            if (bean.truck_imageurl.equals(truck.getObject())) {
                                                truck.setIcon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                    }
                }

                // The map and the bitmap cache belong to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (FujinTruckBean bean : b.data) {
                            if (bean.address_loc != null) {
                                LatLng latLng = Tool.dealLatLngStr(bean.address_loc);
                                if (latLng != null) {
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    // The icon comes from the cache; a picture that arrives later
                                    // is applied by onBitmapLoaded through the URL stored below.
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapHashMap.get(bean.truck_imageurl)));
                                    markerOptions.setFlat(true);
                                    Marker truck = aMap.addMarker(markerOptions.position(latLng).anchor(0.5f, 0.5f));
                                    truck.setPosition(latLng);
                                    truck.setObject(bean.truck_imageurl);
                                    Log.e("test", "maker==" + latLng.latitude + "===" + latLng.longitude);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Three minutes in seconds; the first tick already shows 2:59.
     */
    public static final int DAOJISHI = 180;

    /**
     * Seconds left; -2 marks a stopped countdown, and 0 or -1 leads to cancellation.
     */
    int mTimes = DAOJISHI;// 倒计时时间
    /**
     * While false, ticks still arrive but no longer count down.
     */
    boolean beginTimes = false;

    /**
     * Message codes: 2 starts the countdown, 3 is a tick, 1 cancels the order when time is up, and
     * 4 stops the countdown. Each normal tick redraws the marker and schedules the next one
     * through time(); codes 1 and 4 schedule none, which ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    beginTimes = false;
                    cancleOrder();
                    break;
                case 2:
                    mTimes = DAOJISHI;
                    beginTimes = true;
                    time();
                    break;
                case 4:
                    mTimes = -2;
                    beginTimes = false;
                    break;
                case 3:
                    // After a stop, a tick already in flight sees -2 and answers with another 4,
                    // which schedules nothing further.
                    if (mTimes == -2) {
                        handler.sendEmptyMessage(4);
                    } else if (mTimes <= 0 && mTimes > -2) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // The old marker is removed and a new one is built from a freshly inflated
                        // layout showing the new time.
                        marker2.remove();
                        MarkerOptions options = new MarkerOptions();
                        View v = LayoutInflater.from(MapCallActivity.this).inflate(R.layout.map_marker_tz2, null, false);
                        TextView tipsfen = v.findViewById(R.id.tipsfen);
                        TextView tipsmiao = v.findViewById(R.id.tipsmiao);
                        // 125 seconds gives 2 minutes and 5 seconds, shown as "05" by the
                        // two-digit format.
                        int fen = mTimes / 60;
                        int miao = mTimes % 60;
                        DecimalFormat df = new DecimalFormat("00");
                        String miaoS = df.format(miao);
                        tipsfen.setText(fen + "");
                        tipsmiao.setText(miaoS);
                        options.icon(BitmapDescriptorFactory.fromView(v));
                        marker2 = aMap.addMarker(options.position(mylocation).anchor(0.5f, 0.5f));
                        marker2.setPosition(mylocation);
                        time();
                    }
                    break;
            }
        }
    };

    /**
     * Schedules one tick a second from now. The count drops only while beginTimes is true, so from
     * 180 it takes 180 ticks to reach 0.
     */
    private void time() {
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!beginTimes) {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } else {
                    mTimes--;
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }, 1000);
    }

    /**
     * Resets the cycle start and updates c every 30 ms with a 1000 ms duration, so one growth from
     * r to 3r lasts two seconds.
     */
    public void Scalecircle(Circle c) {
        start = SystemClock.uptimeMillis();
        mTimerTask = new circleTask(c, 1000);
        mTimer.schedule(mTimerTask, 0, 30);

    }

    @Override
    public void onClick(View v) {
        // Cancelling asks for confirmation first; only okClick cancels the order.
        if (v.getId() == R.id.btn_cacle) {
            final CustomDialog dialog = new CustomDialog(MapCallActivity.this, R.style.custom_dialog);
            dialog.bindTipLayout(new CustomDialog.ViewClick() {
                @Override
                public void okClick(String... strings) {
                    cancleOrder();
                    dialog.dismiss();
                }

                @Override
                public void cancleClick() {
                    dialog.dismiss();
                }
            });
            ScreenUtils.setDialog(MapCallActivity.this, dialog, Gravity.CENTER, -1, 0.8, -1);

        } else if (v.getId() == R.id.rightView) {
            // Opens the order detail as type 2, with the order number and the current user's
            // phone.
            Intent it = new Intent(MapCallActivity.this, ReceiveOrderDetailActivity.class);
            it.putExtra("order_no", order_id);
            it.putExtra("type", 2);
            it.putExtra("senderphone", Constant.myInfo.getPhone());
            startActivity(it);
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for the caller to receive it.
        setResult(100);
        super.finish();
        // Marks the countdown stopped, so a tick already queued neither counts down nor cancels
        // again.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onStatusChange(String order_no, int status) {
        super.onStatusChange(order_no, status);
        MyOrderListBean bean = new MyOrderListBean();
        bean.order_state = status + "";
        bean.order_no = order_no;
        bean.send_address = getIntent().getStringExtra("send_address");
        bean.send_address_loc = getIntent().getStringExtra("send_address_loc");
        bean.send_address_detail = getIntent().getStringExtra("send_address_detail");
        bean.dest_address_loc = getIntent().getStringExtra("dest_address_loc");
        bean.dest_address = getIntent().getStringExtra("dest_address");
        bean.dest_address_detail = getIntent().getStringExtra("dest_address_detail");
        if (status == 1) {
            Intent it = new Intent(this, MapJxzActivity.class);
            it.putExtra("bean", bean);
            startActivityForResult(it, 1);
            finish();
        }
    }

    /**
     * Scales a bitmap to 30dp high and keeps its aspect ratio. If 30dp is 90 px and the picture is
     * 200 wide by 100 high, h/w is 0.5, the width becomes 180, and both scale factors are 0.9.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        //原Bitmap的宽度
        int w = bitmap.getWidth();
        //原Bitmap的高度
        int h = bitmap.getHeight();
        Log.e("test", "压缩前" + w + "====" + h);
        double hhh = (h * 1.0) / w;
        int hpx = DensityUtils.dp2px(this, 30f);
        // 高度缩放到 30dp，宽度按原宽高比计算
        int wpx = (int) (hpx / hhh);
        Matrix matrix = new Matrix();
        matrix.postScale((float) wpx / w, (float) hpx / h);
        //生成新的Bitmap
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return bitmap;
    }
}
