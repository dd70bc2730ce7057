/*
 * Binds order records to list rows, one row per record, showing amount, truck type, start and end
 * addresses with details, booking time, order kind and a state label. Rows are recycled through a
 * holder kept in the view's tag, and every bind writes all fields again so no value from an
 * earlier row survives. Order kind and state arrive as string codes that getView maps to fixed
 * labels, with a fallback label for unknown state codes.
 */
package com.alvira.materialhome.hdt.ui.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.MyOrderListBean;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    /**
     * Caller's list, held by reference; it may be null, which getCount reports as zero rows.
     */
    private List<MyOrderListBean> list;


    public MyOrderAdapter(Context context,List<MyOrderListBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of failing.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when there is no recycled row; otherwise the cached holder is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myorderview, null);

            holder.money = convertView.findViewById(R.id.money);
            holder.tv_truck_type = convertView.findViewById(R.id.tv_truck_type);
            holder.tv_end_add = convertView.findViewById(R.id.tv_end_add);
            holder.tv_end_add_detail = convertView.findViewById(R.id.tv_end_add_detail);
            holder.tv_start_add = convertView.findViewById(R.id.tv_start_add);
            holder.tv_start_add_detail = convertView.findViewById(R.id.tv_start_add_detail);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.tv_datetime = convertView.findViewById(R.id.tv_datetime);
            holder.orderType = convertView.findViewById(R.id.orderType);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderListBean orderListBean = list.get(position);
        // The amount is shown after a currency sign, e.g. a total_amount of 150 becomes the sign
        // followed by 150.
        holder.money.setText("￥"+orderListBean.total_amount);
        holder.tv_truck_type.setText(orderListBean.truck_type);
        holder.tv_end_add.setText(orderListBean.dest_address);
        holder.tv_end_add_detail.setText(orderListBean.dest_address_detail);
        holder.tv_start_add.setText(orderListBean.send_address);
        holder.tv_start_add_detail.setText(orderListBean.send_address_detail);
        holder.tv_datetime.setText(orderListBean.bespeak_time);
        // Only code "0" gets the first kind label; every other value, null included, gets the
        // second, and calling equals on the literal keeps a null field from throwing.
        if("0".equals(orderListBean.order_type)){
            holder.orderType.setText("散货");
        }else {
            holder.orderType.setText("专车");
        }
        // Codes "0" through "8" each map to their own label; any other code, or null, falls
        // through to the final label.
        String state;
        if("0".equals(orderListBean.order_state)){
            state = "配对中";
        }else if("1".equals(orderListBean.order_state)){
            state = "接货中";
        }else if("2".equals(orderListBean.order_state)){
            state = "待发货";
        }else if("3".equals(orderListBean.order_state)){
            state = "运输中";
        }else if("4".equals(orderListBean.order_state)){
            state = "待收货";
        }else if("5".equals(orderListBean.order_state)){
            state = "已收货";
        }else if("6".equals(orderListBean.order_state)){
            state = "已完成";
        }else if("7".equals(orderListBean.order_state)){
            state = "已评价";
        }else if("8".equals(orderListBean.order_state)){
            state = "已取消";
        }else{
            state = "异常单";
        }
        holder.tv_state.setText(state);
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder{
        private TextView money;
        private TextView tv_truck_type;
        private TextView tv_end_add;//终点
        private TextView tv_end_add_detail;//终点
        private TextView tv_start_add;//起点
        private TextView tv_start_add_detail;//起点
        private TextView tv_state;
        private TextView tv_datetime;
        private TextView orderType;
    }
}
