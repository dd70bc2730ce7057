/*
 * Shows one truck type's carrying weight, its length, width and height, and a combined count. The
 * data comes from the serializable "bean" argument and fills three text views. Each value ends
 * with a gray unit suffix, rendered through Html.fromHtml.
 */
package com.alvira.materialhome.hdt.ui.home.send.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.TruckTypeBean;
import com.alvira.materialhome.hdt.ui.BaseFragment;

public class TruckFragment extends BaseFragment {

    private TextView zaizhong, tiji, tuopan;
    private ImageView chePic;

    @Override
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_truck, null, false);
        // Requires the fragment to have been created with arguments holding a TruckTypeBean under
        // "bean". Without arguments, getArguments() returns null and this line throws.
        TruckTypeBean bean = (TruckTypeBean) getArguments().getSerializable("bean");
        zaizhong = mRootView.findViewById(R.id.zaizhong);
        tiji = mRootView.findViewById(R.id.tiji);
        tuopan = mRootView.findViewById(R.id.tuopan);
        chePic = mRootView.findViewById(R.id.chePic);
        setChexing(bean);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData(boolean isSavedInstanceStateNull) {

    }


    /**
     * Must run after the text views are looked up. The count is the sum of pallet_m and pallet_t
     * parsed as integers: "2" and "3" show as 5. A non-numeric value throws NumberFormatException.
     */
    public void setChexing(TruckTypeBean bean) {
        String zai = "载重：" + bean.getTruck_weight() + "<font color='#757575'>公斤</font>";
        String ti = "体积：" + bean.getTruck_long() + "x" + bean.truck_width + "x" + bean.truck_height + "<font color='#757575'>米</font>";
        String tuo = "厢数：" + (Integer.parseInt(bean.getPallet_m()) + Integer.parseInt(bean.getPallet_t())) + "<font color='#757575'>个</font>";
        zaizhong.setText(Html.fromHtml(zai));
        tiji.setText(Html.fromHtml(ti));
        tuopan.setText(Html.fromHtml(tuo));
    }
}
