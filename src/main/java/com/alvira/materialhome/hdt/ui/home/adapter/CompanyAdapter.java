/*
 * Feeds a list widget one row per CompanyBean, showing the company's name and address. getCount
 * treats a null list as empty. The list is held as given, so later changes to it appear once the
 * host calls notifyDataSetChanged. getView inflates a row only when no recycled view is passed in;
 * otherwise it reuses the ViewHolder stored in that view's tag and only rebinds the two texts.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.CompanyBean;

import java.util.List;

public class CompanyAdapter extends BaseAdapter{

    private List<CompanyBean> list;

    private LayoutInflater inflater;

    public CompanyAdapter(Context context, List<CompanyBean> list){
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
            view = inflater.inflate(R.layout.hdt_list_item_company, null);

            holder.tv_address = view.findViewById(R.id.tv_address);
            holder.tv_name = view.findViewById(R.id.tv_name);

            // Stores the holder on the row so that a recycled row passed back in skips both
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CompanyBean bean = list.get(i);

        holder.tv_address.setText(bean.getCpaddress());
        holder.tv_name.setText(bean.getCpname());

        return view;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
