/*
 * First step of the password reset: the user enters a phone number, requests an SMS code and types
 * it in before moving on. The get-code button calls getVercode on the presenter. On success the
 * presenter runs a 60-second countdown and pushes each label back through refreshTimes. The next
 * button stops that countdown, checks that both fields are filled, and passes the phone and code
 * as Intent extras to ForgetPasswordActivity, which submits the actual reset.
 */
package com.alvira.materialhome.hdt.ui.user.forgetpassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.MainActivity;
import com.alvira.materialhome.hdt.ui.view.MyProgress;

public class ForgetPasswordCodeActivity extends BaseActivity implements ForgetPasswordContract.View {

    TextView btn_getvcode;
    TextView btn_next;
    EditText et_phone;
    EditText et_vcode;

    ForgetPasswordContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_code_activity);
        ((TextView) findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("title"));

        et_phone = findViewById(R.id.et_phone);
        et_vcode = findViewById(R.id.et_vcode);
        btn_getvcode = findViewById(R.id.btn_getvcode);
        btn_next = findViewById(R.id.btn_next);

        // Created last because its constructor calls clearVercodeEdit and initView, which use the
        // fields found above.
        new ForgetpasswordPresenter(this);
    }

    @Override
    public void initView() {
        btn_next.setOnClickListener(this);
        btn_getvcode.setOnClickListener(this);
    }

    @Override
    public void clearVercodeEdit() {
        et_vcode.getText().clear();
        et_vcode.setFocusable(true);
    }

    @Override
    public void refreshTimes(String cont) {
        // Receives either the remaining seconds, such as "59秒", or the reset label once the
        // countdown ends.
        btn_getvcode.setText(cont);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter p) {
        mPresenter = p;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getvcode:
                // The presenter ignores taps while a countdown is running.
                mPresenter.getVercode(et_phone.getText().toString());
                break;
            case R.id.btn_next:
                // This runs before the checks below, so the countdown resets even when a field
                // turns out to be empty.
                mPresenter.stopRefreshTime();   //停止计时器
                String phone = et_phone.getText().toString();
                String code = et_vcode.getText().toString();
                // For an empty field, toString() gives "", which the equals check catches.
                if (phone == null || "".equals(phone)) {
                    showMessage("请输入手机号");
                    return;
                }
                if (code == null || "".equals(code)) {
                    showMessage("请输入验证码");
                    return;
                }
                // No request is sent from here. The phone and code are carried forward and
                // submitted together with the new password from ForgetPasswordActivity.
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        MyProgress.show(this, true, true);
    }

    @Override
    public void hideProgress() {
        MyProgress.dismiss();
    }

    @Override
    public void goHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
