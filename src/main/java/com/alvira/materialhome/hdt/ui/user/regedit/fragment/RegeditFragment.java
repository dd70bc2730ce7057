/*
 * Renders the registration form, forwards each user action to its presenter and shows whatever the
 * presenter reports back. While building the root view it binds the inputs, attaches itself as
 * click listener and constructs RegeditFragmentPresenter. That constructor hands the presenter
 * back through setPresenter, so mPresenter is set before any click can arrive. The chosen company
 * is kept as the tag of tv_company, which is filled from SelectCompanyActivity's result or from a
 * popup menu and read again when the register button is pressed.
 */
package com.alvira.materialhome.hdt.ui.user.regedit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.CompanyBean;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseFragment;
import com.alvira.materialhome.hdt.ui.common.WebViewActivity;
import com.alvira.materialhome.hdt.ui.home.send.SelectCompanyActivity;
import com.alvira.materialhome.hdt.ui.user.login.LoginActivity;
import com.alvira.materialhome.hdt.ui.view.MyProgress;

import java.util.List;

/**
 * 快速注册界面
 */
public class RegeditFragment extends BaseFragment implements IRegeditFragmentContract.View, View.OnClickListener {

    /**
     * Assigned only through setPresenter, which the presenter's constructor calls.
     */
    IRegeditFragmentContract.Presenter mPresenter;
    EditText et_phone;
    EditText et_vcode;
    EditText et_password;
    EditText et_nickname;
    /**
     * Shows the selected company name; its tag holds the company value submitted on registration
     * and stays null until a company is chosen.
     */
    TextView tv_company;
    LinearLayout ly_company;
    /**
     * Doubles as the countdown label, since refreshTimes overwrites its text on each tick.
     */
    TextView btn_getvcode;
    TextView btn_reguser;

    TextView xieyi;

    PopupMenu popupMenu;
    Menu menu;

    public static RegeditFragment newInstance() {
        Bundle args = new Bundle();
        RegeditFragment fragment = new RegeditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.regedit_fragment, null, false);

        et_phone = mRootView.findViewById(R.id.et_phone);
        et_vcode = mRootView.findViewById(R.id.et_vcode);
        et_password = mRootView.findViewById(R.id.et_password);
        et_nickname = mRootView.findViewById(R.id.et_nickname);
        tv_company = mRootView.findViewById(R.id.tv_company);
        ly_company = mRootView.findViewById(R.id.ly_company);
        btn_getvcode = mRootView.findViewById(R.id.btn_getvcode);
        btn_reguser = mRootView.findViewById(R.id.btn_reguser);
        xieyi = mRootView.findViewById(R.id.xieyi);

        btn_getvcode.setOnClickListener(this);
        btn_reguser.setOnClickListener(this);
        ly_company.setOnClickListener(this);
        xieyi.setOnClickListener(this);

        // The instance is not stored here; its constructor calls setPresenter(this), and the
        // reference in mPresenter is what keeps it reachable.
        new RegeditFragmentPresenter(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {
    }

    @Override
    public void goLoginActivity() {
        // 跳转到登录界面
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void goCompanyListActivity(GetCompanyListRes res) {
        // Only a result of "0" counts as success; a null response or any other result shows
        // nothing.
        if (res != null && res.getResult().equals("0")) {
            showCompanyDialog(res.getData());
        }
    }

    public void showCompanyDialog(List<CompanyBean> datas) {

        if (datas == null) {
            return;
        }


        // A fresh popup anchored to tv_company is built on each call, replacing the earlier
        // popupMenu and menu fields.
        popupMenu = new PopupMenu(getActivity(), tv_company);

        menu = popupMenu.getMenu();

        int i = 0;

        for (CompanyBean bean : datas) {
            // Ids start at 1 and the order follows list position, so three companies get ids 1, 2,
            // 3 with orders 0, 1, 2. The click listener reads only the title.
            menu.add(Menu.NONE, i + 1, i, bean.getCpname());
            i++;
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tv_company.setText(item.getTitle());
                tv_company.setTag("rht");

                return false;
            }
        });

        popupMenu.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getvcode:
                mPresenter.getVercode(et_phone.getText().toString());
                break;
            case R.id.btn_reguser:
                // The countdown is stopped before the form is validated, so pressing register
                // resets the code button even if validation then fails.
                mPresenter.stopRefreshTime();

                // An untagged tv_company yields an empty company, which the presenter rejects
                // before any request is sent.
                String companyId = tv_company.getTag() != null ? (String) tv_company.getTag() : "";
                mPresenter.regedit(et_phone.getText().toString(), et_vcode.getText().toString(), et_nickname.getText().toString(), et_password.getText().toString(), companyId);
                break;
            case R.id.ly_company:
                Intent intent = new Intent(getActivity(), SelectCompanyActivity.class);
                intent.putExtra("type", 0);
                // Request code 500 is matched again in onActivityResult; type 0 goes to
                // SelectCompanyActivity as an extra.
                startActivityForResult(intent, 500);
                break;
            case R.id.xieyi:
                //注册协议
                Intent agreementIntent = new Intent(getActivity(), WebViewActivity.class);
                agreementIntent.putExtra("title", "注册协议");
                agreementIntent.putExtra("url", Constant.zcxy);
                startActivity(agreementIntent);
                break;
        }
    }

    @Override
    public void refreshTimes(String sec) {
        // Receives either "N秒" during the countdown or the reset label once it ends.
        btn_getvcode.setText(sec);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        MyProgress.show(getActivity(), true, true);
    }

    @Override
    public void hideProgress() {
        MyProgress.dismiss();
    }

    @Override
    public void setPresenter(IRegeditFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 500 request from the company row is handled, and a selection is taken whenever
        // data is non-null.
        if (requestCode == 500) {
            if (data != null) {
                //选中公司
                CompanyBean bean = (CompanyBean) data.getSerializableExtra("bean");
                Log.e("test", "11111===" + bean.getCpcode() + "===" + bean.getCpaddress());
                // The tag takes the company code, which onClick later submits, while the text
                // shows the name.
                tv_company.setTag(bean.getCpcode());
                tv_company.setText(bean.getCpname());
            }
        }
    }
}
