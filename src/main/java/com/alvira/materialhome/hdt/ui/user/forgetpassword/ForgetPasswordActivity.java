/*
 * Second step of the password reset: collects the new password twice and hands it to
 * ForgetpasswordPresenter, together with the phone number and verification code carried in the
 * launching Intent. The presenter is created at the end of onCreate, and its constructor registers
 * itself through setPresenter and calls initView, which wires the button. When the server accepts
 * the reset, the presenter calls finishActivity, which opens LoginActivity and closes this screen.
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
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;
import com.alvira.materialhome.hdt.ui.view.MyProgress;

public class ForgetPasswordActivity extends BaseActivity implements ForgetPasswordContract.View {

    EditText et_newpassword;
    EditText et_newpassword_again;
    TextView btn_next;

    ForgetPasswordContract.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        ((TextView)findViewById(R.id.titleTv)).setText("修改密码");
        et_newpassword = findViewById(R.id.et_newpassword);
        et_newpassword_again = findViewById(R.id.et_newpassword_again);
        btn_next = findViewById(R.id.btn_next);

        // Must come after the findViewById calls, because the presenter's constructor calls
        // initView, which sets the listener on btn_next.
        new ForgetpasswordPresenter(this);
    }

    @Override
    public void initView() {
        btn_next.setOnClickListener(this);
    }

    /**
     * Empty because this screen has no verification-code field, although the presenter's
     * constructor still calls it.
     */
    @Override
    public void clearVercodeEdit() {

    }

    /**
     * Empty because onClick here never requests a code, so no countdown label is shown on this
     * screen.
     */
    @Override
    public void refreshTimes(String cont) {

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
            case R.id.btn_next:
                // Both extras are put by ForgetPasswordCodeActivity before it starts this screen.
                // All four values are validated in the presenter, not here.
                String phone = getIntent().getStringExtra("phone");
                String code = getIntent().getStringExtra("code");
                mPresenter.forgetPassword(
                        phone,
                        et_newpassword.getText().toString(),
                        et_newpassword_again.getText().toString(),
                        code
                );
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
        // The presenter calls this only after a result of "0". It opens the login screen and then
        // finishes this one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
