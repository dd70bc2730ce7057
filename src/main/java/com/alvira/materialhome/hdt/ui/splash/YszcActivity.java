/*
 * Consent gate shown before the splash screen. While the "f" flag in the "yszc" preferences is
 * unset, it shows links to two policy pages plus agree and decline buttons; once the flag is set,
 * it forwards straight to SplashActivity. Agreeing saves the flag and opens SplashActivity;
 * declining finishes with RESULT_OK and extra "ff" false.
 */
package com.alvira.materialhome.hdt.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;

public class YszcActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleTv;
    private TextView yhxy;
    private TextView yszc;
    private TextView bty;
    private TextView ty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("yszc",Context.MODE_PRIVATE);
        // Defaults to false, so the consent screen shows until agreement is saved.
        boolean flag = sp.getBoolean("f",false);
        Log.e("test",flag+"=====");
        if (!flag){
            setContentView(R.layout.activity_ys);
            initView();
        }else {

            // Finishing keeps this gate off the back stack.
            startActivity(new Intent(this, SplashActivity.class));
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.yszc){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title","隐私政策");
            intent.putExtra("url","http://policy.example/privacy");
            startActivity(intent);
        }else if(v.getId()==R.id.yhxy){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title","用户协议");
            // The user agreement is a bundled asset page; the privacy policy is a remote page.
            // Both open in WebViewActivity with a title extra.
            intent.putExtra("url","file:////android_asset/yhxy.html");
            startActivity(intent);
        }else if(v.getId()==R.id.bty){
            Intent intent = new Intent();
            intent.putExtra("ff",false);
            setResult(RESULT_OK,intent);
            finish();
        }
        else if(v.getId()==R.id.ty){
            SharedPreferences sp = getSharedPreferences("yszc",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("f", true);
            // apply() writes to disk asynchronously, but later reads in this process already see
            // true.
            editor.apply();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    private void initView() {
        titleTv = findViewById(R.id.titleTv);

        titleTv.setText("欢迎使用"+getString(R.string.app_name));

        yhxy = findViewById(R.id.yhxy);
        yhxy.setOnClickListener(this);

        yszc = findViewById(R.id.yszc);
        yszc.setOnClickListener(this);

        bty = findViewById(R.id.bty);
        bty.setOnClickListener(this);

        ty = findViewById(R.id.ty);
        ty.setOnClickListener(this);
    }
}
