/*
 * Loads the current user's collected lines into a list and returns the tapped line to the calling
 * screen. The adapter is bound to the shared list before the request starts, so the asynchronous
 * callback only has to append the response data and refresh the view. A tap on a non-null entry
 * returns it as the "bean" extra with RESULT_OK and finishes the screen.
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
import com.alvira.materialhome.hdt.bean.LineBean;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.MyLineListRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.ui.BaseActivity;
import com.alvira.materialhome.hdt.ui.home.adapter.ShoucangAdapter;

import java.util.ArrayList;

public class SelectShoucangActivity extends BaseActivity {

    private ListView listView; // 列表
    /**
     * The ShoucangAdapter is built over this same list, which the request callback later fills.
     */
    private ArrayList<LineBean> list = new ArrayList<>();
    ShoucangAdapter adapter;


    int type = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_company_activity);
        ((TextView)findViewById(R.id.titleTv)).setText("收藏地址");
        listView = findViewById(R.id.list);
        initListView();
        // initListView must run first, because the callback relies on the adapter already
        // existing.
        getShoucangList();
    }

    private void initListView(){
        adapter = new ShoucangAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LineBean bean = list.get(position);
                // A null entry is skipped silently, so the screen stays open and no result is set.
                if(bean != null ){
                    Intent intent = new Intent();
                    intent.putExtra("bean",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * myCollectLineList (我收藏的线路列表)
     */
    private void getShoucangList() {
        ApiModelImpl apiModel = new ApiModelImpl("http://203.0.113.10:81/inc/");
        // Only the user's token and the current millisecond time as a string are sent, so the list
        // depends on the logged-in user.
        apiModel.myCollectLineList(Constant.myInfo.getToken(),""+System.currentTimeMillis(),new ApiListener() {
            @Override
            public void onComplected(CallResult result) {
                // A null result leaves the list empty; otherwise getData() is appended and the
                // adapter is told to redraw.
                if(result !=  null){
                    MyLineListRes res = (MyLineListRes) result;
                    list.addAll(res.getData());
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailed(String msg) {
                // The failure message appears as a short toast, and the list is left unchanged.
                Toast.makeText(SelectShoucangActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
