/*
 * Shows the receiving people for the "cid" passed in the launching Intent and hands the tapped one
 * back to the caller. onCreate binds the adapter to the shared list before starting the request,
 * so the asynchronous callback only has to append to that list and notify the adapter. A tap
 * returns the chosen bean as the "bean" extra with RESULT_OK and closes the screen. Any result
 * that arrives here with request code 100 is forwarded unchanged to the caller the same way.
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
import com.alvira.materialhome.hdt.api.model.impl.ApiModelImpl;
import com.alvira.materialhome.hdt.bean.ReceivePersonBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.ReceivePersonRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.ReceivePersonAdapter;

import java.util.ArrayList;

public class SelectReceivePersonActivity  extends BaseActivity {

    private ListView listView; // 列表
    /**
     * The adapter is built over this same list object, and the request callback appends to it
     * before notifying the adapter.
     */
    private ArrayList<ReceivePersonBean> list = new ArrayList<>();
    ReceivePersonAdapter adapter;

    String cid  = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_receiveperson_activity);
        ((TextView)findViewById(R.id.titleTv)).setText("选择收货人");
        listView = findViewById(R.id.list);
        // If the extra is absent, cid becomes null and is passed to the request as-is.
        cid = getIntent().getStringExtra("cid");
        // The adapter must exist before getReceiveList runs, because the callback calls
        // adapter.notifyDataSetChanged().
        initListView();
        getReceiveList();
    }

    private void initListView(){
        adapter = new ReceivePersonAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller receives this bean through the "bean" extra, and RESULT_OK tells it
                // that a selection was made.
                ReceivePersonBean bean = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("bean",bean);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored and this screen stays open.
        if(requestCode == 100){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    /**
     * 获取收货人列表 receivingList
     */
    private void getReceiveList() {
        ApiModelImpl apiModel = new ApiModelImpl("http://203.0.113.10:81/inc/");
        // The token comes from the shared user info, and the current time in milliseconds is sent
        // as its decimal string.
        apiModel.getReceivingList(cid,Constant.myInfo.getToken(),System.currentTimeMillis()+"",new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                // A null result does nothing; otherwise the response data is appended, so each
                // call adds to the list rather than replacing it.
                if(result !=  null){
                    ReceivePersonRes res = (ReceivePersonRes)result;
                    list.addAll(res.data);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String msg) {
                // On failure only a short toast is shown, and the list keeps its current contents.
                Toast.makeText(SelectReceivePersonActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }


}
