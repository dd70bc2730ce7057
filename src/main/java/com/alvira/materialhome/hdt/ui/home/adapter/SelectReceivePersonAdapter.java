/*
 * Supplies rows for a list of receiver entries, each showing a name and a phone number with a
 * delete icon. The adapter keeps the list reference it was given, so tapping delete removes the
 * entry from the caller's own list and then tells the attached view to redraw. Row views are
 * inflated once and reused through a holder stored in the view's tag.
 */
package com.alvira.materialhome.hdt.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvira.materialhome.R;
import com.alvira.materialhome.hdt.bean.ReceivePersonBean;

import java.util.List;

public class SelectReceivePersonAdapter extends BaseAdapter {
    private List<ReceivePersonBean> list;
    private LayoutInflater inflater;

    public SelectReceivePersonAdapter(Context context, List<ReceivePersonBean> list) {
        this.inflater = LayoutInflater.from(context);

        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested for it.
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Only a fresh row is inflated and searched with findViewById; a recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shouhuo_person, null);
            holder.nametv = convertView.findViewById(R.id.nametv);
            holder.phoneTv = convertView.findViewById(R.id.phoneTv);
            holder.del = convertView.findViewById(R.id.del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        ReceivePersonBean receivePersonBean = list.get(position);
        holder.nametv.setText(receivePersonBean.name);
        holder.phoneTv.setText(receivePersonBean.phone);
        // The listener is replaced on every bind, so a recycled row deletes the position it
        // currently shows rather than the one it was first built for.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing shifts later entries down by one; notifyDataSetChanged rebinds the
                // visible rows so their listeners pick up the new positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView nametv;
        private TextView phoneTv;
        private ImageView del;
    }
}
