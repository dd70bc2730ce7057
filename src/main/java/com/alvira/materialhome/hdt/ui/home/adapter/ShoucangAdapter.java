/*
 * Feeds a list of saved lines into rows that show a main address and a detailed address. It uses
 * the same pattern as the other adapters here: inflate a row once, cache its views in a holder
 * kept in the tag, and reuse it. It only reads the list it was handed.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.LineBean;

import java.util.List;

public class ShoucangAdapter extends BaseAdapter {
    private List<LineBean> list;
    private LayoutInflater inflater;

    public ShoucangAdapter(Context context, List<LineBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // New rows are inflated and their two text views cached in a holder; recycled rows just
        // fetch that holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.hdt_list_item_shoucang, null);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        LineBean lineBean = list.get(position);
        // tv_name receives the main address, and tv_address receives the detailed address.
        holder.tv_name.setText(lineBean.getLine_main_address());
        holder.tv_address.setText(lineBean.getLine_detail_address());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_address;
    }
}
