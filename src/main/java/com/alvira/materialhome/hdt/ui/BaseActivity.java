/*
 * Base for the app's screens. It colours the status bar and records the front screen in the static
 * activity field. It also adds itself to BaseApplication's activity list at creation and removes
 * itself at destruction. onCreate prepares an order-status receiver and filter for subclasses,
 * then calls the initData hook. A permission result for REQUEST_EXTERNAL_STORAGE starts location
 * through BaseApplication and calls onLocationfinish once a location arrives. initData,
 * onLocationfinish and onStatusChange do nothing here and are meant to be overridden.
 */
package com.alvira.materialhome.hdt.ui;

import android.Manifest;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.amap.api.location.AMapLocation;
import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.BaseApplication;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.UIUtils;
import com.alvira.materialhome.hdt.common.push.OrderStatusReceiver;
import com.alvira.materialhome.hdt.common.push.StatusIF;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,StatusIF{
    /**
     * Set in onCreate and onResume and cleared in onPause. It is briefly null between one screen's
     * onPause and the next screen's onResume.
     */
    public static BaseActivity activity;
    protected final String TAG = "test";
    public OrderStatusReceiver statusReceiver;
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public IntentFilter intentFiltet;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
        activity = this;
        ((BaseApplication) UIUtils.getContext()).addActivity(this);
        // Only prepared here, since this class never registers it. Subclasses register
        // statusReceiver with intentFiltet and unregister it themselves.
        statusReceiver=new OrderStatusReceiver(this);
        intentFiltet=new IntentFilter();
        intentFiltet.addAction(Constant.MESSAGE_RECEIVED_ACTION_OTHER);
        // initData runs inside super.onCreate, so it runs before a subclass's own onCreate body,
        // such as its setContentView. Views set up there do not exist yet.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity = null;
    }

    private void init() {
        initData();
    }

    protected void initData() {
    }

    public void backTo(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) UIUtils.getContext()).removeActivity(this);
    }

    public void verifyStoragePermissions(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is checked. If the first requested permission is granted and a
            // later one is denied, location still starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("test", "授权成功");
                BaseApplication.startlocation(new BaseApplication.LoctionIF() {
                    @Override
                    public void locationComplete(AMapLocation amapLocation) {
                        // The AMapLocation is not passed on, so overrides must read the location
                        // from wherever BaseApplication keeps it.
                        onLocationfinish();
                    }
                });
            } else {
                Log.e("test", "授权失败,请去设置打开权限");
            }
        }
    }
    public void onLocationfinish(){ }

    @Override
    public void onStatusChange(String order_no, int order_state) {

    }
}
