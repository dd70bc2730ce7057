/*
 * Binds orders to list rows showing truck type, start and destination addresses, booked time,
 * distance, a status label and the driver's plate and name. Child views are cached in a ViewHolder
 * held in each row's tag and refreshed on every getView call. The call and message areas launch
 * the system dialler or SMS app for the driver's phone through the stored context.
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

public class ReceiveListAdapter extends BaseAdapter {

    private List<MyOrderListBean> list;

    private LayoutInflater inflater;

    private Context context;

    public ReceiveListAdapter(Context context, List<MyOrderListBean> list) {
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
            view = inflater.inflate(R.layout.item_receiveview, null);
            holder.tv_truck_type = view.findViewById(R.id.tv_truck_type);
            holder.tv_end_add = view.findViewById(R.id.tv_end_add);
            holder.tv_end_add_detail = view.findViewById(R.id.tv_end_add_detail);
            holder.tv_start_add = view.findViewById(R.id.tv_start_add);
            holder.tv_start_add_detail = view.findViewById(R.id.tv_start_add_detail);
            holder.tv_state = view.findViewById(R.id.tv_state);
            holder.tv_datetime = view.findViewById(R.id.tv_datetime);
            holder.juliTv = view.findViewById(R.id.juliTv);
            holder.chepaiTv = view.findViewById(R.id.chepaiTv);
            holder.sijiTv = view.findViewById(R.id.sijiTv);
            holder.callLayout = view.findViewById(R.id.callLayout);
            holder.msgLayout = view.findViewById(R.id.msgLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listeners can capture this row's bean. Rebinding replaces both
        // listeners, so a reused row acts on its current order.
        final MyOrderListBean bean = list.get(i);

        holder.tv_truck_type.setText(bean.truck_type);
        holder.tv_end_add.setText(bean.dest_address);
        holder.tv_end_add_detail.setText(bean.dest_address_detail);
        holder.tv_start_add.setText(bean.send_address);
        holder.tv_start_add_detail.setText(bean.send_address_detail);
        holder.tv_datetime.setText(bean.bespeak_time);
        // Concatenates the unit onto the distance, so 12.5 shows as "12.5km".
        holder.juliTv.setText(bean.total_km+"km");
        // Starts empty so that a state outside the listed codes blanks the status cell instead of
        // keeping a recycled row's old label.
        String state = "";

        // Recognises only codes "0" to "4". This mapping is separate from the one in
        // MyReceiveListAdapter and uses different codes for the same labels; for example, "2" here
        // and "3" there share a label.
        if ("0".equals(bean.order_state)){
            state = "配对中";
        } else if ("1".equals(bean.order_state)){
            state = "接货中";
        } else if ("2".equals(bean.order_state)){
            state = "运输中";
        } else if ("3".equals(bean.order_state)){
            state = "已收货";
        } else if ("4".equals(bean.order_state)){
            state = "已取消";
        }

        holder.tv_state.setText(state);

        // Assumes bean.driver is non-null; the listeners below read its phone on tap, not at bind
        // time.
        holder.chepaiTv.setText(bean.driver.truck_lic);
        holder.sijiTv.setText(bean.driver.name);

        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                // Opens the dialler prefilled with the driver's number without placing the call.
                dialIntent.setData(Uri.parse("tel:" + bean.driver.phone));
                context.startActivity(dialIntent);
            }
        });

        holder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mSmsIntent = new Intent();
                mSmsIntent.setAction(Intent.ACTION_SENDTO);
                // Opens a messaging app addressed to the same number through an smsto: URI.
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
        public TextView tv_datetime;
        public TextView juliTv;
        public TextView chepaiTv;
        public TextView sijiTv;
        public LinearLayout callLayout;
        public LinearLayout msgLayout;
    }
}
