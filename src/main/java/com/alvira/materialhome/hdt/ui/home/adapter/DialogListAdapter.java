/*
 * Supplies dialog list rows from a string array, one row per entry, each shown with a kilometre
 * suffix. A null array gives zero rows, and item ids equal positions because rows index straight
 * into the array.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvira.materialhome.R;

public class DialogListAdapter extends BaseAdapter {

    private Context context;

    private String[] ranges;

    private LayoutInflater inflater;

    public DialogListAdapter(Context context, String[] ranges) {
        this.context = context;
        this.ranges = ranges;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return ranges == null ? 0 : ranges.length;
    }

    @Override
    public Object getItem(int i) {
        return ranges[i];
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
            view = inflater.inflate(R.layout.item_dialoglist, null);
            holder.textTv = view.findViewById(R.id.text);
            // The tag carries the holder, so a reused row keeps its TextView reference without
            // another lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Appends the unit to the raw entry, so an entry of "5" displays as "5公里".
        holder.textTv.setText(ranges[position]+"公里");

        return view;
    }

    class ViewHolder {

        public TextView textTv;
    }
}
