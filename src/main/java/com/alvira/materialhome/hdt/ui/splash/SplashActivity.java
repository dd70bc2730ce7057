/*
 * Launch screen that requests runtime permissions, starts location when they are granted, and then
 * creates SplashPresenter, which loads remote config and calls back into this view. updateView
 * stores the config in Constant and loads an optional splash image, and only then asks the
 * presenter for the next step, so navigation waits for the image to load or fail. goHomeActivity
 * also registers the push alias from the user's token through mHandler, retrying after a minute on
 * timeout. Screen size is recorded into Config on creation and on each focus change.
 */
package com.alvira.materialhome.hdt.ui.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes;
import com.alvira.materialhome.hdt.common.Config;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.UIUtils;
import com.alvira.materialhome.hdt.common.map.LoactionTool;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Set;

public class SplashActivity extends BaseActivity implements ISplashContract.View{
    ISplashContract.Presenter mPresenter;
    private ImageView iv_splash;
    private ProgressBar pb_loading;
    /**
     * Taken from the launching intent, default 0; 2 means the launch carries an order, so order_no
     * and order_state are read too.
     */
    int type = 0;
    private String order_no;
    /**
     * -1 when the launching intent has no order_state extra.
     */
    private int order_state;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        init();
    }


    private void init() {
        type = getIntent().getIntExtra("type",0);
        if (2==type){
            order_no = getIntent().getStringExtra("order_no");
            order_state = getIntent().getIntExtra("order_state",-1);
        }

        // Records the screen size now; onWindowFocusChanged records it again later.
        getScreenCofig();
        pb_loading = findViewById(R.id.pb_loading);
        iv_splash = findViewById(R.id.iv_splash);
        final RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // request() with several permissions emits one Boolean, true only when all of them were
        // granted.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                        if (granted) {
                            // Location starts only on a full grant; both callbacks are empty, so
                            // its result is not used here.
                            LoactionTool.startLocation(new LoactionTool.LocationIF() {
                                @Override
                                public void onLocationSuccess() {

                                }

                                @Override
                                public void onLocationFailed(int errorCode) {

                                }
                            });
                        } else {
                            Toast.makeText(SplashActivity.this,"未取得权限", Toast.LENGTH_SHORT).show();
                        }
                        // Created whether or not permissions were granted. The constructor calls
                        // setPresenter and starts the config load at once, so mPresenter is set
                        // before any view callback.
                        new SplashPresenter(SplashActivity.this);
                    }
                });
    }

    @Override
    public void setPresenter(ISplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void stopServerDialog() {
        // Not cancelable: the only way out is the button, which finishes the activity, so no
        // navigation follows a stop report.
        new AlertDialog.Builder(this).setCancelable(false).setMessage("系统维护，请联系平台客服！")
                .setTitle(UIUtils.getContext().getString(R.string.app_name))
                .setPositiveButton("知道了", (dialog, which) ->SplashActivity.this.finish()
                ).create().show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pb_loading.setVisibility(View.GONE);
    }

    @Override
    public void updateView(BaseConfigRes res) {
        // Result "0" means success; anything else shows a toast and stops here without navigating.
        if ( res!=null && res.getResult().equals("0") ){
            //设置配置存储
            Constant.baseConfig = res.getData();
            // Replaces the Md5Key the presenter set before the request with the server's api key.
            Constant.Md5Key = Constant.baseConfig.getApi_key();
            Constant.About_us = Constant.baseConfig.getAboutUrl();

            if (Constant.baseConfig != null && !Constant.baseConfig.getSplashImageUrl().equals("")
                &&( Constant.baseConfig.getSplashImageUrl().startsWith("http://")
                || Constant.baseConfig.getSplashImageUrl().startsWith("https://"))){
                Picasso.get()
                        .load(Constant.baseConfig.getSplashImageUrl()) //网络图片地址
                        .into(iv_splash, new Callback() {
                            @Override
                            public void onSuccess() {
                                //成功
                                mPresenter.nextSetup();
                            }

                            @Override
                            public void onError(Exception e) {
                                //失败
                                mPresenter.nextSetup();
                            }
                        });
            }else {
                mPresenter.nextSetup();
            }

        }else{
            showMessage("获取配置失败");
        }
    }

    @Override
    public void goHomeActivity() {
        // Does nothing unless a user is stored. Otherwise it queues the push-alias message, starts
        // MainActivity with no extras in both branches, and finishes.
        if (Constant.myInfo!=null){
            mHandler.sendEmptyMessage(0);
            if (2==type){
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);

            }else{
                startActivity(new Intent(this,MainActivity.class));

            }
            finish();
        }


    }

    @Override
    public void goWhantsNews() {
        // Delegates to the login path.
        goLoginActivity();
    }


    @Override
    public void goLoginActivity() {
        // Finishing removes the splash from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records the screen size again each time focus changes.
        getScreenCofig();
    }

    public void getScreenCofig() {

        Display display = getWindowManager().getDefaultDisplay();

        // Stores the default display's size in pixels in the shared Config fields.
        Config.height = display.getHeight();
        Config.width = display.getWidth();
        Log.e("test",Config.width+"=11====");

    }

    /**
     * Created at field initialisation, so it is bound to the main thread's looper; message 0 sets
     * the push alias to the user's token with no tags.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    // Needs Constant.myInfo non-null, which goHomeActivity checks before sending
                    // message 0.
                    JPushInterface.setAliasAndTags(SplashActivity.this, Constant.myInfo.getToken(), null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Code 0 is logged as success. 6002, logged as a timeout, re-queues message 0. Any other code
     * is only logged.
     */
    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch(code){
                case 0:
                    //正常赋值
                    Log.i("test","设置别名成功");
                    break;
                case 6002:
                    //超时
                    Log.i("test","设置别名超时");
                    Message message = new Message();
                    message.what = 0;
                    // 1000*60 = 60000 ms, one minute; every further timeout schedules another
                    // retry.
                    mHandler.sendMessageDelayed(message, 1000*60);
                    break;

                default:
                    Log.e("test","设置别名错误"+code);

            }

        }
    };

}
