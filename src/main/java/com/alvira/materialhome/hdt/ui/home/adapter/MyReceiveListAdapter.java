/*
 * Shows orders as list rows with route addresses, truck type, order number, an order kind label, a
 * status label and the driver's plate and name. getView either inflates a fresh row and caches its
 * twelve child views in a ViewHolder, or reuses the holder from a recycled row, then rebinds every
 * field from the bean at that position. Two tappable areas per row pass the driver's phone number
 * to the system dialler and SMS app through implicit intents started from the stored context.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;

import java.util.List;

public class MyReceiveListAdapter extends BaseAdapter {

    private List<MyOrderListBean> list;

    private LayoutInflater inflater;

    /**
     * Needed by the click handlers to call startActivity.
     */
    private Context context;

    public MyReceiveListAdapter(Context context, List<MyOrderListBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_myreceiveview, null);
            holder.tv_truck_type = view.findViewById(R.id.tv_truck_type);
            holder.tv_end_add = view.findViewById(R.id.tv_end_add);
            holder.tv_end_add_detail = view.findViewById(R.id.tv_end_add_detail);
            holder.tv_start_add = view.findViewById(R.id.tv_start_add);
            holder.tv_start_add_detail = view.findViewById(R.id.tv_start_add_detail);
            holder.tv_state = view.findViewById(R.id.tv_state);
            holder.order_no = view.findViewById(R.id.order_no);
            holder.chepaiTv = view.findViewById(R.id.chepaiTv);
            holder.sijiTv = view.findViewById(R.id.sijiTv);
            holder.callLayout = view.findViewById(R.id.callLayout);
            holder.msgLayout = view.findViewById(R.id.msgLayout);
            holder.orderType = view.findViewById(R.id.orderType);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the anonymous listeners can capture this position's bean. Each rebind replaces
        // both listeners, so a recycled row never acts on the order it showed before.
        final MyOrderListBean bean = list.get(i);

        holder.tv_truck_type.setText(bean.truck_type);
        holder.tv_end_add.setText(bean.dest_address);
        holder.tv_end_add_detail.setText(bean.dest_address_detail);
        holder.tv_start_add.setText(bean.send_address);
        holder.tv_start_add_detail.setText(bean.send_address_detail);
        holder.order_no.setText(bean.order_no);
        // Only an order_type of exactly "0" gets the first label; any other value, null included,
        // gets the second.
        if ("0".equals(bean.order_type)){
            holder.orderType.setText("散货");
        } else {
            holder.orderType.setText("专车");
        }

        String state;

        // Maps order_state codes "0" through "8" to their fixed status labels in order. Null or
        // any other string, such as "9" or " 1", gets the last fallback label. Calling equals on
        // the literal keeps a null state from throwing.
        if ("0".equals(bean.order_state)) {
            state = "配对中";
        } else if ("1".equals(bean.order_state)) {
            state = "接货中";
        } else if ("2".equals(bean.order_state)) {
            state = "待发货";
        } else if ("3".equals(bean.order_state)) {
            state = "运输中";
        } else if ("4".equals(bean.order_state)) {
            state = "待收货";
        } else if ("5".equals(bean.order_state)) {
            state = "已收货";
        } else if ("6".equals(bean.order_state)) {
            state = "已完成";
        } else if ("7".equals(bean.order_state)) {
            state = "已评价";
        } else if ("8".equals(bean.order_state)) {
            state = "已取消";
        } else {
            state = "异常单";
        }

        holder.tv_state.setText(state);

        // bean.driver must be non-null here; these lines and both click handlers dereference it.
        holder.chepaiTv.setText(bean.driver.truck_lic);
        holder.sijiTv.setText(bean.driver.name);

        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialler with the number filled in, and the user still
                // places the call.
                dialIntent.setData(Uri.parse("tel:" + bean.driver.phone));
                context.startActivity(dialIntent);
            }
        });

        holder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mSmsIntent = new Intent();
                mSmsIntent.setAction(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the same
                // driver number.
                mSmsIntent.setData(Uri.parse("smsto:" + bean.driver.phone));
                context.startActivity(mSmsIntent);
            }
        });

        return view;
    }


    private class ViewHolder {
        public TextView tv_truck_type;
        public TextView tv_end_add;
        public TextView tv_end_add_detail;
        public TextView tv_start_add;
        public TextView tv_start_add_detail;
        public TextView tv_state;
        public TextView chepaiTv;
        public TextView sijiTv;
        public LinearLayout callLayout;
        public LinearLayout msgLayout;
        public TextView order_no;
        public TextView orderType;
    }
}
