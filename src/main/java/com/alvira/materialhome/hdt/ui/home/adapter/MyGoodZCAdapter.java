/*
 * Renders one list row per GoodZCTotalBean, filling four text cells straight from the bean's
 * public fields. Rows are recycled through a ViewHolder kept in each view's tag, and a null list
 * counts as empty. Only the company code is transformed before display; the point, piece and truck
 * type values are shown as given.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.GoodZCTotalBean;

import java.util.List;

public class MyGoodZCAdapter extends BaseAdapter {

    private Context context;

    private List<GoodZCTotalBean> list;

    private LayoutInflater inflater;

    public MyGoodZCAdapter(Context context, List<GoodZCTotalBean> list) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.select_goods_zc_item_listview, null);
            holder.item_data_cx = view.findViewById(R.id.item_data_cx);
            holder.item_data_js = view.findViewById(R.id.item_data_js);
            holder.item_data_dd = view.findViewById(R.id.item_data_dd);
            holder.item_data_dm = view.findViewById(R.id.item_data_dm);
            // Tagging the view lets the else branch recover all four cells without searching the
            // layout again.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        GoodZCTotalBean bean = list.get(position);

        // Upper-cases the code before display, so "ab12" shows as "AB12". This call needs
        // company_code to be non-null, unlike the plain setText calls below, which accept null.
        holder.item_data_dm.setText(bean.company_code.toUpperCase());
        holder.item_data_dd.setText(bean.point);
        holder.item_data_js.setText(bean.piece);
        holder.item_data_cx.setText(bean.truck_type);


        return view;
    }

    private class ViewHolder {
        public TextView item_data_cx;
        public TextView item_data_js;
        public TextView item_data_dd;
        public TextView item_data_dm;
    }
}
