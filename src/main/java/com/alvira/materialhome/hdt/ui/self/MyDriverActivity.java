/*
 * Shows the user's saved drivers, grouped by type in a list that stays expanded, and lets the user
 * add a driver by phone number. getDriverList requests the list and turns each key of the response
 * map into a group holding that key's drivers. It then expands every group and toggles the no-data
 * view. The title-bar right view and the shoucang view both open an input dialog. A reply whose
 * info contains 成功 clears beans and reloads the list.
 */
package com.alvira.materialhome.hdt.ui.self;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.MyDriverBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.MyDriverListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.ScreenUtils;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.self.adapter.MyDriverAdapter;
import com.alvira.materialhome.hdt.ui.view.CustomDialog;

import java.util.ArrayList;

/**
 * 我的司机界面
 */
public class MyDriverActivity extends BaseActivity {
    private ExpandableListView listView;
    private TextView shoucang;

    /**
     * Groups shown by the adapter; getDriverList only appends, so callers must clear it before
     * reloading.
     */
    private ArrayList<MyDriverBean> beans = new ArrayList<MyDriverBean>();

    MyDriverAdapter adapter;

    /**
     * Used for collectDriver; getDriverList builds its own ApiModelImpl instead.
     */
    private ApiModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydriver);
        model = new ApiModelImpl();
        ((TextView) findViewById(R.id.titleTv)).setText("我的司机");
        findViewById(R.id.rightView).setOnClickListener(this);
        listView = findViewById(R.id.list);
        shoucang = findViewById(R.id.shoucang);
        initListView();
        getDriverList();
    }

    private void initListView() {
        adapter = new MyDriverAdapter(this, beans);
        listView.setAdapter(adapter);
        // Hiding the indicator and consuming group clicks below keep the groups open, because
        // returning true stops the default expand and collapse.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                v.setClickable(true);
                return true;
            }
        });
        // Child clicks are consumed with no action.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        shoucang.setOnClickListener(this);
    }

    private void getDriverList() {
        // The first argument is sent as an empty string, along with the token and a millisecond
        // timestamp.
        new ApiModelImpl().
                getMyDriverList(
                        "",
                        Constant.myInfo.getToken(),
                        System.currentTimeMillis() + "",
                        new ApiListener() {
                            @Override
                            public void onComplected(CallResult result) {
                                // A null result is ignored, so the list and the no-data view keep
                                // their current state.
                                if (result != null) {
                                    MyDriverListRes res = (MyDriverListRes) result;
                                    for (String key : res.data.keySet()) {
                                        MyDriverBean bean = new MyDriverBean();
                                        bean.type = key;
                                        bean.data = res.data.get(key);
                                        beans.add(bean);
                                        // Notifying inside the loop refreshes the list once per
                                        // group.
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Groups are expanded only after all are added, since
                                    // expandGroup needs the group positions to exist in the
                                    // adapter.
                                    for (int i = 0; i < beans.size(); i++) {
                                        listView.expandGroup(i);
                                    }
                                    // After a cleared reload, the no-data view shows only when the
                                    // map had no keys; for example, an empty map leaves
                                    // beans.size() at 0, which gives VISIBLE.
                                    if (beans.size() == 0) {
                                        findViewById(R.id.noData).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.noData).setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                Toast.makeText(MyDriverActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    @Override
    public void onClick(View v) {
        // Both the title-bar right view and the inline shoucang view open the same add-driver
        // dialog.
        if (v.getId() == R.id.rightView || v.getId() == R.id.shoucang) {
            final CustomDialog dialog = new CustomDialog(this, R.style.custom_dialog);
            dialog.bindEditLayout("收藏司机", "请输入手机号码", new CustomDialog.ViewClick() {
                @Override
                public void okClick(String... val) {
                    // The first value from the dialog is sent as the driver's phone number.
                    final String phone = val[0];
                    model.collectDriver(
                            phone,
                            Constant.myInfo.getToken(),
                            System.currentTimeMillis() + "",
                            new ApiListener() {
                                @Override
                                public void onComplected(CallResult result) {
                                    Toast.makeText(MyDriverActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    // Success is detected by the reply text containing 成功, and
                                    // only then is the list cleared and fetched again; the clear
                                    // is needed because getDriverList appends.
                                    if (result.getInfo().contains("成功")) {
                                        beans.clear();
                                        getDriverList();
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailed(String message) {
                                    // On failure only a toast appears, and the dialog stays open
                                    // for another try.
                                    Toast.makeText(MyDriverActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                }

                @Override
                public void cancleClick() {
                    dialog.dismiss();
                }
            });
            // The dialog is shown through ScreenUtils.setDialog, centered, with a MATCH_PARENT
            // width parameter.
            ScreenUtils.setDialog(this, dialog, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0.8, -1.0);
        }

    }
}
