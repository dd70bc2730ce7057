/*
 * Lists ReceivePersonBean entries as rows of name and phone, reusing inflated rows through a
 * tagged ViewHolder. A null list yields no rows, and item ids are simply positions.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.ReceivePersonBean;

import java.util.List;

public class ReceivePersonAdapter extends BaseAdapter {

    private List<ReceivePersonBean> list;

    private LayoutInflater inflater;

    public ReceivePersonAdapter(Context context, List<ReceivePersonBean> list) {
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
        // Set on both branches: a new holder for a freshly inflated row, or the one tagged on a
        // recycled row.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.hdt_list_item_receiveperson, null);

            holder.tv_phone = view.findViewById(R.id.tv_phone);
            holder.tv_name = view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Fields are read directly; a null name or phone shows as empty text because TextView
        // accepts null.
        ReceivePersonBean bean = list.get(i);

        holder.tv_phone.setText(bean.phone);
        holder.tv_name.setText(bean.name);

        return view;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
    }
}
