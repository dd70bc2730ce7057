/*
 * Lists companies and returns the one the user picks. With type 0 the public list is loaded and a
 * tap returns the CompanyBean straight to the caller. With any other type the user's own list is
 * loaded, a tap opens SelectGoodsActivity, and its result is relayed back with the company id cid
 * added. cid is saved in the instance state so it survives if this activity is recreated while the
 * goods screen is open.
 */
package com.alvira.materialhome.hdt.ui.home.send;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.CompanyBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.CompanyAdapter;
import com.alvira.materialhome.hdt.ui.home.send.select_goods.SelectGoodsActivity;

import java.util.ArrayList;

public class SelectCompanyActivity extends BaseActivity {
    private ListView listView;
    /**
     * Shared with the adapter; each response replaces its contents and then notifies the adapter.
     */
    private ArrayList<CompanyBean> list = new ArrayList<>();
    CompanyAdapter adapter;
    int type = 0;//0 app，1 我的
    /**
     * Not used here; it is passed through unchanged to SelectGoodsActivity.
     */
    int oderType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_activity);
        ((TextView) findViewById(R.id.titleTv)).setText("公司选择");
        listView = findViewById(R.id.list);
        type = getIntent().getIntExtra("type", 0);
        oderType = getIntent().getIntExtra("oderType", 0);
        // Restores the id chosen before recreation, so onActivityResult can still attach it to the
        // relayed result.
        if (savedInstanceState != null) {
            cid = savedInstanceState.getString("cid");
        }
        initListView();
        getCompanyList();
    }

    @Override
    public void onClick(View v) {

    }

    private void initListView() {
        adapter = new CompanyAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With type 0 the flow ends here with the bean; otherwise the choice is kept in
                // cid and the goods screen takes over.
                CompanyBean bean = list.get(position);
                if (bean != null) {
                    if (type == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("bean", bean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        cid = bean.getId();
                        Intent intent = new Intent(SelectCompanyActivity.this, SelectGoodsActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("oderType", oderType);
                        startActivityForResult(intent, 100);
                    }
                }

            }
        });
    }

    String cid;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cid", cid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is forwarded as RESULT_OK as long as data is present; when data is null
        // this screen stays open for another choice.
        if (requestCode == 100 && data != null) {
            data.putExtra("cid", cid);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void getCompanyList() {
        // Builds its own model with a fixed base URL instead of the no-argument constructor.
        IApiModel model = new ApiModelImpl("http://203.0.113.10:81/inc/");
        // Type 0 asks for the public list with first argument 1 and no token; any other type asks
        // for the user's list with the session token.
        if (type == 0)
            model.getCompanyList(1, System.currentTimeMillis() + "", new ApiListener() {
                @Override
                public void onComplected(CallResult result) {
                    if (result != null) {
                        list.clear();
                        GetCompanyListRes res = (GetCompanyListRes) result;
                        list.addAll(res.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    Toast.makeText(SelectCompanyActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            });
        else
            model.getMyCompanyList(Constant.myInfo.getToken(), System.currentTimeMillis() + "", new ApiListener() {
                @Override
                public void onComplected(CallResult result) {
                    if (result != null) {
                        list.clear();
                        GetCompanyListRes res = (GetCompanyListRes) result;
                        list.addAll(res.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    Toast.makeText(SelectCompanyActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                }
            });

    }
}
